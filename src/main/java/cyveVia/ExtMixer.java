package cyveVia;

import java.awt.Component;
import java.util.Vector;

import rg.corps.Corps;

/**
   base class of the external mixers: the branches enter the node, the main process leaves it
*/
public class ExtMixer extends ExtNode {

    /** the host component (a ComposantExt) */
    public Component me;
    Vector combustionResults;

    public ExtMixer() {
    }

    public void getMixerStructure() {
        getStructure();
    }

    public void updateMixer(Vector[] vTransfo, Vector[] vPoints, double T, double H) {
        updateNode(vTransfo, vPoints, T, H);
    }

    public double getLHV() {
        return 0.;
    }

    /**
       has the host burn a fuel with an oxidizer (Corps.calcCombustion gives the settings)
    */
    public void calcExternalCombustion(Vector settings) {
        combustionResults = Corps.calcCombustion(settings);
    }

    /**
       0 the outlet gas, 1 its temperature, 2 lambda, 3 its flow, 4 the share of the fuel burnt,
       5 the CO2 dissociation rate, 6 the enthalpy change
    */
    public Vector getExternalCombustionResults() {
        return combustionResults;
    }
}
