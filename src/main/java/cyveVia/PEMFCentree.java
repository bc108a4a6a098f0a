/*
 * Holds the settings and inlet analysis of a PEM fuel cell mixer node. calculateProcess reads the
 * node's branches, then has checkConsistency sort them into air and fuel and sum their heat to 25
 * °C. It then reads the three stack fields and computes the H2 and O2 use rates. Its fields are
 * kept for the outlet node, and readCompParameters and saveCompParameters carry the three text
 * fields through the saved parameter line.
 */
package cyveVia;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Mixer half of the PEM fuel cell pair: it reads its fuel and air inlet branches and the stack's
 * area, current and number of cells, and keeps them for the outlet node (PEMFCsortie, on the same
 * main process), which does the calculation. The H2 use rate follows from the current by Faraday's
 * law, the O2 one from the H2 reacted.
 */
public class PEMFCentree extends ExtMixer {

    JLabel JLabel1 = new JLabel();
    JTextField A_value = new JTextField();
    JLabel JLabel2 = new JLabel();
    JLabel JLabel5 = new JLabel();
    JTextField intensite_value = new JTextField();
    JLabel JLabel6 = new JLabel();
    JLabel JLabel7 = new JLabel();
    JTextField Ncell_value = new JTextField();
    JLabel JLabel10 = new JLabel();

    /**
     * Filled by checkConsistency from the fuel branch (the one without O2): its flow, the molar
     * mass of its substance and the molar fraction of each listed species.
     */
    double fuelFlow, fuelM, fractH2, fractCO2, fractH2O, fractCH4, fractN2, fractCO, fractAr;
    /**
     * Filled from the air branch, the one whose gas composition contains O2.
     */
    double airFlow, airM, fractO2, fractN2air, fractH2Oair, fractArAir;
    double PamontFuel, PamontAir, TamontFuel, TamontAir;
    // Q1 : chaleur des entrees ramenees a 25 °C (kW), I (A), A (cm2)
    double Q1, tauH2_calc, tauO2_calc, I, A, Ncell;

    public PEMFCentree() {
        // Null layout, so every widget is placed by its own bounds; the defaults are 200 cm2, 100
        // A and 100 cells.
        JPanel1.setLayout(null);
        JPanel1.setBounds(0, 0, 600, 150);
        JLabel1.setText("surface active");
        JPanel1.add(JLabel1); JLabel1.setBounds(0, 0, 150, 20);
        JPanel1.add(A_value); A_value.setBounds(150, 0, 70, 20);
        A_value.setText("200");
        JLabel2.setText("cm2");
        JPanel1.add(JLabel2); JLabel2.setBounds(225, 0, 50, 20);
        JLabel5.setText("intensit\351");
        JPanel1.add(JLabel5); JLabel5.setBounds(0, 24, 150, 20);
        JPanel1.add(intensite_value); intensite_value.setBounds(150, 24, 70, 20);
        intensite_value.setText("100");
        JLabel6.setText("A");
        JPanel1.add(JLabel6); JLabel6.setBounds(225, 24, 50, 20);
        JLabel7.setText("nombre de cellules");
        JPanel1.add(JLabel7); JLabel7.setBounds(0, 48, 150, 20);
        JPanel1.add(Ncell_value); Ncell_value.setBounds(150, 48, 70, 20);
        Ncell_value.setText("100");
        // Stays empty until calculateProcess writes the H2 use rate into it.
        JPanel1.add(JLabel10); JLabel10.setBounds(0, 72, 400, 20);
        type = getCompType();
        thermoCouplerTypes = new String[0];
    }

    public String getCompType() {
        return "PEMFC_entree";
    }

    public String getClassDescription() {
        return "PEM fuel cell model\ninlet mixer\n\nsettings and calculations are made from the outlet divider";
    }

    public void calculateProcess() {
        // Must come first: it sets nBranches and nomBranche, which checkConsistency loops over.
        getMixerStructure();
        checkConsistency();
        // The three fields are read and the rates computed only when both an air and a fuel branch
        // were found.
        if (isBuilt) {
            A = Util.lit_d(A_value.getText());
            I = Util.lit_d(intensite_value.getText());
            Ncell = Util.lit_d(Ncell_value.getText());
            // loi de Faraday : H2 reagi (mol/s) = Ncell.I/(2F)
            double molFlowH2 = fuelFlow*fractH2/fuelM;
            // H2 reacted over H2 supplied; with the defaults the numerator is 100·100/(2·96485) ≈
            // 0.0518, so a supply of 0.1 in the same unit gives a rate of about 0.518.
            tauH2_calc = Ncell*I/(2.*96485.)/molFlowH2;
            // Each H2 reacted takes half an O2, so the O2 reacted is tauH2_calc·molFlowH2/2; this
            // is divided by the O2 supplied, airFlow·fractO2/airM.
            tauO2_calc = tauH2_calc*molFlowH2/(2.*airFlow*fractO2/airM);
            JLabel10.setText("taux d'utilisation H2 = " + Util.aff_d(tauH2_calc, 3));
        }
    }

    /**
     * Needs exactly two upstream branches, both gas mixtures: the one holding O2 is the air, the
     * other the fuel; otherwise a dialog is shown and isBuilt is false. Q1 is what the two inlet
     * flows give when brought to 25 °C.
     */
    private void checkConsistency() {
        String[] args = new String[2];
        boolean air = false, fuel = false;
        // Reset on each call so an earlier success or heat sum is not carried over.
        isBuilt = true;
        Q1 = 0.;
        if (nBranches == 2) {
            for (int j = 0; j < nBranches; j++) {
                args[0] = "process";
                args[1] = nomBranche[j];
                Vector vProp = proj.getProperties(args);
                // Index 3 of the process entry is its flow; index 2 is the point whose state is
                // read.
                double flow = ((Double) vProp.elementAt(3)).doubleValue();
                getPointProperties((String) vProp.elementAt(2));
                double T = Tpoint, P = Ppoint;
                // The substance is calculated at the point's state first, because
                // getSubstProperties reads the last calculated state; this makes it return the
                // inlet enthalpy.
                lecorps.CalcPropCorps(T, P, 1.);
                getSubstProperties(nomCorps);
                double H = Hsubst;
                if (typeSubst != 4) {
                    String msg = "Error: at least one the inlet substances is not a mixed gas";
                    JOptionPane.showMessageDialog(me, msg);
                    // A branch that is not a gas mixture sets neither flag, so the check after the
                    // loop fails too.
                    continue;
                }
                Vector vComp = lecorps.getGasComposition();
                // The split rests on O2 presence alone, so a fuel gas that holds any O2 is taken
                // as the air.
                if (Util.contains(vComp, "O2")) {
                    air = true;
                    airFlow = flow;
                    airM = Msubst;
                    TamontAir = T;
                    PamontAir = P;
                    fractO2 = Util.molarComp(vComp, "O2");
                    fractN2air = Util.molarComp(vComp, "N2");
                    fractH2Oair = Util.molarComp(vComp, "H2O");
                    fractArAir = Util.molarComp(vComp, "Ar");
                } else {
                    fuel = true;
                    fuelFlow = flow;
                    fuelM = Msubst;
                    TamontFuel = T;
                    PamontFuel = P;
                    fractH2 = Util.molarComp(vComp, "H2");
                    fractCO2 = Util.molarComp(vComp, "CO2");
                    fractH2O = Util.molarComp(vComp, "H2O");
                    fractCH4 = Util.molarComp(vComp, "CH4 ` m\u00E9thane");
                    fractN2 = Util.molarComp(vComp, "N2");
                    fractCO = Util.molarComp(vComp, "CO");
                    fractAr = Util.molarComp(vComp, "Ar");
                }
                // The same substance is recalculated at 298.15 K and the branch pressure. The
                // enthalpy difference times the flow adds that branch's heat to 25 °C into Q1.
                lecorps.CalcPropCorps(298.15, P, 1.);
                getSubstProperties(nomCorps);
                Q1 += flow*(Hsubst - H);
            }
            if (!air || !fuel) {
                String msg = "PEMin : Error on at least one of the branch substances";
                JOptionPane.showMessageDialog(me, msg);
                isBuilt = false;
            }
        } else {
            String msg = "PEMin : Error on the number of branches which is " + nBranches + " instead of 2";
            JOptionPane.showMessageDialog(me, msg);
            isBuilt = false;
        }
    }

    /**
     * A key missing from the line leaves its field as it was.
     */
    public void readCompParameters(String ligne_data) {
        String valeur = Util.extr_value(ligne_data, "A_value");
        if (valeur != null) A_value.setText(valeur);
        valeur = Util.extr_value(ligne_data, "intensite_value");
        if (valeur != null) intensite_value.setText(valeur);
        valeur = Util.extr_value(ligne_data, "Ncell_value");
        if (valeur != null) Ncell_value.setText(valeur);
    }

    /**
     * Writes the same three keys that readCompParameters looks for, separated by tabs.
     */
    public String saveCompParameters() {
        return "A_value=" + A_value.getText() + tab + "intensite_value=" + intensite_value.getText() + tab
            + "Ncell_value=" + Ncell_value.getText() + tab;
    }
}
