package cyveVia;

import java.awt.Component;
import java.util.Vector;

/**
   base class of the external mixers: the branches enter the node, the main process leaves it
*/
public class ExtMixer extends ExtNode {

    /** the host component (a ComposantExt) */
    public Component me;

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
}
