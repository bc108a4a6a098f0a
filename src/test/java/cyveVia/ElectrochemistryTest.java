/*
 * Tests for the electrochemical and regenerator nodes. Each test builds a small project from
 * tab-separated text lines through TestProjects, calculates it, and checks the flows,
 * compositions, energies and displayed fields of the components against values worked out by hand.
 * Some tests copy a line table and swap one line or one key to reach another mode or an error
 * path. TestProjects.dialogs collects the messages the calculation shows.
 */
package cyveVia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import rg.thopt.Projet;

class ElectrochemistryTest {

    static final String[] HTE = {
        "gas\tname=steam in\tH2=0.1\tH2O=0.9", "gas\tname=steam out\tH2=0.1\tH2O=0.9",
        "point\tname=e0\tsubst=steam in\tT=1073.15\tP=1.5", "point\tname=e1\tsubst=steam in\tT=1073.15\tP=1.5",
        "point\tname=h1\tsubst=steam out\tT=1073.15\tP=1.5", "point\tname=h2\tsubst=steam out\tT=1073.15\tP=1.5",
        "point\tname=o1\tsubst=O2\tT=1073.15\tP=1.5", "point\tname=o2\tsubst=O2\tT=1073.15\tP=1.5",
        "process\tname=feed\tamont=e0\taval=e1\tflow=0.1", "process\tname=hydrogen\tamont=h1\taval=h2\tflow=0.05",
        "process\tname=oxygen\tamont=o1\taval=o2\tflow=0.05",
        "divider\tname=electrolyser\tclass=HTE\tmain=feed\tbranches=hydrogen,oxygen\talpha_value=0.7\tmodeCalc=true"};

    @Test
    void hightTemperatureElectrolyser() throws Exception {
        Projet proj = TestProjects.calc(HTE);
        HTE h = (HTE) proj.components.get("electrolyser").ext;
        // n is the molar flow of the feed, taken from its mixture's molar mass. Going from an H2
        // fraction of 0.1 to alpha 0.7 splits 0.6 of it.
        double n = 0.1/proj.points.get("e1").corps.M, split = 0.6*n;
        assertEquals(0.7, Util.molarComp(proj.points.get("h1").corps.getGasComposition(), "H2"), 1e-12);
        // Half a mole of this oxygen leaves per mole of water split, multiplied by the factor
        // 31.9988.
        assertEquals(split/2.*31.9988, proj.processes.get("oxygen").flow, 1e-9);
        // the water split leaves as H2 and O2
        assertEquals(0.1, proj.processes.get("oxygen").flow + proj.processes.get("hydrogen").flow, 1e-9);
        // The expected power is recomputed from split with the same constant factors, so it can be
        // compared with the deltaH field to 1e-3.
        double power = split*3.2*3600.*2.01588/89.88;
        assertEquals(power, Util.lit_d(h.deltaH_value.getText()), 1e-3);
        assertEquals(1. - (power - split*246.)*0.98/power, h.etaExer, 1e-9);
        // the power given, the H2 fraction follows
        String[] lines = HTE.clone();
        lines[11] = lines[11].replace("modeCalc=true", "modeCalc=false\tdeltaH_value=" + Util.aff_d(power/2.));
        h = (HTE) TestProjects.calc(lines).components.get("electrolyser").ext;
        assertEquals(0.1 + 0.3, Util.lit_d(h.alpha_value.getText()), 2e-3);
    }

    static final String[] METHANOL = {
        "gas\tname=methanol-CO2 mixture\tCO2=1",
        "point\tname=r0\tsubst=methanol-CO2 mixture\tT=250\tP=23.5\tx=0.14", "point\tname=r1\tsubst=methanol-CO2 mixture\tT=250\tP=23.5\tx=0.14",
        "point\tname=c1\tsubst=CO2\tT=280\tP=1.2", "point\tname=c2\tsubst=CO2\tT=280\tP=1.2",
        "point\tname=p1\tsubst=methanol-CO2 mixture\tT=249\tP=23.5", "point\tname=p2\tsubst=methanol-CO2 mixture\tT=249\tP=23.5",
        "point\tname=s1\tsubst=water\tT=420\tP=10", "point\tname=s2\tsubst=water\tT=400\tP=10",
        "point\tname=b1\tsubst=N2\tT=200\tP=2", "point\tname=b2\tsubst=N2\tT=210\tP=2",
        "process\tname=rich\tamont=r0\taval=r1\tflow=10", "process\tname=CO2 out\tamont=c1\taval=c2\tflow=1",
        "process\tname=poor\tamont=p1\taval=p2\tflow=9", "process\tname=steam\tamont=s1\taval=s2\tflow=20",
        "process\tname=brine\tamont=b1\taval=b2\tflow=50",
        "divider\tname=regenerator\tclass=MethanolRegen\tmain=rich\tbranches=CO2 out,poor",
        "thermocoupler\tname=boiler\tcomp=regenerator\ttype=boiling heat\tprocess=steam",
        "thermocoupler\tname=condenser\tcomp=regenerator\ttype=-30 °C methanol condenser\tprocess=brine"};

    @Test
    void methanolRegenerator() throws Exception {
        Projet proj = TestProjects.calc(METHANOL);
        MethanolRegen m = (MethanolRegen) proj.components.get("regenerator").ext;
        // epsi must be the root of the quadratic fit that gives back the rich solution's x of
        // 0.14, to 1e-12.
        assertEquals(0.14, -0.159185507*m.epsi*m.epsi + 0.406453329*m.epsi - 0.100311563, 1e-12);
        // With a rich flow of 10, 0.14 of it leaves as CO2 (1.4) and the remaining 8.6 leaves as
        // poor solution, so mass is conserved.
        assertEquals(1.4, proj.processes.get("CO2 out").flow, 1e-12);
        assertEquals(8.6, proj.processes.get("poor").flow, 1e-12);
        // the boiler takes its heat from the steam, the condenser gives its own to the brine
        double boiling = (4.955548042e8*m.epsi*m.epsi - 8.592325175e8*m.epsi + 3.744006809e8)/1e3;
        assertEquals(-boiling, proj.processes.get("steam").energy(), 1e-6);
        assertEquals(Util.lit_d(m.condenserLoad_value.getText()), -proj.processes.get("brine").energy(), 0.01);
        // The compressor field must agree with the "useful" entry of the rich process's saved
        // energies line.
        assertEquals(Util.lit_d(m.Compr_value.getText()), Util.lit_d(Util.extr_value(proj.processes.get("rich").energies, "useful")), 0.01);
    }

    static final String[] PEMFC = {
        "gas\tname=hydrogen\tH2=0.75\tCO2=0.2\tH2O=0.05", "gas\tname=air\tO2=0.21\tN2=0.78\tH2O=0.01",
        "gas\tname=anode gas\tH2=0.75\tCO2=0.2\tH2O=0.05", "gas\tname=cathode gas\tO2=0.21\tN2=0.78\tH2O=0.01",
        "gas\tname=stack\tN2=1",
        "point\tname=f0\tsubst=hydrogen\tT=333.15\tP=1.5", "point\tname=f1\tsubst=hydrogen\tT=333.15\tP=1.5",
        "point\tname=a0\tsubst=air\tT=323.15\tP=1.5", "point\tname=a1\tsubst=air\tT=323.15\tP=1.5",
        "point\tname=l1\tsubst=stack\tT=343.15\tP=1.5", "point\tname=l2\tsubst=stack\tT=343.15\tP=1.5",
        "point\tname=an1\tsubst=anode gas\tT=343.15\tP=1.5", "point\tname=an2\tsubst=anode gas\tT=343.15\tP=1.5",
        "point\tname=ca1\tsubst=cathode gas\tT=343.15\tP=1.5", "point\tname=ca2\tsubst=cathode gas\tT=343.15\tP=1.5",
        "point\tname=cw1\tsubst=water\tT=320\tP=2", "point\tname=cw2\tsubst=water\tT=330\tP=2",
        "process\tname=fuel feed\tamont=f0\taval=f1\tflow=1", "process\tname=air feed\tamont=a0\taval=a1\tflow=20",
        "process\tname=link\tamont=l1\taval=l2\tflow=21", "process\tname=anode out\tamont=an1\taval=an2\tflow=1",
        "process\tname=cathode out\tamont=ca1\taval=ca2\tflow=20", "process\tname=cooling\tamont=cw1\taval=cw2\tflow=500",
        "mixer\tname=stack in\tclass=PEMFCentree\tmain=link\tbranches=fuel feed,air feed\tA_value=200\tintensite_value=100\tNcell_value=100",
        "divider\tname=stack out\tclass=PEMFCsortie\tmain=link\tbranches=anode out,cathode out\tout_T=70\tepsi_value=0.5\tr_value=0.2\tmodeCalc=true",
        "thermocoupler\tname=cooler\tcomp=stack out\ttype=cool\tprocess=cooling"};

    @Test
    void pemFuelCellWithItsEfficiency() throws Exception {
        Projet proj = TestProjects.calc(PEMFC);
        PEMFCsortie out = (PEMFCsortie) proj.components.get("stack out").ext;
        PEMFCentree in = out.inletPEMFC;
        // reacted is the current times the cell count (100 × 100) over 2 × 96485. nH2 is the H2
        // molar flow of a fuel flow of 1 kg/s.
        double nH2 = 0.75/proj.points.get("f1").corps.M, reacted = 100.*100./(2.*96485.);
        assertEquals(reacted/nH2, in.tauH2_calc, 1e-12);
        // the mass goes through, the O2 used is half the H2 reacted
        assertEquals(21., proj.processes.get("anode out").flow + proj.processes.get("cathode out").flow, 1e-12);
        Vector cathode = proj.points.get("ca1").corps.getGasComposition();
        double nAir = 20./proj.points.get("a1").corps.M;
        // Expected cathode O2 fraction: the air O2 less half the H2 reacted, over the air moles
        // less reacted/2 plus 0.8 × reacted.
        assertEquals((0.21*nAir - reacted/2.)/(nAir - reacted/2. + reacted*0.8),
            Util.molarComp(cathode, "O2"), 1e-9);
        // The outlet's current field holds -0.5 × 241830 × reacted in this mode.
        assertEquals(-0.5*241830.*reacted, out.current, 1e-9);
        // the inlets brought back to 25 °C
        double q1 = 0.;
        for (String p : new String[] {"f1", "a1"}) {
            Projet.Point pt = proj.points.get(p);
            // CalcPropCorps recomputes the point's substance at 298.15 K, so pt.corps.H is the
            // enthalpy at that temperature while pt.H keeps the calculated one. Their difference
            // times the flow sums into q1.
            pt.corps.CalcPropCorps(298.15, pt.P, 1.);
            q1 += proj.processes.get(p.equals("f1") ? "fuel feed" : "air feed").flow*(pt.corps.H - pt.H);
        }
        assertEquals(q1, in.Q1, 1e-9);
        // the stack's heat goes to the cooling water
        assertEquals(-proj.thermoCouplers.get(0).Q, proj.processes.get("cooling").energy(), 1e-6);
        // Q is negative: the stack releases heat, and the cooling water takes up the opposite
        // amount.
        assertTrue(proj.thermoCouplers.get(0).Q < 0);
    }

    @Test
    void pemFuelCellWithItsElectricalModel() throws Exception {
        String[] lines = PEMFC.clone();
        lines[24] = lines[24].replace("modeCalc=true", "modeCalc=false");
        PEMFCsortie out = (PEMFCsortie) TestProjects.calc(lines).components.get("stack out").ext;
        // The electrical model traced by hand: J = 1000 × 100 / 200 = 500. V then follows the
        // cell-voltage formula with E 0.94, b 0.63, Jd 190 and delta 0.000565. The current field
        // is -V times the intensity times the cell count.
        double J = 1000.*100./200., V = 0.94 + 0.63/(Math.log(J/190.) - 2) + J*(0.63/4/190. - 0.000565);
        assertEquals(-V*100.*100., out.current, 1e-9);
        double epsi = Util.lit_d(out.epsi_value.getText());
        assertTrue(epsi > 0 && epsi < 1, "efficiency " + epsi);
    }

    @Test
    void electrochemicalNodesCheckTheirBranches() throws Exception {
        String[] lines = HTE.clone();
        // Dropping one branch leaves the divider with one branch, which triggers the branch-count
        // dialog.
        lines[11] = lines[11].replace("branches=hydrogen,oxygen", "branches=hydrogen");
        assertTrue(TestProjects.dialogs(TestProjects.load(lines)::calcThopt)
            .contains("Error on the number of branches which is 1 instead of 2"));
        lines = METHANOL.clone();
        // r1 now holds plain CO2, so the main-process substance check fails.
        lines[2] = "point\tname=r1\tsubst=CO2\tT=250\tP=23.5";
        assertTrue(TestProjects.dialogs(TestProjects.load(lines)::calcThopt)
            .contains("Error on main process substance,which is CO2 instead of methanol-CO2 mixture"));
        // a rich solution beyond the efficiency fit: nothing is passed on
        lines = METHANOL.clone();
        // An x of 0.2 lies beyond the efficiency fit. The first dialog reports it, and the
        // thermocoupler keeps a Q of 0 because nothing is passed on.
        lines[2] = lines[2].replace("x=0.14", "x=0.2");
        Projet proj = TestProjects.load(lines);
        assertTrue(TestProjects.dialogs(proj::calcThopt).get(0).startsWith("Error: the rich solution's X of 0.2 is above"));
        assertEquals(0., proj.thermoCouplers.get(0).Q);
        lines = PEMFC.clone();
        // The air inlet now carries water, so the PEMFC inlet rejects its branches.
        lines[8] = "point\tname=a1\tsubst=water\tT=323.15\tP=1.5";
        assertTrue(TestProjects.dialogs(TestProjects.load(lines)::calcThopt)
            .contains("PEMin : Error on at least one of the branch substances"));
        // pure hydrogen leaving the anode
        lines = PEMFC.clone();
        lines[11] = "point\tname=an1\tsubst=H2\tT=343.15\tP=1.5";
        lines[12] = "point\tname=an2\tsubst=H2\tT=343.15\tP=1.5";
        proj = TestProjects.load(lines);
        // Pure H2 at the anode outlet is accepted: no dialog is shown and the mass balance still
        // holds.
        assertEquals(List.of(), TestProjects.dialogs(proj::calcThopt));
        assertEquals(21., proj.processes.get("anode out").flow + proj.processes.get("cathode out").flow, 1e-12);
        // an outlet without its inlet node
        lines = PEMFC.clone();
        // Blanking the mixer line leaves the outlet without an inlet node on link, so its
        // calculateProcess shows that one message.
        lines[23] = "";
        ExtComponent outlet = TestProjects.load(lines).components.get("stack out").ext;
        assertEquals(List.of("Impossible to find the PEMFC inlet node on the process link"), TestProjects.dialogs(outlet::calculateProcess));
    }
}
