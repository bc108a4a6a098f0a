/*
 * Tests that check the mixer and divider nodes: a spray dryer, a biomass boiler, a direct cooling
 * tower and a cold battery. Each test builds a small project from tab-separated lines, runs the
 * calculation through TestProjects, and then compares the node's fields and points with mass and
 * heat balances worked out again by hand. The project arrays are shared templates: each test
 * clones one and rewrites single entries by index, so the order of their lines matters. The last
 * test feeds broken variants and checks only the error dialogs that come back.
 */
package cyveVia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import rg.thopt.Projet;

class MixersDividersTest {

    /**
     * The molar fractions add up to exactly 1 (0.7729 + 0.2073 + 0.0092 + 0.0106), and both the
     * dryer and the tower projects reuse them.
     */
    static final String AIR = "N2=0.7729\tO2=0.2073\tAr=0.0092\tH2O=0.0106";

    /**
     * Indices matter: the tests replace entry 3 (point a1), entry 9 (the spray process) and entry
     * 11 (the mixer), so inserting a line here shifts them all. The exhaust flow of 2.08 is the
     * heater's 2 plus the spray's 0.08.
     */
    static final String[] ATOMISEUR = {
        "gas\tname=air\t" + AIR, "gas\tname=air out\t" + AIR,
        "point\tname=a0\tsubst=air\tT=288.15\tP=1.01325", "point\tname=a1\tsubst=air\tT=453.15\tP=1.01325",
        "point\tname=w0\tsubst=water\tT=300\tP=1.01325", "point\tname=w1\tsubst=water\tT=300\tP=1.01325",
        "point\tname=m1\tsubst=air out\tT=350\tP=1.01325", "point\tname=m2\tsubst=air out\tT=350\tP=1.01325",
        "process\tname=heater\tamont=a0\taval=a1\tflow=2", "process\tname=spray\tamont=w0\taval=w1\tflow=0.08",
        "process\tname=exhaust\tamont=m1\taval=m2\tflow=2.08",
        "mixer\tname=dryer\tclass=Atomiseur\tmain=exhaust\tbranches=heater,spray"};

    @Test
    void atomiseurFindsTheOutletAir() throws Exception {
        Projet proj = TestProjects.calc(ATOMISEUR);
        // The project component named by the mixer line keeps the Atomiseur created from
        // class=Atomiseur in its ext field, so the cast reaches the node's own results.
        Atomiseur a = (Atomiseur) proj.components.get("dryer").ext;
        Projet.Point in = proj.points.get("a1"), out = proj.points.get("m2");
        // Worked: 0.08 × (1 − 0.4 × 0.07) = 0.08 × 0.972 = 0.07776 kg/s of water actually reaches
        // the air.
        assertEquals(0.08*(1 - 0.4*0.07), a.waterAdded, 1e-12);
        // The outlet humidity is the inlet humidity plus the added water spread over the dry-air
        // flow, both per kg of dry air.
        assertEquals(in.W + a.waterAdded/a.flow_as, out.W, 1e-9);
        // heat balance per kg of dry air: the air takes the water in, and the dry product takes its share
        double product = 55.*a.waterAdded*(out.T - 273.15)*0.4/a.flow_as;
        // The tolerance is loose (0.05) because the outlet temperature comes from a bounded
        // search, not a closed form.
        assertEquals(in.QPrime + a.waterAdded/a.flow_as*proj.points.get("w1").H, out.QPrime + product, 0.05);
        // The heater duty is the flow of 2 times the enthalpy rise from a0 to a1. It is formatted
        // with Util.aff_d so that it matches the copy text character for character.
        assertTrue(a.copyField.getText().contains("Chaleur fournie (kW)\t" + Util.aff_d(2.*(in.H - proj.points.get("a0").H))));
        // air too hot for the water to cool it within 300-450 K: the search stops at its upper end
        String[] hot = ATOMISEUR.clone();
        // Raising a1 from 453.15 K to 1200 K makes the balance need an outlet above the 450 K
        // bound.
        hot[3] = "point\tname=a1\tsubst=air\tT=1200\tP=1.01325";
        assertEquals(450., TestProjects.calc(hot).points.get("m2").T, 0.01);
        // so much water that the balance falls below 300 K: the search stops at its lower end
        String[] wet = ATOMISEUR.clone();
        // Only the spray flow changes here; the exhaust line keeps its declared 2.08.
        wet[9] = wet[9].replace("flow=0.08", "flow=0.12");
        assertEquals(300., TestProjects.calc(wet).points.get("m2").T, 0.01);
    }

    /**
     * The species name "CH4 ` méthane" is a literal key and has to be written the same way here
     * and in the oxygen demand below. Entry 0 is replaced in the branch-check test.
     */
    static final String[] BIOMASS = {
        "gas\tname=biogas\tCO=0.2\tH2=0.15\tCH4 ` méthane=0.05\tCO2=0.1\tN2=0.5", "gas\tname=air\t" + AIR,
        "gas\tname=flue\tN2=0.7\tCO2=0.15\tH2O=0.15",
        "point\tname=f0\tsubst=biogas\tT=300\tP=1.1", "point\tname=f1\tsubst=biogas\tT=300\tP=1.1",
        "point\tname=o0\tsubst=air\tT=300\tP=1.1", "point\tname=o1\tsubst=air\tT=600\tP=1.1",
        "point\tname=w0\tsubst=water\tT=300\tP=1.1", "point\tname=w1\tsubst=water\tT=300\tP=1.1",
        "point\tname=s1\tsubst=flue\tT=1200\tP=1.1", "point\tname=s2\tsubst=flue\tT=1200\tP=1.1",
        "process\tname=fuel\tamont=f0\taval=f1\tflow=1", "process\tname=oxidizer\tamont=o0\taval=o1\tflow=4",
        "process\tname=moisture\tamont=w0\taval=w1\tflow=0.2", "process\tname=flue gas\tamont=s1\taval=s2\tflow=5.2",
        "mixer\tname=boiler\tclass=BiomassCombustion\tmain=flue gas\tbranches=fuel,oxidizer,moisture\tH2O_comb_value=50\tNH3_value=0.317\tC_solid_value=5.25"};

    @Test
    void biomassCombustion() throws Exception {
        Projet proj = TestProjects.calc(BIOMASS);
        BiomassCombustion b = (BiomassCombustion) proj.components.get("boiler").ext;
        Vector ox = b.NewComburSubstance.getGasComposition(), fuel = b.NewFuelSubstance.getGasComposition();
        // additional = (0.317 + 5.25)/100 = 0.05567 kg/s. The 1.1 kg/s of wet fuel is the fuel
        // flow of 1 plus the 0.1 of water checked below (half of the 0.2 moisture flow, with
        // H2O_comb_value=50).
        double additional = 1.*(0.317 + 5.25)/100., nFuel = 1.1/b.NewFuelSubstance.M;
        // The extra 0.05567 kg/s is counted on the oxidizer side, so the O2 moles come from
        // 4.05567 kg/s over the oxidizer's molar mass.
        double o2 = (4. + additional)/b.NewComburSubstance.M*Util.molarComp(ox, "O2");
        // O2 demand per mole of fuel: half a mole for each H2 and each CO, and two moles for each
        // CH4.
        double needed = nFuel*(0.5*Util.molarComp(fuel, "H2") + 0.5*Util.molarComp(fuel, "CO")
            + 2.*Util.molarComp(fuel, "CH4 ` méthane"));
        // The excess-air ratio is read back from the panel text, so it is only as precise as that
        // formatting allows.
        assertEquals(o2/needed, Util.lit_d(b.lambda_value.getText()), 1e-4);
        // the wet fuel holds the burning half of the water
        assertEquals(0.1, b.NewFuelSubstance.getW(), 1e-9);
        Vector flue = proj.points.get("s2").corps.getGasComposition();
        // Combustion is taken as complete: no CO or H2 may be left in the flue gas.
        assertEquals(0., Util.molarComp(flue, "CO") + Util.molarComp(flue, "H2"), 1e-12);
        // all the flows leave, the excess water too
        assertEquals(1. + 4. + 0.2 + additional, proj.processes.get("flue gas").flow, 1e-9);
        assertTrue(proj.points.get("s2").T > 1000.);
        // the air preheated on its branch keeps its inlet
        assertEquals(300., proj.points.get("o0").T, 1e-9);
        // The purchased energy has to appear in the process's energies string in the same
        // Util.aff_d format.
        assertTrue(proj.processes.get("flue gas").energies.contains("purchased=" + Util.aff_d(b.getPurchasedEnergy())));
    }

    /**
     * Entry 17 is the inlet mixer and entry 18 the tower divider. The helper appends settings to
     * entry 18, and the branch-check test blanks entry 17.
     */
    static final String[] TOWER = {
        "gas\tname=air\t" + AIR, "gas\tname=air out\t" + AIR,
        "point\tname=a0\tsubst=air\tT=293.15\tP=1.01325", "point\tname=a1\tsubst=air\tT=293.15\tP=1.01325",
        "point\tname=w0\tsubst=water\tT=313.15\tP=1.5", "point\tname=w1\tsubst=water\tT=313.15\tP=1.5",
        "point\tname=l1\tsubst=air\tT=300\tP=1.01325", "point\tname=l2\tsubst=air\tT=300\tP=1.01325",
        "point\tname=ao1\tsubst=air out\tT=305.15\tP=1.01325", "point\tname=ao2\tsubst=air out\tT=305.15\tP=1.01325",
        "point\tname=wo1\tsubst=water\tT=300.15\tP=1.01325", "point\tname=wo2\tsubst=water\tT=300.15\tP=1.01325",
        "process\tname=air feed\tamont=a0\taval=a1\tflow=10", "process\tname=water feed\tamont=w0\taval=w1\tflow=10",
        "process\tname=link\tamont=l1\taval=l2\tflow=20", "process\tname=air exhaust\tamont=ao1\taval=ao2\tflow=10",
        "process\tname=water return\tamont=wo1\taval=wo2\tflow=10",
        "mixer\tname=tower in\tclass=DirectCoolingTowerInlet\tmain=link\tbranches=air feed,water feed",
        "divider\tname=tower\tclass=DirectCoolingTower\tmain=link\tbranches=air exhaust,water return"};

    /**
     * Runs the tower with extra settings and checks the balances every mode has to satisfy, then
     * returns the node so each mode can be checked further.
     */
    static DirectCoolingTower tower(String settings) throws Exception {
        String[] lines = TOWER.clone();
        // The settings are appended as they are, so each one has to begin with a tab.
        lines[18] += settings;
        Projet proj = TestProjects.calc(lines);
        DirectCoolingTower t = (DirectCoolingTower) proj.components.get("tower").ext;
        Projet.Point in = proj.points.get("a1"), out = proj.points.get("ao1");
        // saturated air leaves; the water gives what the air takes, less what evaporates
        assertEquals(1., out.Epsi, 1e-6);
        assertEquals(t.flow_as*(out.QPrime - in.QPrime), deltaQprime(t), 1e-3);
        assertEquals(t.flow_as*(out.W - in.W), t.getlostWaterFlow(), 1e-9);
        assertEquals(10. - t.getlostWaterFlow(), proj.processes.get("water return").flow, 1e-9);
        // The water outlet temperature is the inlet's 313.15 K less the range.
        assertEquals(313.15 - t.getRange() - proj.points.get("wo2").T, 0., 1e-6);
        return t;
    }

    // the heat the air takes, as the panel shows it
    static double deltaQprime(DirectCoolingTower t) {
        // The label reads "text: value". The value after ": " is parsed, and a label without that
        // separator would throw here.
        return Util.lit_d(t.JLabel3.getText().split(": ")[1]);
    }

    @Test
    void directCoolingTowerModes() throws Exception {
        // outlet air temperature known
        DirectCoolingTower t = tower("");
        // Because 167.2 = 4.18 × (313.15 − 273.15), the right side reduces to 10 × 4.18 × range =
        // 41.8 × range.
        assertEquals(deltaQprime(t), 10.*(167.2 - 4.18*(313.15 - t.getRange() - 273.15)), 1e-3);
        // outlet water temperature known
        t = tower("\twaterTempKnownMode=true");
        // A range of 13 K puts the water outlet at 300.15 K, the temperature of point wo1.
        assertEquals(13., t.getRange(), 1e-9);
        // Worked: 10 × 4.18 × 13 = 543.4, with a tolerance of 0.5 for the difference in water
        // properties.
        assertEquals(10.*4.18*13., deltaQprime(t), 0.5);
        // NTU known: the water outlet found gives the NTU asked, which the field keeps
        for (String ntu : new String[] {"1.2", "0.5"}) {
            t = tower("\tNUT_KnownMode=true\tNUT_value=" + ntu);
            assertTrue(t.getRange() > 0 && t.getApproach() > 0);
            // getNUT evaluated at the water outlet that was found must give back the NTU that was
            // asked for.
            assertEquals(Util.lit_d(ntu), t.getNUT(313.15 - t.getRange()), 1e-3);
            // The field keeps the text as it was typed, followed by the tab separator.
            assertTrue(t.saveCompParameters().contains("NUT_value=" + ntu + "\t"));
        }
        // the heat load imposed: the air flow follows
        t = tower("\tsetLoad=500");
        assertEquals(500., deltaQprime(t), 1e-9);
        assertEquals(500., Util.lit_d(t.DeltaQprime_value.getText()), 1e-9);
    }

    /**
     * Entry 0 (the wet gas) is replaced in the branch-check test. The divider asks for 60 % of the
     * water to condense, with the gas leaving at 15 °C.
     */
    static final String[] COLD = {
        "gas\tname=wet gas\tN2=0.7\tCO2=0.15\tH2O=0.15", "gas\tname=dried gas\tN2=0.7\tCO2=0.15\tH2O=0.15",
        "point\tname=g0\tsubst=wet gas\tT=330\tP=1.05", "point\tname=g1\tsubst=wet gas\tT=330\tP=1.05",
        "point\tname=c1\tsubst=water\tT=290\tP=1.05", "point\tname=c2\tsubst=water\tT=290\tP=1.05",
        "point\tname=d1\tsubst=dried gas\tT=290\tP=1.05", "point\tname=d2\tsubst=dried gas\tT=290\tP=1.05",
        "point\tname=cw1\tsubst=water\tT=280\tP=2", "point\tname=cw2\tsubst=water\tT=285\tP=2",
        "process\tname=wet\tamont=g0\taval=g1\tflow=2", "process\tname=condensate\tamont=c1\taval=c2\tflow=0.1",
        "process\tname=dry\tamont=d1\taval=d2\tflow=1.9", "process\tname=cooling water\tamont=cw1\taval=cw2\tflow=10",
        "divider\tname=battery\tclass=ColdBattery\tmain=wet\tbranches=condensate,dry\tsigma_value=0.6\tTout_value=15",
        "thermocoupler\tname=coil\tcomp=battery\ttype=cooler\tprocess=cooling water"};

    @Test
    void coldBatteryCondensesWater() throws Exception {
        Projet proj = TestProjects.calc(COLD);
        Projet.Point in = proj.points.get("g1"), gas = proj.points.get("d1"), water = proj.points.get("c1");
        // The water that comes in, in kg/s: 2 kg/s over the gas molar mass gives moles, times the
        // H2O fraction 0.15 and 18.01528 g/mol.
        double water_in = 2./in.corps.M*0.15*18.01528;
        assertEquals(0.6*water_in, proj.processes.get("condensate").flow, 1e-9);
        // Worked: 0.4 × 0.15/(1 − 0.09) = 0.06/0.91 ≈ 0.06593. The 0.09 mole of water that
        // condensed leaves the total too.
        assertEquals(0.4*0.15/(1 - 0.6*0.15), Util.molarComp(gas.corps.getGasComposition(), "H2O"), 1e-12);
        // Tout_value=15 is in °C: 15 + 273.15 = 288.15 K.
        assertEquals(288.15, gas.T, 1e-9);
        assertEquals(1., gas.x);
        // the load is what the gas loses, and the cooling water takes it
        double load = 2./(1. + in.W)*in.QPrime - proj.processes.get("condensate").flow*water.H
            - proj.processes.get("dry").flow/(1. + gas.W)*gas.QPrime;
        // The thermocoupler's Q carries the opposite sign to the load the gas loses.
        assertEquals(load, -proj.thermoCouplers.get(0).Q, 0.1);
        assertEquals(load, proj.processes.get("cooling water").energy(), 0.1);
    }

    @Test
    void nodesCheckTheirBranches() throws Exception {
        String[] lines = ATOMISEUR.clone();
        // With the spray branch left out, the only dialog expected is the branch count.
        lines[11] = lines[11].replace("heater,spray", "heater");
        assertEquals(List.of("Error on the number of branches which is 1 instead of 2"),
            TestProjects.dialogs(TestProjects.load(lines)::calcThopt));
        lines = BIOMASS.clone();
        // This biogas has no CH4 and carries O2 instead.
        lines[0] = "gas\tname=biogas\tCO=0.2\tH2=0.15\tO2=0.15\tN2=0.5";
        assertTrue(TestProjects.dialogs(TestProjects.load(lines)::calcThopt).contains("Error on at least one of the branch substances"));
        lines = COLD.clone();
        // The gas no longer holds H2O.
        lines[0] = "gas\tname=wet gas\tN2=0.85\tCO2=0.15";
        assertTrue(TestProjects.dialogs(TestProjects.load(lines)::calcThopt)
            .contains("Error on main process substance,which is not a gas containing H2O"));
        lines = TOWER.clone();
        // Blanking entry 17 removes the inlet mixer, while the tower divider stays.
        lines[17] = "";
        DirectCoolingTower tower = (DirectCoolingTower) TestProjects.load(lines).components.get("tower").ext;
        // without its inlet node the tower says so, and neither the calculation nor the inversion goes on
        List<String> messages = TestProjects.dialogs(() -> {
            tower.calculateProcess();
            tower.setLoad(500.);
        });
        // Two dialogs are expected, one from each call, and the second is the one from the load
        // inversion.
        assertEquals(2, messages.size());
        assertTrue(messages.get(1).startsWith("Impossible to build the inlet node."));
    }
}
