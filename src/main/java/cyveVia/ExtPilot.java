package cyveVia;

import javax.swing.JFrame;

import rg.thopt.Projet;

/**
   base class of the pilots: windows that the host opens on its current project, to set its
   points and processes, have it recalculated and show the results
*/
public class ExtPilot extends JFrame {

    /** flags of PointThopt.update */
    public static final boolean UPDATE_T = true, UPDATE_P = true, UPDATE_X = true;
    /** flags of updateprocess */
    public static final boolean RECALCULATE = true, IS_SET_FLOW = true, UPDATE_FLOW = true, UPDATE_ETA = true;

    public String type = "";
    public Projet proj;

    public ExtPilot() {
    }

    /** the host's current project */
    public Projet getProjet() {
        return Projet.current;
    }

    public String getClassDescription() {
        return "";
    }

    public void init() {
    }

    public void readCompParameters(String ligne_data) {
    }

    public String saveCompParameters() {
        return "";
    }

    /**
       changes a process of the project: with updateFlow its flow (kg/s), which isSetFlow imposes
       on the processes chained to it, with updateEta its isentropic efficiency; with recalc the
       host calculates it again (processType is "Compression", "Expansion", "Exchange" or
       "Throttle")
    */
    public void updateprocess(String name, String processType, boolean recalc, boolean isSetFlow, boolean updateFlow,
                              double flow, boolean updateEta, double eta) {
        proj.updateprocess(name, recalc, isSetFlow, updateFlow, flow, updateEta, eta);
    }
}
