/*
 * Tests that check the pilot frames that drive a project: the heat-pump pilots run as Emulable
 * batch drivers, the LHV adjustment with an inert gas, the engine-volume pilot and the substance
 * property table. Each test either builds a pilot through Runner.pilot or creates it directly,
 * keeps it in the pilot field so that it is disposed after the test, and checks its output fields
 * or the project points it changed against values recomputed from the parameters.
 */
package cyveVia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import rg.thopt.Projet;
import rg.thopt.Runner;

class PilotsTest {

    /**
     * The last pilot created. close disposes it, so a test that replaces it mid-way has to dispose
     * the old one itself.
     */
    ExtPilot pilot;

    @AfterEach
    void close() {
        if (pilot != null) pilot.dispose();
    }

    /**
     * A refrigerant cycle: compressor, desuperheater, condenser, throttle and evaporator. The
     * pilot parameter line comes last, so that copyOf(PAC, length − 1) gives the same project
     * without it.
     */
    static final String[] PAC = {
        "gas\tname=air\tN2=0.7729\tO2=0.2073\tAr=0.0092\tH2O=0.0106",
        "point\tname=1\tsubst=R134a\tT=270\tP=2", "point\tname=2\tsubst=R134a\tT=330\tP=12",
        "point\tname=3a\tsubst=R134a\tT=319.4\tP=12\tx=1", "point\tname=3\tsubst=R134a\tT=315\tP=12",
        "point\tname=4\tsubst=R134a\tT=263\tP=2\tx=0.3", "point\tname=air extérieur\tsubst=air\tT=268\tP=1.01325",
        "point\tname=retour chauffage\tsubst=water\tT=318\tP=2",
        "process\tname=compresseur\tamont=1\taval=2\tflow=0.05\ttype=Compression\teta=0.7",
        "process\tname=désurchauffeur\tamont=2\taval=3a\tflow=0.05\ttype=Exchange",
        "process\tname=condenseur\tamont=3a\taval=3\tflow=0.05\ttype=Exchange",
        "process\tname=détendeur\tamont=3\taval=4\tflow=0.05\ttype=Throttle",
        "process\tname=évaporateur\tamont=4\taval=1\tflow=0.05\ttype=Exchange",
        "pilot\tclass=PilotePAC_f_Text_Param\taColdPinch=9\tbColdPinch=0.2\taHotPinch=12\tbHotPinch=0.2\taTchauff=52"
            + "\tbTchauff=-0.6\tK1=0.65\tK2=3.5\tK3=-14\ta0_v=0.85\talpha_v=-0.01\tK_flow=0.03\tDeltaTsurch=3\tDeltaTssrefr=2\ttair=-5"};

    // the pilot run as a batch driver does: its values by column name
    String[] emulate(String cl, String... params) throws Exception {
        return emulate(PAC, cl, params);
    }

    String[] emulate(String[] project, String cl, String... params) throws Exception {
        Projet proj = TestProjects.calc(project);
        // Storing the pilot before anything can fail makes sure the AfterEach hook still disposes
        // it.
        pilot = Runner.pilot(proj, cl);
        Emulable e = (Emulable) pilot;
        // The parameters have to be set before calculate, which reads them.
        e.setParameters(params);
        e.calculate();
        // Row 0 is the header. Columns: 0 Text, 1 Pcompr, 2 débit, 3 Pcond, 4 eta_c, 5 P chauffe,
        // 6 Pevap, 7 T chauffe, 8 COP.
        assertEquals("Text\tPcompr\tdébit\tPcond\teta_c\tP chauffe\tPevap\tT chauffe\tCOP", e.getValues()[0]);
        return e.getValues()[1].split("\t");
    }

    @Test
    void heatPumpAsAnEmulable() throws Exception {
        // The first parameter is the outdoor temperature Text (5) and the second the flow
        // coefficient (0.03).
        String[] v = emulate("PilotePAC_f_Text", "5", "0.03");
        Projet proj = pilot.proj;
        double flow = Util.lit_d(v[2]);
        // the compressor flow set on the evaporator goes round the cycle
        for (String p : new String[] {"compresseur", "condenseur", "détendeur"})
            assertEquals(flow, proj.processes.get(p).flow, 1e-5);
        assertEquals(Util.lit_d(v[1]), proj.processes.get("compresseur").energy(), 1e-3);
        // The COP is the heating power over the compressor power.
        assertEquals(Util.lit_d(v[5])/Util.lit_d(v[1]), Util.lit_d(v[8]), 1e-3);
        // Worked: 52 − 0.6 × 5 = 49, from aTchauff and bTchauff.
        assertEquals(52. - 0.6*5., Util.lit_d(v[7]), 1e-9);
        // the evaporator at the outdoor temperature less the cold pinch
        assertEquals(proj.points.get("4").corps.getSatPressure(278.15 - 9. - 0.2*5., 1.), Util.lit_d(v[6]), 1e-3);
        // the throttle keeps the enthalpy
        assertEquals(proj.points.get("3").H, proj.points.get("4").H, 1e-3);
    }

    @Test
    void heatPumpWithLargerPinches() throws Exception {
        double pevap = Util.lit_d(emulate("PilotePAC_f_Text", "-5", "0.03")[6]);
        // emulate overwrites the pilot field, so the first pilot has to be disposed here or it
        // would be left open.
        pilot.dispose();
        String[] v = emulate("PilotePAC_f_Text2", "-5", "0.03");
        // Worked: 268.15 − 12 − 0.3 × (−5) = 257.65 K, which is colder than the 268.15 − 9 − 0.2 ×
        // (−5) = 260.15 K of the first pilot.
        assertEquals(pilot.proj.points.get("4").corps.getSatPressure(268.15 - 12. - 0.3*-5., 1.), Util.lit_d(v[6]), 1e-3);
        assertTrue(Util.lit_d(v[6]) < pevap);
    }

    @Test
    void heatPumpWithItsParameters() throws Exception {
        String[] v = emulate("PilotePAC_f_Text_Param", "-5", "0.06");
        // the flow coefficient given is used
        double flow = Util.lit_d(v[2]);
        PilotePAC_f_Text_Param p = (PilotePAC_f_Text_Param) pilot;
        // The flow is K_flow × (0.85 − 0.01 × the pressure ratio P2/P1) over the suction volume,
        // with the 0.06 given taking the place of the saved K_flow=0.03.
        assertEquals(0.06*(0.85 - 0.01*p.T2Point.P/p.T1Point.P)/p.T1Point.V, flow, 1e-5);
        assertTrue(pilot.saveCompParameters().contains("\tK_flow=0.06\t"));
        // the parameters saved come back
        PilotePAC_f_Text_Param copy = new PilotePAC_f_Text_Param();
        // Reading back the saved string has to reproduce that string exactly.
        copy.readCompParameters(pilot.saveCompParameters());
        assertEquals(pilot.saveCompParameters(), copy.saveCompParameters());
        copy.dispose();
        // with no saved parameters, the pilot's defaults
        pilot.dispose();
        // The pilot line is dropped, so the pilot falls back on its defaults, which give the same
        // flow law and heating law.
        v = emulate(java.util.Arrays.copyOf(PAC, PAC.length - 1), "PilotePAC_f_Text_Param", "-5", "0.06");
        p = (PilotePAC_f_Text_Param) pilot;
        assertEquals(0.06*(0.85 - 0.01*p.T2Point.P/p.T1Point.P)/p.T1Point.V, Util.lit_d(v[2]), 1e-5);
        // Worked: 52 − 0.6 × (−5) = 55.
        assertEquals(52. - 0.6*-5., Util.lit_d(v[7]), 1e-9);
    }

    static final String[] PCI = {
        "gas\tname=natural gas\tCH4 ` méthane=0.9\tN2=0.05\tCO2=0.05",
        "point\tname=g0\tsubst=natural gas\tT=288.15\tP=5", "point\tname=g1\tsubst=natural gas\tT=288.15\tP=5",
        "process\tname=fuel\tamont=g0\taval=g1\tflow=0.1"};

    @Test
    void lhvAdjustedWithAnInertGas() throws Exception {
        Projet proj = TestProjects.calc(PCI);
        // The pilot is made directly rather than through Runner.pilot, so init has to run before
        // it is used.
        PiloteAjustePCI p = new PiloteAjustePCI();
        pilot = p;
        p.init();
        p.lineSelect = 1;
        p.setLHV_value.setText("35000");
        p.bCalculate_actionPerformed(null);
        double lhv = proj.substances.get("natural gas").getLHV();
        assertEquals(35000., lhv, 500.);
        // a second try starts from the new composition
        p.bCalculate_actionPerformed(null);
        // The second pass has to land within a fifth of the first pass's error.
        assertEquals(35000., proj.substances.get("natural gas").getLHV(), Math.abs(lhv - 35000.)/5.);
        p.setLHV_value.setText("50000");
        // 50000 is above what this composition can reach, so a warning is expected.
        List<String> messages = TestProjects.dialogs(() -> p.bCalculate_actionPerformed(null));
        assertTrue(messages.get(0).startsWith("Watch out:\nThe maximum LHV value with this fuel composition is "));
        // the refused target leaves the gas as it was for the next one
        double n2 = Util.molarComp(proj.substances.get("natural gas").getGasComposition(), "N2");
        p.setLHV_value.setText("38000");
        p.bCalculate_actionPerformed(null);
        // Aiming lower than the current LHV has to reduce the inert N2 fraction that is left after
        // the refused attempt.
        assertTrue(Util.molarComp(proj.substances.get("natural gas").getGasComposition(), "N2") < n2);
        assertEquals(38000., proj.substances.get("natural gas").getLHV(), 500.);
        // a gas not yet in the mixture
        proj = TestProjects.calc("gas\tname=natural gas\tCH4 ` méthane=0.9\tN2=0.05\tCO2=0.05\tAr=0", PCI[1], PCI[2], PCI[3]);
        p.init();
        p.lineSelect = 3;
        p.bCalculate_actionPerformed(null);
        assertTrue(Util.molarComp(proj.substances.get("natural gas").getGasComposition(), "Ar") > 0.);
        // The first pass only brings Ar in, and this second pass is the one expected to reach
        // 38000.
        p.bCalculate_actionPerformed(null);
        assertEquals(38000., proj.substances.get("natural gas").getLHV(), 500.);
    }

    @Test
    void engineVolumes() throws Exception {
        Projet proj = TestProjects.calc("gas\tname=mix\tN2=0.7\tO2=0.18\tH2=0.12", "gas\tname=burnt\tN2=0.7\tO2=0.12\tH2O=0.12\tH2=0.06",
            "gas\tname=moist air\tN2=0.77\tO2=0.2\tH2O=0.03",
            "point\tname=0\tsubst=mix\tT=300\tP=1", "point\tname=1\tsubst=mix\tT=300\tP=1", "point\tname=2\tsubst=mix\tT=700\tP=30",
            "point\tname=3\tsubst=burnt\tT=2000\tP=80", "point\tname=6\tsubst=burnt\tT=1000\tP=3",
            "point\tname=saturator outlet\tsubst=moist air\tT=330\tP=1",
            "process\tname=compression\tamont=0\taval=1\tflow=0.03",
            "process\tname=fin compression\tamont=1\taval=2\tflow=0.03\ttype=Compression\teta=0.85",
            "process\tname=combustion v = Cste\tamont=2\taval=3\tflow=0.03\ttype=Exchange",
            "process\tname=détente\tamont=3\taval=6\tflow=0.03\ttype=Expansion\teta=0.9",
            "pilot\tclass=PiloteH2E\tcomprFactor_value=12.5\tatkinsonFactor_value=1.6");
        PiloteH2E p = (PiloteH2E) Runner.pilot(proj, "PiloteH2E");
        pilot = p;
        // The calculation also makes the frame visible, which the next assertion checks.
        p.bCalculate_actionPerformed(null);
        assertTrue(p.isVisible());
        // cylRot is the mass flow of 0.03 times the specific volume of point 1, and it is shown
        // with 3 decimals.
        double cylRot = 0.03*proj.points.get("1").V;
        assertEquals(Util.aff_d(cylRot, 3), p.cylRot_value.getText());
        // The pilot sets the saturator outlet to 363.15 K, although the point is declared at 330
        // K.
        assertEquals(363.15, proj.points.get("saturator outlet").T, 1e-9);
        // points 2 and 6 imposed, then their processes calculated again
        assertEquals(cylRot/0.03/12.5, proj.points.get("2").P, 1e-12);
        assertEquals(cylRot*1.6/0.03, proj.points.get("6").P, 1e-12);
        assertEquals(Util.aff_d(proj.points.get("2").V, 6), p.V2_value.getText());
        assertEquals(Util.aff_d(proj.points.get("6").V, 6), p.V6_value.getText());
    }

    @Test
    void substanceTable() throws Exception {
        // The substance shown is the R134a of the PAC project.
        Projet proj = TestProjects.calc(PAC);
        SubstProperties p = new SubstProperties();
        pilot = p;
        p.tmini_value.setText("0");
        p.tmaxi_value.setText("40");
        p.Nb_value.setText("2");
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The table goes to System.out, so it is captured as UTF-8 and restored in finally even if
        // calculate throws.
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            p.calculate();
        } finally {
            System.setOut(out);
        }
        // Row 0 names the substance. Nb=2 between 0 and 40 °C gives steps of 20 °C, and the rest
        // of the 9 rows hold the data.
        String[] rows = bytes.toString("UTF-8").split("\n");
        assertEquals("Substance:\tR134a", rows[0]);
        // 20 °C, then 40 °C: the saturated liquid and vapour, then two pressures
        String[] liquid = rows[1].split("\t");
        assertEquals(proj.points.get("1").corps.getSatPressure(293.15, 0.), Util.lit_d(liquid[1]), 1e-9);
        // Worked: 200 + 1.4 × 20 = 228 is the value expected in column 5 at 20 °C.
        assertEquals(200. + 1.4*20., Util.lit_d(liquid[5]), 1e-9);
        assertEquals(9, rows.length);
    }
}
