package cyveVia;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Mixer half of the hydrogen SOFC pair: it reads its air and fuel inlet branches and keeps their
 * flows, the air composition and the inlet enthalpy for the outlet node (SOFCH2ElecOutlet, on the
 * same main process), which does the calculation.
 */
public class SOFCH2ElecInlet extends ExtMixer {

    JLabel JLabel10 = new JLabel();

    String inletAirProcess, fuelProcess;
    double fuelFlow, fuelM, fractH2O, airFlow, airM, fractO2, TamontAir, PamontAir;
    // somme des debits fois enthalpies des deux entrees (kW)
    double Htot;
    // composition de l'air d'entree : une copie a chaque calcul, que la sortie modifie
    Vector inputAirComp;
    String[] inletAirComp;
    double[] inletAirFractmol;

    public SOFCH2ElecInlet() {
        JPanel1.setLayout(null);
        JPanel1.setBounds(0, 0, 600, 150);
        JLabel10.setText("settings and calculations are made from the component outlet frame");
        JPanel1.add(JLabel10);
        JLabel10.setBounds(0, 22, 400, 20);
        type = getCompType();
        thermoCouplerTypes = new String[0];
    }

    public String getCompType() {
        return "SOFC H2 elec inlet";
    }

    public String getClassDescription() {
        return "SOFC\ninlet mixer\n\nRef : archive SOFCH2InletOutlet.zip";
    }

    public void calculateProcess() {
        getMixerStructure();
        checkConsistency();
    }

    /**
     * Needs exactly two upstream branches: a gas mixture holding N2, the air, and another gas, the
     * fuel; otherwise a dialog is shown and isBuilt is false.
     */
    private void checkConsistency() {
        String[] args = new String[2];
        isBuilt = true;
        inletAirProcess = "";
        fuelProcess = "";
        Htot = 0.;
        if (nBranches == 2) {
            for (int j = 0; j < nBranches; j++) {
                args[0] = "process";
                args[1] = nomBranche[j];
                Vector vProp = proj.getProperties(args);
                double flow = ((Double) vProp.elementAt(3)).doubleValue();
                getPointProperties((String) vProp.elementAt(2));
                getSubstProperties(nomCorps);
                if (typeSubst != 3 && typeSubst != 4) {
                    String msg = "Error: at least one the inlet substances is not a gas";
                    JOptionPane.showMessageDialog(me, msg);
                    continue;
                }
                Htot += flow*Hpoint;
                Vector vComp = lecorps.getGasComposition();
                if (typeSubst == 4 && Util.contains(vComp, "N2")) { // l'air
                    inletAirProcess = nomBranche[j];
                    airFlow = flow;
                    airM = Msubst;
                    TamontAir = Tpoint;
                    PamontAir = Ppoint;
                    inputAirComp = vComp;
                    inletAirComp = (String[]) vComp.elementAt(1);
                    inletAirFractmol = new double[inletAirComp.length];
                    for (int i = 0; i < inletAirComp.length; i++)
                        inletAirFractmol[i] = Util.molarComp(vComp, inletAirComp[i]);
                    fractO2 = Util.molarComp(vComp, "O2");
                } else { // le combustible
                    fuelProcess = nomBranche[j];
                    fuelFlow = flow;
                    fuelM = Msubst;
                    fractH2O = Util.molarComp(vComp, "H2O");
                }
            }
            if (inletAirProcess.equals("") || fuelProcess.equals("")) {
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
