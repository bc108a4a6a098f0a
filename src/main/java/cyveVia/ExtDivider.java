package cyveVia;

import java.awt.Component;
import java.util.Vector;

/**
   base class of the external dividers: the main process enters the node, the branches leave it
*/
public class ExtDivider extends ExtNode {

    /** the host component (a ComposantExt) */
    public Component de;
    public double Tamont;

    public ExtDivider() {
    }

    public void getDividerStructure() {
        getStructure();
    }

    public void updateDivider(Vector[] vTransfo, Vector[] vPoints, double T, double H) {
        updateNode(vTransfo, vPoints, T, H);
    }

    /**
       the same; the last argument (false in its one caller) is not used
    */
    public void updateDivider(Vector[] vTransfo, Vector[] vPoints, double T, double H, boolean b) {
        updateNode(vTransfo, vPoints, T, H);
    }
}
