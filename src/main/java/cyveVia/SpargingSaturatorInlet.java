package cyveVia;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Mixer half of the sparging saturator pair: it checks its two inlet branches, the gas and the
 * water, and keeps the water data for the outlet node (SpargingSaturator, on the same main
 * process), which does the calculation.
 */
public class SpargingSaturatorInlet extends ExtMixer {
    protected static ResourceBundle resIntTh_fr = ResourceBundle.getBundle("IntTh", Locale.getDefault());

    JLabel JLabel10 = new JLabel();

    double waterT, waterH, waterFlow, hamont;
    String gasProcess, waterProcess, linkPoint;

    public SpargingSaturatorInlet() {
        JPanel1.setLayout(null);
        JPanel1.setBounds(0, 0, 600, 150);
        JLabel10.setText("settings and calculations are made from the component outlet frame");
        JPanel1.add(JLabel10);
        JLabel10.setBounds(0, 22, 400, 20);
        type = getCompType();
        thermoCouplerTypes = new String[0];
    }

    public String getCompType() {
        return "sparging saturator inlet";
    }

    public String getClassDescription() {
        return "sparging saturator\ninlet mixer\n\nRef : Satur.doc";
    }

    public void calculateProcess() {
        getMixerStructure();
        checkConsistency();
    }

    /**
     * Needs exactly two upstream branches: a gas mixture, and the substance named by the "eau"
     * resource; otherwise a dialog is shown and isBuilt is false. It ends on the water inlet
     * point, so that Tpoint is the water inlet temperature.
     */
    private void checkConsistency() {
        String[] args = new String[2];
        String aval;
        String waterPoint = "";
        isBuilt = true;
        gasProcess = "";
        waterProcess = "";
        if (nBranches == 2) {
            for (int j = 0; j < nBranches; j++) {
                args[0] = "process";
                args[1] = nomBranche[j];
                aval = (String) proj.getProperties(args).elementAt(2);
                getPointProperties(aval);
                getSubstProperties(nomCorps);
                if (typeSubst == 4) { // gaz compose
                    gasProcess = nomBranche[j];
                    hamont = Hpoint;
                } else if (nomCorps.equals(resIntTh_fr.getString("eau"))) { // l'eau
                    waterProcess = nomBranche[j];
                    waterPoint = aval;
                } else {
                    String msg = "Error: the one of inlet substances is inadequate";
                    JOptionPane.showMessageDialog(me, msg);
                }
            }
            if (gasProcess.equals("") || waterProcess.equals("")) {
                String msg = "Error on at least one of the branch substances";
                JOptionPane.showMessageDialog(me, msg);
                isBuilt = false;
            }
        } else {
            String msg = "Error on the number of branches which is " + nBranches + " instead of 2";
            JOptionPane.showMessageDialog(me, msg);
            isBuilt = false;
        }

        // le point de liaison, puis l'eau d'entree
        args[0] = "process";
        args[1] = mainProcess;
        linkPoint = (String) proj.getProperties(args).elementAt(2);
        args[1] = waterProcess;
        Vector vProp = proj.getProperties(args);
        waterFlow = ((Double) vProp.elementAt(3)).doubleValue();
        getPointProperties(waterPoint);
        waterT = Tpoint;
        waterH = Hpoint;
    }
}
