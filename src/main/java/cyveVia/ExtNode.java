package cyveVia;

import java.util.Vector;

/**
   base class of the external mixers and dividers: a main process and its branches
*/
public class ExtNode extends ExtComponent {

    public boolean isBuilt;
    public int nBranches;
    public String[] nomBranche = new String[0];
    public String mainProcess = "";
    /** for each branch, then the main process: [process, flow] and [point, T, P, X] */
    public Vector[] vTransfo, vPoints;

    public ExtNode() {
    }

    // reads the main process and the branches of this node
    void getStructure() {
        String[] args = {"node", getCompName()};
        Vector v = proj.getProperties(args);
        mainProcess = (String) v.elementAt(1);
        nomBranche = (String[]) v.elementAt(2);
        nBranches = nomBranche.length;
    }

    /**
       fills vTransfo[i] and vPoints[i] with a process, its new flow, a point and its new state
    */
    public void setupVector(String process, String point, int i, double flow, double T, double P, double X) {
        vTransfo[i] = new Vector();
        vTransfo[i].addElement(process);
        vTransfo[i].addElement(Double.valueOf(flow));
        vPoints[i] = new Vector();
        vPoints[i].addElement(point);
        vPoints[i].addElement(Double.valueOf(T));
        vPoints[i].addElement(Double.valueOf(P));
        vPoints[i].addElement(Double.valueOf(X));
    }

    // the host sets the flows and points of the vectors, and the node's temperature and enthalpy
    void updateNode(Vector[] vTransfo, Vector[] vPoints, double T, double H) {
        proj.updateNode(getCompName(), vTransfo, vPoints, T, H);
    }
}
