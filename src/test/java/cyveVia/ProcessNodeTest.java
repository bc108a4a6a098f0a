/*
 * Tests that check the process-level nodes: the Prox reactor that oxidises the CO, and the
 * indirect cooling tower built from an inlet mixer and an outlet divider with a coil. They check
 * the balances over carbon, oxygen, hydrogen, dry air and water, the heat passed through the
 * thermocouplers, the saved parameters, and the error dialogs for gases or branch lists that do
 * not fit.
 */
package cyveVia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import rg.thopt.Projet;

class ProcessNodeTest {

    /**
     * Entry 0 (the inlet gas) and entry 6 (the prox process) are rewritten by index in the tests.
     */
    static final String[] PROX = {
        "gas\tname=reformate\tH2=0.45\tCO2=0.15\tH2O=0.25\tCO=0.01\tN2=0.13\tO2=0.01",
        "gas\tname=prox out\tH2=0.45\tCO2=0.15\tH2O=0.25\tCO=0.01\tN2=0.13\tO2=0.01",
        "point\tname=in\tsubst=reformate\tT=400\tP=1.5",
        "point\tname=out\tsubst=prox out\tT=350\tP=1.4",
        "point\tname=cw1\tsubst=water\tT=300\tP=2",
        "point\tname=cw2\tsubst=water\tT=300\tP=2",
        "process\tname=prox\tamont=in\taval=out\tflow=0.1\tclass=Prox\txi_value=0.9\txi2_value=0.8",
        "process\tname=cooling water\tamont=cw1\taval=cw2\tflow=5",
        "thermocoupler\tname=prox cooler\tcomp=prox\ttype=water cooling\tprocess=cooling water"};

    /**
     * Entry 21 is the outlet divider, which the branch test rewrites. The link flow of 18 is the
     * air feed of 10 plus the water feed of 8.
     */
    static final String[] TOWER = {
        "gas\tname=air\tN2=0.7729\tO2=0.2073\tAr=0.0092\tH2O=0.0106",
        "gas\tname=air out\tN2=0.7729\tO2=0.2073\tAr=0.0092\tH2O=0.0106",
        "point\tname=a0\tsubst=air\tT=293.15\tP=1.01325", "point\tname=a1\tsubst=air\tT=293.15\tP=1.01325",
        "point\tname=w0\tsubst=water\tT=308.15\tP=1.5", "point\tname=w1\tsubst=water\tT=308.15\tP=1.5",
        "point\tname=l1\tsubst=air\tT=300\tP=1.01325", "point\tname=l2\tsubst=air\tT=300\tP=1.01325",
        "point\tname=ao1\tsubst=air out\tT=303.15\tP=1.01325", "point\tname=ao2\tsubst=air out\tT=303.15\tP=1.01325",
        "point\tname=wo1\tsubst=water\tT=300\tP=1.01325", "point\tname=wo2\tsubst=water\tT=300\tP=1.01325",
        "point\tname=hw1\tsubst=water\tT=313.15\tP=2", "point\tname=hw2\tsubst=water\tT=303.15\tP=2",
        "process\tname=air feed\tamont=a0\taval=a1\tflow=10", "process\tname=water feed\tamont=w0\taval=w1\tflow=8",
        "process\tname=link\tamont=l1\taval=l2\tflow=18", "process\tname=air exhaust\tamont=ao1\taval=ao2\tflow=10",
        "process\tname=water return\tamont=wo1\taval=wo2\tflow=8", "process\tname=hot water\tamont=hw1\taval=hw2\tflow=20",
        "mixer\tname=tower in\tclass=IndirectCoolingTowerInlet\tmain=link\tbranches=air feed,water feed",
        "divider\tname=tower out\tclass=IndirectCoolingTowerOutlet\tmain=link\tbranches=air exhaust,water return\toutletEpsi_value=0.9",
        "thermocoupler\tname=coil\tcomp=tower out\ttype=cooling tower\tprocess=hot water"};

    @Test
    void proxOxidisesTheCO() throws Exception {
        Projet proj = TestProjects.calc(PROX);
        Vector in = proj.points.get("in").corps.getGasComposition(), out = proj.points.get("out").corps.getGasComposition();
        // moles out per mole in, from the carbon
        double n = (x(in, "CO") + x(in, "CO2"))/(x(out, "CO") + x(out, "CO2"));
        // A tenth of the inlet CO is left at the outlet.
        assertEquals(0.1*x(in, "CO"), n*x(out, "CO"), 1e-12);
        // The oxygen atoms are counted with their weights: 1 in CO and H2O, 2 in CO2 and O2.
        double oIn = x(in, "CO") + 2*x(in, "CO2") + x(in, "H2O") + 2*x(in, "O2");
        double oOut = x(out, "CO") + 2*x(out, "CO2") + x(out, "H2O") + 2*x(out, "O2");
        assertEquals(oIn, n*oOut, 1e-12);
        assertEquals(2*x(in, "H2") + 2*x(in, "H2O"), n*(2*x(out, "H2") + 2*x(out, "H2O")), 1e-12);
        // the outlet stays at the inlet temperature and pressure is kept; the heat goes to the cooling water
        assertEquals(400., proj.points.get("out").T, 1e-9);
        assertEquals(1.4, proj.points.get("out").P, 1e-9);
        // the heat goes to the cooling water, in proportion to the flow
        double q = proj.thermoCouplers.get(0).Q;
        assertTrue(q < 0 && proj.points.get("cw2").T > 300.);
        String[] lines = PROX.clone();
        // Doubling the prox flow has to double the heat, so the heat per unit of flow stays the
        // same.
        lines[6] = lines[6].replace("flow=0.1", "flow=0.2");
        assertEquals(2*q, TestProjects.calc(lines).thermoCouplers.get(0).Q, 1e-6);
        Prox prox = (Prox) proj.components.get("prox").ext;
        // The saved string lists xi then xi2, each followed by a tab.
        assertEquals("xi_value=0.9\txi2_value=0.8\t", prox.saveCompParameters());
        Prox copy = new Prox();
        copy.readCompParameters(prox.saveCompParameters());
        assertEquals("0.8", copy.xi2_value.getText());
    }

    /**
     * A shorthand for the molar fraction of one species in a composition vector.
     */
    static double x(Vector comp, String name) {
        return Util.molarComp(comp, name);
    }

    @Test
    void proxWithoutCOSaysSo() throws Exception {
        String[] lines = PROX.clone();
        // N2 goes up to 0.14 so that the fractions still add up to 1 without CO.
        lines[0] = "gas\tname=reformate\tH2=0.45\tCO2=0.15\tH2O=0.25\tN2=0.14\tO2=0.01";
        Projet proj = TestProjects.load(lines);
        // The calculation is run through the dialog capture, so the error is recorded instead of
        // shown.
        List<String> messages = TestProjects.dialogs(proj::calcThopt);
        assertEquals("Error PROX: the inlet gas does not include CO or O2", messages.get(0));
        // nothing is passed on: the outlet keeps its gas, the cooling water its state
        assertEquals(0.45, x(proj.points.get("out").corps.getGasComposition(), "H2"), 1e-12);
        assertEquals(0., proj.processes.get("cooling water").energy(), 1e-12);
        lines[0] = "gas\tname=reformate\tH2=0.45\tCO2=0.15\tH2O=0.25\tN2=0.13\tCO=0.03\tO2=0.01";
        messages = TestProjects.dialogs(TestProjects.load(lines)::calcThopt);
        // The message text has to match exactly as it is written.
        assertEquals("Error PROX: the inlet gas does not include enought O2", messages.get(0));
    }

    @Test
    void coolingTowerPair() throws Exception {
        Projet proj = TestProjects.calc(TOWER);
        Projet.Point in = proj.points.get("a1"), out = proj.points.get("ao1");
        assertEquals(0.9, out.Epsi, 1e-9);
        // Dry-air flow: the 10 kg/s of moist air over (1 + W).
        double flowAs = 10./(1. + in.W), q = flowAs*(out.QPrime - in.QPrime);
        // The water return is the 8 kg/s fed in, less what the air picked up.
        assertEquals(8. - (out.W - in.W)*flowAs, proj.processes.get("water return").flow, 1e-9);
        assertEquals(q, proj.thermoCouplers.get(0).Q, 1e-6);
        // the heat comes out of the coil's water
        assertEquals(-q, proj.processes.get("hot water").energy(), 1e-3);
        // the air leaves by its branch, and the link carries the air and water coming in
        assertEquals(flowAs*(1. + out.W), proj.processes.get("air exhaust").flow, 1e-9);
        // The link keeps the declared 18 kg/s: the 10 of air plus the 8 of water.
        assertEquals(18., proj.processes.get("link").flow, 1e-9);
        assertTrue(proj.components.get("tower out").ext.saveCompParameters().contains("outletEpsi_value=0.9\t"));
    }

    @Test
    void coolingTowerChecksItsBranches() throws Exception {
        String[] lines = TOWER.clone();
        // Without the water return the divider has only one branch.
        lines[21] = lines[21].replace("branches=air exhaust,water return", "branches=air exhaust");
        Projet proj = TestProjects.load(lines);
        List<String> messages = TestProjects.dialogs(proj::calcThopt);
        assertTrue(messages.contains("Error on the number of branches which is 1 instead of 2"), messages.toString());
        // The calculation goes on after the count error and then fails to build the inlet node.
        assertTrue(messages.get(1).startsWith("Impossible to build the inlet node."), messages.toString());
        // and the outlet goes no further
        messages = TestProjects.dialogs(proj.components.get("tower out").ext::calculateProcess);
        assertTrue(messages.get(1).startsWith("Impossible to build the inlet node."), messages.toString());
    }
}
