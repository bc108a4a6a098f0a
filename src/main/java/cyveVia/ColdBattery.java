/*
 * Models a cooling coil that condenses part of the water out of a wet gas stream and splits it
 * into a liquid-water branch and a drier gas branch. checkConsistency finds the two outlet
 * branches by substance type and reads the inlet gas state, its composition and an enthalpy flux
 * referenced to 0 °C. calculateProcess calls it first, then applies the effectiveness to get the
 * outlet composition and the condensed water flow. It takes the condenser load from the enthalpy
 * balance and passes it to the cooler thermocoupler and the divider. Parameters round-trip as
 * tab-separated key=value text through saveCompParameters and readCompParameters.
 */
package cyveVia;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import rg.corps.Corps;
import rg.thopt.ComposantExt;

public class ColdBattery extends ExtDivider {

    /**
     * Supplies the localized water substance name under the key "eau", which calculateProcess uses
     * to create the liquid-water substance.
     */
    private static ResourceBundle resInt_fr = ResourceBundle.getBundle("IntTh", Locale.getDefault());

    JLabel JLabel1 = new JLabel();
    JTextField condenserLoad_value = new JTextField();
    JLabel JLabel2 = new JLabel();
    JTextField sigma_value = new JTextField();
    JLabel JLabel3 = new JLabel();
    JTextField Q_value = new JTextField();
    JLabel JLabel4 = new JLabel();
    JTextField Compr_value = new JTextField();
    JLabel JLabel5 = new JLabel();
    JTextField Tout_value = new JTextField();
    double Tamont;
    double Taval;
    double Pamont, Paval;
    double P;
    double Xinlet;
    double Tinlet;
    double Hinlet;
    double wetGasFlow;
    String wetGasProcess;
    String H2OProcess;
    String dryGasProcess;
    String dryGasSubstanceName;
    String H2OSubstanceName;
    String wetGasPoint;
    String H2OPoint;
    String dryGasPoint;
    Corps dryGasSubstance;
    Corps H2OSubstance;
    /**
     * Inlet mole fractions, matched by index to inletWetGasComp and filled by checkConsistency
     * from the composition Vector.
     */
    double[] inletWetGasFractmol;
    String[] inletWetGasComp;
    Vector inputWetGasComp;
    Vector dryGasComp;
    double fractH2O;
    double Htot;
    double wetGasM;
    /**
     * Humidity ratios (kg water per kg of the rest of the gas, via M_secpoint) at inlet and
     * outlet, and the inlet enthalpy flux referenced to 0 °C including the vapour's latent heat.
     */
    double inlet_w, outlet_w, Qprime_inlet;
    String outletMethanolAbsorName = "";
    /**
     * Effectiveness: the fraction of inlet water removed as liquid, read from sigma_value.
     */
    double sigma;
    double tau;
    /**
     * When true, calculateProcess prints intermediate flows to standard output.
     */
    boolean debug = false;

    public ColdBattery() {
        JPanel1.setLayout(null);
        // Rows are placed absolutely in 24-pixel steps (y = 0, 24, 48, 72, 96), with 164 px labels
        // and fields beside them.
        JPanel1.setBounds(0, 0, 600, 150);

        JLabel1.setText("effectiveness");
        JPanel1.add(JLabel1);
        JLabel1.setBounds(0, 0, 164, 20);
        JPanel1.add(sigma_value);
        sigma_value.setBounds(164, 0, 100, 20);
        sigma_value.setText("0.5");

        JLabel2.setText("condenser load");
        JPanel1.add(JLabel2);
        JLabel2.setBounds(0, 96, 164, 20);
        JPanel1.add(condenserLoad_value);
        condenserLoad_value.setBounds(164, 96, 100, 20);
        condenserLoad_value.setText("0.5");
        // The condenser load is an output of calculateProcess, so it cannot be edited.
        condenserLoad_value.setEditable(false);
        JLabel3.setText("boiler heat");
        JLabel3.setBounds(0, 48, 164, 20);
        Q_value.setBounds(164, 48, 100, 20);
        Q_value.setText("0");
        JLabel4.setText("compression power");
        JLabel4.setBounds(0, 72, 164, 20);
        Compr_value.setBounds(164, 72, 100, 20);
        Compr_value.setText("0");
        JLabel5.setText("H2O temperature (\u00b0C)");
        JPanel1.add(JLabel5);
        JLabel5.setBounds(0, 24, 164, 20);
        JPanel1.add(Tout_value);
        Tout_value.setBounds(164, 24, 100, 20);
        Tout_value.setText("0");

        type = getCompType();

        // One coupler named "cooler"; calculateProcess updates it by that name.
        thermoCouplerTypes = new String[1];
        thermoCouplerTypes[0] = "cooler";
    }

    public void init() {
        // Refreshes the divider structure before checkConsistency reads the branch count, branch
        // names and main process.
        this.getDividerStructure();
        checkConsistency();
    }

    public String getCompType() {
        return "cold battery";
    }

    public String getClassDescription() {
        String title = "cold battery\n"
                + "one thermocoupler\n"
                + "\n"
                + "author : J. Martin  april 2006\n\n"
                + "Ref : CoolingCoils.doc";
        return title;
    }

    private double getSigma() {
        return Util.lit_d(sigma_value.getText());
    }

    public void calculateProcess() {

        this.getDividerStructure();
        checkConsistency();

        // Everything below runs only when checkConsistency left isBuilt true; otherwise the
        // widgets and divider keep their earlier values.
        if (isBuilt) {

            sigma = getSigma();

            // The outlet temperature is entered in °C and used in kelvin.
            double TH2O = Util.lit_d(Tout_value.getText()) + 273.15;


            // dryGasComp names the same Vector object as inputWetGasComp, not a copy.
            dryGasComp = inputWetGasComp;

            // Removing the share sigma of the water leaves 1 - sigma*fractH2O moles per mole of
            // inlet gas, so each fraction is renormalised by it. Example: fractH2O 0.1 and sigma
            // 0.5 give a divisor of 0.95, so a 0.9 component becomes about 0.947.
            for (int i = 0; i < inletWetGasFractmol.length; i++) {
                double x_out = inletWetGasFractmol[i] / (1 - sigma * fractH2O);
                Util.updateMolarComp(dryGasComp, inletWetGasComp[i], x_out);
            }
            // Overwrites the H2O entry set by the loop. With the same numbers this gives
            // 0.5*0.1/0.95 ≈ 0.053, and 0.947 + 0.053 = 1.
            double xH2O_out = (1 - sigma) * fractH2O / (1 - sigma * fractH2O);
            Util.updateMolarComp(dryGasComp, "H2O", xH2O_out);
            dryGasSubstance.updateGasComposition(dryGasComp);

            // 18.01528: molar mass of water
            double wetSynGasMolFlow = wetGasFlow / wetGasM;
            // Mass flow over mean molar mass gives molar flow; times the water mole fraction and
            // molar mass this gives the water mass flow, of which the share sigma condenses.
            double H2OMassFlowTotal = wetSynGasMolFlow * fractH2O * 18.01528;
            double H2Oflow = H2OMassFlowTotal * sigma;

            // Dry-basis flow and inlet water flow derived from the humidity ratio; they feed only
            // the debug output.
            double flow_as = wetGasFlow / (1. + inlet_w);
            double inletH2Oflow = flow_as * inlet_w;
            if (debug) {
                System.out.println("H2OMassFlowTotal : " + H2OMassFlowTotal);
            }
            if (debug) {
                System.out.println("H2Oflow : " + H2Oflow);
            }
            if (debug) {
                System.out.println("wetGasFlow : " + wetGasFlow);
            }
            if (debug) {
                System.out.println("flow_as : " + flow_as);
            }
            if (debug) {
                System.out.println("inletH2Oflow : " + inletH2Oflow);
            }

            // The outlet gas enthalpy at 273.15 K is kept as the reference h0subst.
            dryGasSubstance.CalcPropCorps(273.15, 1., 1.0);
            this.getSubstProperties(dryGasSubstanceName);
            double h0subst = Hsubst;


            // Re-evaluates the outlet gas at the water outlet temperature, so Hsubst then holds
            // its enthalpy there.
            dryGasSubstance.CalcPropCorps(TH2O, 20., 0.);
            this.getSubstProperties(dryGasSubstanceName);



            // Outlet humidity ratio from the outlet water mole fraction, in the same form as
            // inlet_w.
            outlet_w = xH2O_out * 18.01528 / M_secpoint / (1. - xH2O_out);
            // latent heat of vaporisation of water at 0 °C (kJ/kg)
            double L0_eau = 2501.593;
            // Outlet gas enthalpy flux: the sensible part above 0 °C plus latent heat times the
            // water mass fraction w/(1+w), applied to the gas flow left after condensation.
            double Qprime_outlet = (Hsubst - h0subst + L0_eau * outlet_w / (1. + outlet_w)) * (wetGasFlow - H2Oflow);
            // Liquid water is evaluated at the outlet temperature; Heau is its enthalpy times the
            // condensed flow.
            Object obj = Corps.createSubstance(resInt_fr.getString("eau"));
            Corps lH2O = (Corps) obj;
            lH2O.CalcPropCorps(TH2O, 20., 0.);
            this.getSubstProperties(resInt_fr.getString("eau"));
            double Heau = Hsubst * H2Oflow;


            if (debug) {
                System.out.println("inlet_w : " + inlet_w);
            }
            // Energy balance: what enters with the wet gas, minus what leaves with the liquid and
            // the drier gas, is the heat the coil removes.
            double condLoad = Qprime_inlet - Heau - Qprime_outlet;

            // This component has no boiler heat or compression power, so both displays show zero;
            // sigma is rewritten with four decimals.
            Compr_value.setText(Util.aff_d(0, 2));
            Q_value.setText(Util.aff_d(0, 2));
            condenserLoad_value.setText(Util.aff_d(condLoad, 2));
            sigma_value.setText(Util.aff_d(sigma, 4));

            // The load is passed negated, as heat removed from the gas between Tinlet and TH2O.
            updateThermoCoupler("cooler", Tinlet, TH2O, -condLoad, wetGasFlow, true, 10.);


            // One slot per branch plus one for the main process: index 0 is liquid water, 1 the
            // dry gas and 2 the inlet wet gas. Mass balances as H2Oflow + (wetGasFlow - H2Oflow) =
            // wetGasFlow.
            vTransfo = new Vector[nBranches + 1];
            vPoints = new Vector[nBranches + 1];
            setupVector(H2OProcess, H2OPoint, 0, H2Oflow, TH2O, Pamont, 0.);
            setupVector(dryGasProcess, dryGasPoint, 1, wetGasFlow - H2Oflow, TH2O, Pamont, 1.);
            setupVector(wetGasProcess, wetGasPoint, 2, wetGasFlow, Tinlet, Pamont, Xinlet);

            updateDivider(vTransfo, vPoints, Tinlet, Qprime_inlet);
            ((ComposantExt) de).updateProcess(setEnergyTypes(wetGasProcess, 0, 0, 0));
        }
    }

    /**
     * isBuilt turns false when the branch count is not 2, when the water or gas branch is missing,
     * or when the main substance is not a gas containing H2O. A branch of any other type only
     * shows a message. The main-process part runs even when the branch checks fail.
     */
    private void checkConsistency() {
        String[] args = new String[2];
        Vector[] vBranch = new Vector[2];
        isBuilt = true;
        H2OProcess = "";
        dryGasProcess = "";

        if (nBranches != 2) {
            String msg = "Error on the number of branches which is " + nBranches + " instead of 2";
            JOptionPane.showMessageDialog(de, msg);
            isBuilt = false;
        } else {
            for (int j = 0; j < nBranches; j++) {
                args[0] = "process";
                args[1] = nomBranche[j];
                // Element 1 of a process's properties is read as its upstream point name; below,
                // element 2 is read as the downstream point and element 3 as the flow.
                vBranch[j] = proj.getProperties(args);
                String amont = (String) vBranch[j].elementAt(1);
                getPointProperties(amont);
                getSubstProperties(this.nomCorps);
                String nom = this.nomCorps;
                // typeSubst 1 marks the water branch and 4 the gas branch. If both branches match
                // one type, the later one wins and the other name stays empty, which the check
                // below catches.
                if (this.typeSubst == 1) {
                    H2OProcess = nomBranche[j];
                    H2OPoint = amont;
                } else if (this.typeSubst == 4) {
                    dryGasProcess = nomBranche[j];
                    dryGasPoint = amont;
                    args = new String[2];
                    args[0] = "process";
                    args[1] = dryGasProcess;
                    Vector vProp = proj.getProperties(args);
                    amont = (String) vProp.elementAt(1);
                    getPointProperties(amont);

                    dryGasSubstance = this.lecorps;
                    dryGasSubstanceName = this.nomCorps;

                } else {
                    String msg = "Error: the outlet substance is not of the right type";
                    JOptionPane.showMessageDialog(de, msg);
                }
            }

            if (H2OProcess.equals("") || dryGasProcess.equals("")) {
                String msg = "Error on at least one of the branch substances";
                JOptionPane.showMessageDialog(de, msg);
                isBuilt = false;
            }
        }

        wetGasProcess = mainProcess;
        args[0] = "process";
        args[1] = wetGasProcess;
        Vector vPropMain = proj.getProperties(args);
        Double f = (Double) vPropMain.elementAt(3);
        wetGasFlow = f.doubleValue();
        String aval = (String) vPropMain.elementAt(2);
        getPointProperties(aval);

        // This composition is captured before the property recalculations below and is used only
        // for the final H2O check.
        Vector vComp = this.lecorps.getGasComposition();
        wetGasPoint = aval;
        Tinlet = Tpoint;
        Hinlet = Hpoint;
        Pamont = Ppoint;

        // The enthalpy at 273.15 K and the point's pressure is the reference h0subst; after that
        // the point's own state is recomputed.
        lecorps.CalcPropCorps(273.15, Ppoint, 1.);
        getSubstProperties(this.nomCorps);
        double h0subst = Hsubst;

        lecorps.CalcPropCorps(Tpoint, Ppoint, 1.);
        getSubstProperties(this.nomCorps);
        inputWetGasComp = this.lecorps.getGasComposition();
        fractH2O = Util.molarComp(inputWetGasComp, "H2O");
        // Mole fraction to mass ratio: fractH2O 0.1 and M_secpoint 20 give 0.1*18.01528/20/0.9 ≈
        // 0.100.
        inlet_w = fractH2O * 18.01528 / M_secpoint / (1. - fractH2O);
        double L0_eau = 2501.593;
        // Inlet enthalpy flux relative to 0 °C, with latent heat weighted by the water mass
        // fraction inlet_w/(1+inlet_w).
        Qprime_inlet = (Hinlet - h0subst + L0_eau * inlet_w / (1. + inlet_w)) * wetGasFlow;
        wetGasM = Msubst;

        // Composition Vector layout: element 0 is an Integer count, element 1 a String[] of names
        // and element 2 a Double[] of mole fractions. The arrays allocated first are replaced by
        // those stored in the Vector.
        Integer i = (Integer) inputWetGasComp.elementAt(0);
        int nComp = i.intValue();
        inletWetGasComp = new String[nComp];
        Double fractMol[] = new Double[nComp];
        inletWetGasFractmol = new double[nComp];
        inletWetGasComp = (String[]) inputWetGasComp.elementAt(1);
        fractMol = (Double[]) inputWetGasComp.elementAt(2);
        for (int j = 0; j < nComp; j++) {
            inletWetGasFractmol[j] = fractMol[j].doubleValue();
        }

        if (typeSubst != 4 || !Util.contains(vComp, "H2O")) {
            String msg = "Error on main process substance,which is not a gas containing H2O";
            JOptionPane.showMessageDialog(de, msg);
            isBuilt = false;
        }
    }

    /**
     * Parses one saved data line by key. A missing condenserLoad_value gives 0, and a missing
     * sigma_value keeps the current sigma field rather than the 0.5 text set by the constructor.
     * Sigma shows three decimals here and four after calculateProcess.
     */
    public void readCompParameters(String ligne_data) {
        String a;
        String valeur;

        valeur = Util.extr_value(ligne_data, "condenserLoad_value");
        double condenserLoad = 0;
        if (valeur != null) {
            condenserLoad = Util.lit_d(valeur);
        }
        condenserLoad_value.setText(Util.aff_d(condenserLoad, 3));

        a = Util.extr_value(ligne_data, "Tout_value");
        double Tout = Util.lit_d(a);
        Tout_value.setText(Util.aff_d(Tout, 2));

        a = Util.extr_value(ligne_data, "Q_value");
        double Q = Util.lit_d(a);
        Q_value.setText(Util.aff_d(Q, 2));

        a = Util.extr_value(ligne_data, "Compr_value");
        double compr = Util.lit_d(a);
        Compr_value.setText(Util.aff_d(compr, 2));

        valeur = Util.extr_value(ligne_data, "sigma_value");
        if (valeur != null) {
            sigma = Util.lit_d(valeur);
        }
        sigma_value.setText(Util.aff_d(sigma, 3));
    }

    /**
     * Writes each field's text verbatim as key=value followed by tab, using the keys
     * readCompParameters looks for.
     */
    public String saveCompParameters() {
        String h = "";
        h += "sigma_value=" + sigma_value.getText() + tab;
        h += "condenserLoad_value=" + condenserLoad_value.getText() + tab;
        h += "Tout_value=" + Tout_value.getText() + tab;
        h += "Q_value=" + Q_value.getText() + tab;
        h += "Compr_value=" + Compr_value.getText() + tab;
        return h;
    }

}
