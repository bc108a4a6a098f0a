/*
 * Checks three solution-handling nodes: an evaporator-concentrator, a spray dryer and a sparging
 * saturator. Projects are written as tab-separated lines, loaded and computed through
 * TestProjects. Point states, flows and exergy fields are then compared with mass and energy
 * balances worked out in the test. Tests clone a project array and replace entries by index, so
 * the arrays' order matters. Error checks collect the dialog messages that TestProjects.dialogs
 * closes while the calculation runs.
 */
package cyveVia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import rg.thopt.Projet;

class SolutionsTest {

    /**
     * One kg of juice at 0.1 dry matter feeds the evaporator, which yields concentrate at 0.5 and
     * vapour at 0.3 bar. Two thermocouplers share the heat, the first taking thermoCoupler1_value
     * = 0.25 of it.
     */
    static final String[] EVAPO = {
        "point\tname=p0\tsubst=OrangeJuice\tT=330\tP=1\tx=0.1", "point\tname=p1\tsubst=OrangeJuice\tT=330\tP=1\tx=0.1",
        "point\tname=c1\tsubst=OrangeJuice\tT=350\tP=0.3\tx=0.5", "point\tname=c2\tsubst=OrangeJuice\tT=350\tP=0.3\tx=0.5",
        "point\tname=v1\tsubst=water\tT=350\tP=0.3", "point\tname=v2\tsubst=water\tT=350\tP=0.3",
        "point\tname=s1\tsubst=water\tT=413.15\tP=10", "point\tname=s2\tsubst=water\tT=400\tP=10",
        "point\tname=s3\tsubst=water\tT=400\tP=10",
        "process\tname=poor\tamont=p0\taval=p1\tflow=1", "process\tname=concentrate\tamont=c1\taval=c2\tflow=0.2",
        "process\tname=vapour\tamont=v1\taval=v2\tflow=0.8", "process\tname=hot water\tamont=s1\taval=s2\tflow=20",
        "process\tname=hot water 2\tamont=s1\taval=s3\tflow=20",
        "divider\tname=evaporator\tclass=EvapoConcentrator\tmain=poor\tbranches=concentrate,vapour\tthermoCoupler1_value=0.25",
        "thermocoupler\tname=tc1\tcomp=evaporator\ttype=vapeur\tprocess=hot water",
        "thermocoupler\tname=tc2\tcomp=evaporator\ttype=vapeur 2\tprocess=hot water 2"};

    @Test
    void evapoConcentrator() throws Exception {
        Projet proj = TestProjects.calc(EVAPO);
        EvapoConcentrator e = (EvapoConcentrator) proj.components.get("evaporator").ext;
        Projet.Point poor = proj.points.get("p1"), conc = proj.points.get("c1"), vap = proj.points.get("v1");
        // Dry matter is kept: 1 x 0.1 = 0.2 x 0.5, so the concentrate is 0.2 and the vapour the
        // other 0.8.
        assertEquals(0.2, proj.processes.get("concentrate").flow, 1e-12);
        assertEquals(0.8, proj.processes.get("vapour").flow, 1e-12);
        // the solution boils above water at that pressure
        assertEquals(conc.corps.getSatTemperature(0.3, 0.5), conc.T, 1e-9);
        assertTrue(conc.T > vap.corps.getSatTemperature(0.3, 0.) && vap.x == 1.);
        // poor.H stands for the inlet enthalpy flow only because the poor flow is 1; the factor
        // 1.03 adds 3 % to the balance heat.
        double Q = (0.2*conc.H + 0.8*vap.H - poor.H)*1.03;
        assertEquals(Q, e.Qgen, 1e-6);
        // The first thermocoupler carries 0.25 of Qgen, and hot water 2 supplies the remaining
        // 0.75 as a negative energy.
        assertEquals(0.25*Q, proj.thermoCouplers.get(0).Q, 1e-6);
        assertEquals(0.75*Q, -proj.processes.get("hot water 2").energy(), 1e-6);
        // etaExer and deltaXhi must be the ratio and the difference of deltaXhPlus and
        // deltaXhProduct.
        assertEquals(e.deltaXhProduct/e.deltaXhPlus, e.etaExer, 1e-12);
        assertEquals(e.deltaXhPlus - e.deltaXhProduct, e.deltaXhi, 1e-9);
    }

    @Test
    void evapoConcentrator2ExergyEfficiency() throws Exception {
        String[] lines = EVAPO.clone();
        // EvapoConcentrator2 gets a single thermocoupler of type vapor that takes all the heat
        // (value 1), and the second coupler entry is blanked.
        lines[14] = "divider\tname=evaporator\tclass=EvapoConcentrator2\tmain=poor\tbranches=concentrate,vapour\tthermoCoupler1_value=1";
        lines[15] = "thermocoupler\tname=tc1\tcomp=evaporator\ttype=vapor\tprocess=hot water";
        lines[16] = "";
        Projet proj = TestProjects.calc(lines);
        EvapoConcentrator2 e = (EvapoConcentrator2) proj.components.get("evaporator").ext;
        // All of Qgen must come from the hot water process.
        assertEquals(-proj.processes.get("hot water").energy(), e.Qgen, 1e-6);
        assertEquals(e.deltaXhProduct/e.deltaXhPlus, e.etaExer, 1e-12);
        assertTrue(e.etaExer > 0 && e.etaExer < 1);
    }

    static final String AIR = "N2=0.7729\tO2=0.2073\tAr=0.0092\tH2O=0.0106";

    /**
     * Hot air at 5 and juice at 0.2 with 0.3 dry matter mix into link (5.2), which the dryer
     * splits into exhaust and powder at 0.95 dry matter. lossShare_value=0.03 is the loss share
     * used in the test's energy balance. The powder flow written here is not kept, since the test
     * expects about 0.063.
     */
    static final String[] SPRAY = {
        "gas\tname=air\t" + AIR, "gas\tname=air out\t" + AIR,
        "point\tname=a0\tsubst=air\tT=293.15\tP=1.01325", "point\tname=a1\tsubst=air\tT=453.15\tP=1.01325",
        "point\tname=p0\tsubst=OrangeJuice\tT=300\tP=1.01325\tx=0.3", "point\tname=p1\tsubst=OrangeJuice\tT=300\tP=1.01325\tx=0.3",
        "point\tname=l1\tsubst=air\tT=350\tP=1.01325", "point\tname=l2\tsubst=air\tT=350\tP=1.01325",
        "point\tname=ao1\tsubst=air out\tT=350\tP=1.01325", "point\tname=ao2\tsubst=air out\tT=350\tP=1.01325",
        "point\tname=c1\tsubst=OrangeJuice\tT=330\tP=1.01325\tx=0.95", "point\tname=c2\tsubst=OrangeJuice\tT=330\tP=1.01325\tx=0.95",
        "process\tname=hot air\tamont=a0\taval=a1\tflow=5", "process\tname=feed\tamont=p0\taval=p1\tflow=0.2",
        "process\tname=link\tamont=l1\taval=l2\tflow=5.2", "process\tname=exhaust\tamont=ao1\taval=ao2\tflow=5.1",
        "process\tname=powder\tamont=c1\taval=c2\tflow=0.1",
        "mixer\tname=dryer in\tclass=SprayDryerInlet\tmain=link\tbranches=hot air,feed",
        "divider\tname=dryer\tclass=SprayDryerOutlet\tmain=link\tbranches=exhaust,powder\tlossShare_value=0.03"};

    @Test
    void sprayDryer() throws Exception {
        Projet proj = TestProjects.calc(SPRAY);
        SprayDryerOutlet d = (SprayDryerOutlet) proj.components.get("dryer").ext;
        Projet.Point in = proj.points.get("a1"), out = proj.points.get("ao1"), product = proj.points.get("p1");
        // the product flow is the feed process's, whatever its points are named
        double removed = 0.2*(1. - 0.3/0.95);
        assertEquals(removed, d.extractedwater, 1e-12);
        assertEquals(0.2 - removed, proj.processes.get("powder").flow, 1e-12);
        // The dry air flow is 5/(1 + W), so the removed water raises W by removed*(1 + W)/5.
        assertEquals(in.W + removed*(1 + in.W)/5., out.W, 1e-9);
        // energy balance per kg of dry air, with the water heated to the outlet and the losses
        double flowAs = 5./(1. + in.W);
        // The water is taken from the product temperature to the outlet at 4.19 kJ/kg/K, and the
        // losses are 0.03 of 2525 per kg removed. Both are divided by the dry air flow, and the
        // balance is checked to 0.05.
        assertEquals(in.QPrime, out.QPrime + 4.19*removed*(product.T - out.T)/flowAs + 2525*removed*0.03/flowAs, 0.05);
        // the product's exergy counts its own enthalpy and entropy
        assertEquals(product.H, d.Hpoor, 1e-12);
        assertEquals(product.S, d.Spoor, 1e-12);
        assertEquals(d.deltaXhProduct/d.deltaXhPlus, d.etaExer, 1e-12);
    }

    /**
     * One of syngas and 3 of water at 360 K mix into link (4), and the saturator sends out wet gas
     * and the water left. outletEpsi_value gives the outlet relative humidity, 0.95.
     */
    static final String[] SPARGING = {
        "gas\tname=syngas\tH2=0.5\tCO=0.2\tCO2=0.1\tN2=0.19\tH2O=0.01", "gas\tname=wet syngas\tH2=0.5\tCO=0.2\tCO2=0.1\tN2=0.19\tH2O=0.01",
        "point\tname=g0\tsubst=syngas\tT=450\tP=2", "point\tname=g1\tsubst=syngas\tT=450\tP=2",
        "point\tname=w0\tsubst=water\tT=360\tP=2", "point\tname=w1\tsubst=water\tT=360\tP=2",
        "point\tname=l1\tsubst=syngas\tT=400\tP=2", "point\tname=l2\tsubst=syngas\tT=400\tP=2",
        "point\tname=go1\tsubst=wet syngas\tT=350\tP=2", "point\tname=go2\tsubst=wet syngas\tT=350\tP=2",
        "point\tname=wo1\tsubst=water\tT=340\tP=2", "point\tname=wo2\tsubst=water\tT=340\tP=2",
        "process\tname=gas feed\tamont=g0\taval=g1\tflow=1", "process\tname=water feed\tamont=w0\taval=w1\tflow=3",
        "process\tname=link\tamont=l1\taval=l2\tflow=4", "process\tname=wet gas\tamont=go1\taval=go2\tflow=1.2",
        "process\tname=water out\tamont=wo1\taval=wo2\tflow=2.8",
        "mixer\tname=saturator in\tclass=SpargingSaturatorInlet\tmain=link\tbranches=gas feed,water feed",
        "divider\tname=saturator\tclass=SpargingSaturator\tmain=link\tbranches=wet gas,water out\toutletEpsi_value=0.95"};

    @Test
    void spargingSaturator() throws Exception {
        Projet proj = TestProjects.calc(SPARGING);
        Projet.Point gasIn = proj.points.get("g1"), gasOut = proj.points.get("go1"), water = proj.points.get("wo2");
        // The outlet W is 0.95 of the saturated W at the outlet T and 2 bar.
        assertEquals(0.95*gasOut.corps.getW(gasOut.T, 2., 1.), gasOut.W, 1e-9);
        // The water leaves at the gas temperature.
        assertEquals(gasOut.T, water.T, 1e-12);
        double flowAs = 1./(1. + gasIn.W), remaining = proj.processes.get("water out").flow;
        // The water taken up is the dry gas flow 1/(1 + Win) times the rise in W; the rest of the
        // 3 leaves as liquid.
        assertEquals(3. - flowAs*(gasOut.W - gasIn.W), remaining, 1e-9);
        // Enthalpy in, the dry gas q' plus the feed water's H at w1, must equal enthalpy out to
        // within 0.1.
        assertEquals(flowAs*gasIn.QPrime + 3.*proj.points.get("w1").H, flowAs*gasOut.QPrime + remaining*water.H, 0.1);
    }

    @Test
    void solutionNodesCheckTheirBranches() throws Exception {
        String[] lines = EVAPO.clone();
        // With one branch the divider reports only its branch count.
        lines[14] = lines[14].replace("concentrate,vapour", "concentrate");
        assertEquals(List.of("Error on the number of branches which is 1 instead of 2"),
            TestProjects.dialogs(TestProjects.load(lines)::calcThopt));
        lines = SPRAY.clone();
        // A water feed point where the dryer wants a solution raises two messages, first on the
        // inlet and then on the branches.
        lines[5] = "point\tname=p1\tsubst=water\tT=300\tP=1.01325";
        List<String> messages = TestProjects.dialogs(TestProjects.load(lines)::calcThopt);
        assertEquals("Error: the one of inlet substances is inadequate", messages.get(0));
        assertEquals("Error on at least one of the branch substances", messages.get(1));
        // an outlet without its inlet node says so and goes no further
        for (String[] project : new String[][] {SPRAY, SPARGING}) {
            lines = project.clone();
            // Blanking the mixer entry leaves the divider as the only component entry, so the
            // first component is the outlet. Only the opening words of its message are checked.
            lines[17] = "";
            ExtComponent outlet = TestProjects.load(lines).components.values().iterator().next().ext;
            assertTrue(TestProjects.dialogs(outlet::calculateProcess).get(0).startsWith("Impossible to build the inlet node."));
        }
    }
}
