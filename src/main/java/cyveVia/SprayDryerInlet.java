package cyveVia;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rg.corps.Corps;

/**
 * Mixer half of the spray dryer pair: it checks its two inlet branches, the hot gas and the wet
 * product, and keeps them for the outlet node (SprayDryerOutlet, on the same main process), which
 * does the calculation.
 */
public class SprayDryerInlet extends ExtMixer {

    JLabel JLabel10 = new JLabel();

    String gasProcess, poorSolutionProcess;
    Corps produit;

    public SprayDryerInlet() {
        JPanel1.setLayout(null);
        JPanel1.setBounds(0, 0, 600, 150);
        JLabel10.setText("settings and calculations are made from the component outlet frame");
        JPanel1.add(JLabel10);
        JLabel10.setBounds(0, 22, 400, 20);
        type = getCompType();
        thermoCouplerTypes = new String[0];
    }

    public String getCompType() {
        return "spray dryer inlet";
    }

    public String getClassDescription() {
        return "spray dryer\ninlet mixer\n\nRef : SprayDryerOutlet.doc";
    }

    public void calculateProcess() {
        getMixerStructure();
        checkConsistency();
    }

    /**
     * Needs exactly two upstream branches: a gas mixture, the drying gas, and an external
     * substance (type 6), the wet product, whose substance is kept; otherwise a dialog is shown and
     * isBuilt is false.
     */
    private void checkConsistency() {
        String[] args = new String[2];
        isBuilt = true;
        gasProcess = "";
        poorSolutionProcess = "";
        if (nBranches == 2) {
            for (int j = 0; j < nBranches; j++) {
                args[0] = "process";
                args[1] = nomBranche[j];
                String aval = (String) proj.getProperties(args).elementAt(2);
                getPointProperties(aval);
                getSubstProperties(nomCorps);
                if (typeSubst == 4) { // gaz compose
                    gasProcess = nomBranche[j];
                } else if (typeSubst == 6) { // le produit
                    poorSolutionProcess = nomBranche[j];
                    produit = lecorps;
                } else {
                    String msg = "Error: the one of inlet substances is inadequate";
                    JOptionPane.showMessageDialog(me, msg);
                }
            }
            if (gasProcess.equals("") || poorSolutionProcess.equals("")) {
                String msg = "Error on at least one of the branch substances";
                JOptionPane.showMessageDialog(me, msg);
                isBuilt = false;
            }
        } else {
            String msg = "Error on the number of branches which is " + nBranches + " instead of 2";
            JOptionPane.showMessageDialog(me, msg);
            isBuilt = false;
        }
    }
}
