/*
 * Checks the solid oxide fuel cell nodes. Each test writes a project as tab-separated lines, then
 * loads and computes it through TestProjects. It then reads back the points, process flows,
 * thermocoupler heat and purchased energy. Tests clone SOFC and replace single entries by array
 * index: 5 and 6 are the fuel points, 11 the anode outlet point, 17 and 18 the feeds, 23 the inlet
 * mixer and 24 the outlet divider, so reordering the array breaks them. Error cases run inside
 * TestProjects.dialogs, which closes each message dialog while the calculation runs and returns
 * the messages.
 */
package cyveVia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import rg.thopt.Projet;

class SofcTest {

    /**
     * The array holds the gases, then points, then processes. A mixer joins the fuel and air feeds
     * into link, and a divider splits link into the anode and cathode outlets with its I_value,
     * A_value and Ncell_value settings. A cooler is coupled to that divider. The fuel feed carries
     * 0.001 and the air feed 0.2, and assertBalance relies on those flows.
     */
    static final String[] SOFC = {
        "gas\tname=methane\tCH4 ` méthane=0.333\tH2O=0.667",
        "gas\tname=air\tN2=0.7729\tO2=0.2073\tAr=0.0092\tH2O=0.0106",
        "gas\tname=depleted air\tN2=0.7729\tO2=0.2073\tAr=0.0092\tH2O=0.0106",
        "gas\tname=anode gas\tH2=0.5\tH2O=0.5", "gas\tname=link gas\tN2=1",
        "point\tname=f0\tsubst=H2\tT=973.15\tP=1.2", "point\tname=f1\tsubst=H2\tT=973.15\tP=1.2",
        "point\tname=a0\tsubst=air\tT=973.15\tP=1.2", "point\tname=a1\tsubst=air\tT=973.15\tP=1.2",
        "point\tname=l1\tsubst=link gas\tT=1100\tP=1.2", "point\tname=l2\tsubst=link gas\tT=1100\tP=1.2",
        "point\tname=an1\tsubst=anode gas\tT=1100\tP=1.2", "point\tname=an2\tsubst=anode gas\tT=1100\tP=1.2",
        "point\tname=ca1\tsubst=depleted air\tT=1100\tP=1.2", "point\tname=ca2\tsubst=depleted air\tT=1100\tP=1.2",
        "point\tname=cw1\tsubst=water\tT=300\tP=5", "point\tname=cw2\tsubst=water\tT=320\tP=5",
        "process\tname=fuel feed\tamont=f0\taval=f1\tflow=0.001", "process\tname=air feed\tamont=a0\taval=a1\tflow=0.2",
        "process\tname=link\tamont=l1\taval=l2\tflow=0.201", "process\tname=anode out\tamont=an1\taval=an2\tflow=0.002",
        "process\tname=cathode out\tamont=ca1\taval=ca2\tflow=0.2", "process\tname=cooling\tamont=cw1\taval=cw2\tflow=1",
        "mixer\tname=sofc in\tclass=SOFCH2ElecInlet\tmain=link\tbranches=fuel feed,air feed",
        "divider\tname=sofc out\tclass=SOFCH2ElecOutlet\tmain=link\tbranches=anode out,cathode out\tI_value=0.35\tA_value=0.5\tNcell_value=200",
        "thermocoupler\tname=cooler\tcomp=sofc out\ttype=SOFC cooler\tprocess=cooling"};

    /**
     * With the values the tests pass (700, 0.94, 0.63, 400, 0.0002), ln(1.75) - 2 is about -1.440.
     * The three terms are then 0.94 - 0.437 + 0.136, which gives about 0.638; times 200 and 0.35
     * that is about 44.7.
     */
    static double voltage(double J, double E, double b, double Jd, double delta) {
        return E + b/(Math.log(J/Jd) - 2) + J*(b/4/Jd - delta);
    }

    // the outlets carry the inlet enthalpy plus the heat left in them
    static void assertBalance(Projet proj, double fuel, double heat) {
        // The air term uses the 0.2 of the unmodified air feed, so this helper holds only for
        // projects that keep SOFC[18]. Inlets are read at f1 and a1, outlets at an1 and ca1.
        double in = fuel*proj.points.get("f1").H + 0.2*proj.points.get("a1").H;
        double out = proj.processes.get("anode out").flow*proj.points.get("an1").H
            + proj.processes.get("cathode out").flow*proj.points.get("ca1").H;
        // Enthalpy is checked to 0.05, while the link flow, which must be exactly fuel plus air,
        // is checked to 1e-12.
        assertEquals(in + heat, out, 0.05);
        assertEquals(0.2 + fuel, proj.processes.get("link").flow, 1e-12);
    }

    @Test
    void hydrogenStack() throws Exception {
        Projet proj = TestProjects.calc(SOFC);
        // tau is 0.35/0.5*1.2 = 0.84, and nH2 is the hydrogen feed in moles, 0.001/2.01588, about
        // 4.96e-4.
        double tau = 0.35/0.5*1.2, nH2 = 0.001/2.01588;
        // With 0.84 of the hydrogen reacting, 0.16 of the anode outlet is H2.
        assertEquals(1. - tau, Util.molarComp(proj.points.get("an1").corps.getGasComposition(), "H2"), 1e-12);
        // About -44.7: the electric power is counted as leaving the stack, hence the minus sign.
        double pElec = -voltage(700., 0.94, 0.63, 400., 0.0002)*200.*0.35;
        // The heat term is 241830*0.84*4.96e-4, about 100.8, plus the -44.7 of power, about 56.1,
        // all of it expected in the outlets with this pair.
        assertBalance(proj, 0.001, 241830.*tau*nH2 + pElec);
        // the O2 taken from the air
        assertEquals(0.2 - tau*nH2/2.*32., proj.processes.get("cathode out").flow, 1e-12);
        // the energy bought is the hydrogen's that reacts
        assertEquals(241830.*tau*nH2, Util.lit_d(Util.extr_value(proj.processes.get("link").energies, "purchased")), 1e-9);
    }

    @Test
    void hydrogenStackWithItsCooler() throws Exception {
        String[] lines = SOFC.clone();
        // Both class names are swapped together so that the inlet and outlet stay one pair.
        lines[23] = lines[23].replace("SOFCH2ElecInlet", "SOFCH2ThermoInlet");
        lines[24] = lines[24].replace("SOFCH2ElecOutlet", "SOFCH2ThermoOutlet");
        Projet proj = TestProjects.calc(lines);
        // This is the same heat as in hydrogenStack, about 100.8 - 44.7 = 56.1.
        double tau = 0.35/0.5*1.2, heat = 241830.*tau*0.001/2.01588 - voltage(700., 0.94, 0.63, 400., 0.0002)*200.*0.35;
        // The cooler's Q is -heat/3, about -18.7, while the cooling water gains +18.7; the other
        // two thirds, about 37.4, stay in the outlets.
        assertEquals(-heat/3., proj.thermoCouplers.get(0).Q, 1e-9);
        assertEquals(heat/3., proj.processes.get("cooling").energy(), 1e-6);
        assertBalance(proj, 0.001, heat*2./3.);
        assertEquals(241830.*tau*0.001/2.01588, Util.lit_d(Util.extr_value(proj.processes.get("link").energies, "purchased")), 1e-9);
    }

    @Test
    void methaneStack() throws Exception {
        String[] lines = SOFC.clone();
        // Both fuel points become the methane and steam mixture, and the fuel flow rises to 0.01.
        lines[5] = "point\tname=f0\tsubst=methane\tT=973.15\tP=1.2";
        lines[6] = "point\tname=f1\tsubst=methane\tT=973.15\tP=1.2";
        lines[17] = "process\tname=fuel feed\tamont=f0\taval=f1\tflow=0.01";
        // Qex_value=0.5 is appended to the inlet line, and the test expects half the heat to go to
        // the cooler.
        lines[23] = lines[23].replace("SOFCH2ElecInlet", "SOFCCH4inlet\tQex_value=0.5");
        lines[24] = lines[24].replace("SOFCH2ElecOutlet", "SOFCCH4outlet");
        Projet proj = TestProjects.calc(lines);
        // tau is the same 0.84, and alpha is 0.667/0.333, about 2.003. sigma = 3 + alpha, about
        // 5.003, divides both fractions, so CO is 0.16/5.003, about 0.032, and H2O is (2.52 +
        // 1.003)/5.003, about 0.704.
        double tau = 0.84, alpha = 0.667/0.333, sigma = 3. + alpha;
        Vector anode = proj.points.get("an1").corps.getGasComposition();
        assertEquals((1. - tau)/sigma, Util.molarComp(anode, "CO"), 1e-12);
        assertEquals((3.*tau + alpha - 1.)/sigma, Util.molarComp(anode, "H2O"), 1e-12);
        // Methane moles are the mass flow over the mixture's molar mass, times its 0.333 methane
        // fraction.
        double nCH4 = 0.01/proj.points.get("f1").corps.M*0.333, pElec = -voltage(700., 0.94, 0.63, 400., 0.0002)*200.*0.35;
        // The heat is 1008450 per mole times tau, less 206140 per mole fed, plus the negative
        // electric power.
        double heat = (1008450.*tau - 206140.)*nCH4 + pElec;
        assertEquals(-heat/2., proj.thermoCouplers.get(0).Q, 1e-9);
        assertBalance(proj, 0.01, heat/2.);
        // the energy bought is the methane's that reacts
        assertEquals(1008450.*tau*nCH4, Util.lit_d(Util.extr_value(proj.processes.get("link").energies, "purchased")), 1e-9);
    }

    @Test
    void stacksCheckTheirAir() throws Exception {
        String[] lines = SOFC.clone();
        lines[23] = lines[23].replace("SOFCH2ElecInlet", "SOFCCH4inlet");
        lines[24] = lines[24].replace("SOFCH2ElecOutlet", "SOFCCH4outlet");
        lines[5] = "point\tname=f0\tsubst=methane\tT=973.15\tP=1.2";
        lines[6] = "point\tname=f1\tsubst=methane\tT=973.15\tP=1.2";
        lines[17] = "process\tname=fuel feed\tamont=f0\taval=f1\tflow=0.01";
        // An air feed of 0.002 is too little for 0.01 of methane, so the calculation stops at this
        // one warning.
        lines[18] = "process\tname=air feed\tamont=a0\taval=a1\tflow=0.002";
        assertEquals(List.of("Attention, il n'y a pas assez d'oxyg\u00e8ne dans l'air entrant. Augmentez le d\u00e9bit d'air"),
            TestProjects.dialogs(TestProjects.load(lines)::calcThopt));
        // with enough air, a pure gas taken as the fuel outlet
        lines[18] = SOFC[18];
        // With the normal air restored, an1 becomes pure O2; only the total of the two outlet
        // flows, 0.21, is checked.
        lines[11] = "point\tname=an1\tsubst=O2\tT=1100\tP=1.2";
        Projet proj = TestProjects.calc(lines);
        assertEquals(0.2 + 0.01, proj.processes.get("anode out").flow + proj.processes.get("cathode out").flow, 1e-12);
        lines = SOFC.clone();
        // Dropping the cathode branch leaves one branch, which the divider rejects.
        lines[24] = lines[24].replace("branches=anode out,cathode out", "branches=anode out");
        assertTrue(TestProjects.dialogs(TestProjects.load(lines)::calcThopt)
            .contains("Error on the number of branches which is 1 instead of 2"));
        for (String outlet : new String[] {"SOFCH2ElecOutlet", "SOFCH2ThermoOutlet", "SOFCCH4outlet"}) {
            lines = SOFC.clone();
            // Blanking the mixer entry leaves each outlet class without its inlet node.
            // calculateProcess is called on the outlet directly, so its own message is the one
            // caught.
            lines[23] = "";
            lines[24] = lines[24].replace("SOFCH2ElecOutlet", outlet);
            ExtComponent out = TestProjects.load(lines).components.get("sofc out").ext;
            assertEquals(List.of("Impossible to find the SOFC inlet node on the process link"), TestProjects.dialogs(out::calculateProcess));
        }
        // pure hydrogen leaving the anode
        for (String pair : new String[] {"Elec", "Thermo"}) {
            lines = SOFC.clone();
            lines[11] = "point\tname=an1\tsubst=H2\tT=1100\tP=1.2";
            // For Elec the replace changes nothing, and for Thermo both entries switch to the
            // Thermo pair.
            lines[23] = lines[23].replace("Elec", pair);
            lines[24] = lines[24].replace("Elec", pair);
            proj = TestProjects.load(lines);
            // No dialog at all is expected with pure H2 at the anode, and the outlets must still
            // carry 0.201 together.
            assertEquals(List.of(), TestProjects.dialogs(proj::calcThopt), pair);
            assertEquals(0.2 + 0.001, proj.processes.get("anode out").flow + proj.processes.get("cathode out").flow, 1e-12);
        }
    }
}
