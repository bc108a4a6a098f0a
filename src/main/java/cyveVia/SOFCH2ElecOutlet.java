/*
 * Models the outlet side of an H2 solid-oxide fuel cell stack as a divider, where one link line
 * splits into a fuel outlet branch and a depleted-air outlet branch. calculateProcess sets the
 * branch roles with checkConsistency, finds the paired inlet node through setupInletSOFC and runs
 * it first. From the user's current, surface and cell count it then derives cell voltage, fuel use
 * rate, outlet compositions, mass flows, electrical power and released heat. The outlet
 * temperature is solved by dichotomy, with f_dicho as the enthalpy residual. The panel fields are
 * saved and restored as key=value pairs.
 */
package cyveVia;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import rg.corps.Corps;
import rg.thopt.ComposantExt;

/**
 * SOFC fuel cell model
 * outlet divider
 * no thermocoupler
 *
**/
public class SOFCH2ElecOutlet extends ExtDivider implements Inversable {

    JLabel JLabel1 = new JLabel();
    JTextField A_value = new JTextField();
    JLabel JLabel2 = new JLabel();
    JTextField I_value = new JTextField();
    JLabel JLabel3 = new JLabel();
    JTextField Q_value = new JTextField();
    JLabel JLabel4 = new JLabel();
    JTextField Pelec_value = new JTextField();
    JLabel JLabel5 = new JLabel();
    JTextField Tout_value = new JTextField();

    JLabel JLabel9 = new JLabel();
    JLabel JLabel10 = new JLabel();
    JLabel JLabel11 = new JLabel();

    JLabel JLabel12 = new JLabel();
    JTextField Ncell_value = new JTextField();


    /**
     * Taval holds the outlet temperature solved by calculateProcess and is applied to all three
     * branches.
     */
    double Tamont, Taval, Pamont, Paval;
    double P;

    String linkProcess, outletFuelProcess, outletAirProcess;
    String outletAirSubstanceName, outletFuelSubstanceName ;
    String linkPoint, outletFuelPoint, outletAirPoint;
    Corps outletAirSubstance, outletFuelSubstance;
    /**
     * Outlet mass flows of the depleted air and fuel branches; calculateProcess must set them
     * before the temperature search because f_dicho weights each branch enthalpy by them.
     */
    double flowAirPauvre, flowOutFuel;

    /**
     * Inlet node of the same stack, found by setupInletSOFC; its flows, oxygen fraction, pressure
     * and enthalpy feed the outlet calculation.
     */
    SOFCH2ElecInlet inletSOFC;
    String inletSOFCName = "";

    // composition gaz
    String [] gasComp = {"H2","H2O"};
    /**
     * Parallel to gasComp (index 0 H2, index 1 H2O); molMass[0] turns the inlet fuel mass flow
     * into an H2 molar flow.
     */
    double [] molMass = {2.01588, 18.01528};
    Vector fuelComp, airComp;

    // parametres electriques
    double epsi, tau;

    /**
     * Lays out the panel with absolute positions; blue labels mark the inputs the user types,
     * while heat, power, temperature and the right-hand labels are filled by calculateProcess.
     */
    public SOFCH2ElecOutlet() {
        JPanel1.setLayout(null);
        JPanel1.setBounds(0, 0, 600, 150);
        //---------------------
        JLabel1.setText("pElec intensity (A)");
        JLabel1.setForeground(Color.blue);
        JPanel1.add(JLabel1);
        JLabel1.setBounds(0,0,180,20);
        JPanel1.add(I_value);
        I_value.setBounds(180,0,124,20);
        I_value.setText("0.5");
        //---------------------
        JLabel2.setText("active surface (cm2)");
        JLabel2.setForeground(Color.blue);
        JPanel1.add(JLabel2);
        JLabel2.setBounds(0,24,180,20);
        JPanel1.add(A_value);
        A_value.setBounds(180,24,124,20);
        A_value.setText("0.5");
        //---------------------
        JLabel3.setText("heat released (W)");
        JPanel1.add(JLabel3);
        JLabel3.setBounds(0,48,180,20);
        JPanel1.add(Q_value);
        Q_value.setBounds(180,48,124,20);
        Q_value.setText("0");
        //---------------------
        JLabel4.setText("electric power generated (W)");
        JPanel1.add(JLabel4);
        JLabel4.setBounds(0,72,180,20);
        JPanel1.add(Pelec_value);
        Pelec_value.setBounds(180,72,124,20);
        Pelec_value.setText("0");
        //---------------------
        JPanel1.add(JLabel5);
        JLabel5.setBounds(0,96,180,20);
        JLabel5.setText("outlet temperature (K)");
        JPanel1.add(Tout_value);
        Tout_value.setBounds(180,96,124,20);
        Tout_value.setText("0");
        //---------------------
        type = getCompType();
        // An empty array, so the node declares no thermocoupler types.
        thermoCouplerTypes = new String[0];
        //----------------
        JLabel11.setText("conversion efficiency");
        JPanel1.add(JLabel11);
        JLabel11.setBounds(400,48,300,20);
        //---------------------
        JLabel10.setText("fuel use rate");
        JPanel1.add(JLabel10);
        JLabel10.setBounds(400,24,300,20);
        //---------------------
        JLabel9.setBounds(400,72,300,20);
        JLabel9.setText("voltage");
        JPanel1.add(JLabel9);
        //---------------------
        JLabel12.setText("Number of cells");
        JLabel12.setForeground(Color.blue);
        JPanel1.add(JLabel12);
        JLabel12.setBounds(400,0,100,20);
        JPanel1.add(Ncell_value);
        Ncell_value.setBounds(500,0,124,20);
        Ncell_value.setText("200");
    }

    /**
     * Order matters: checkConsistency sets linkProcess, and setupInletSOFC matches the inlet node
     * on that name, so swapping them would search with a stale or null name.
     */
    public void init() {
        // structure divider
        // 0 -> fuelProcess
        // 1 -> airProcess
        // 2 -> linkProcess
        getDividerStructure();

        checkConsistency();

        setupInletSOFC();
    }

    public String getCompType() {
        return "SOFC H2 elec outlet";
    }

    public String getClassDescription() {
        return "SOFC fuel cell model\noutlet divider\nno thermocoupler\n\n" +
               "author : A. Dupont april 2003\n\n" +
               "Ref : archive SOFCH2InletOutlet.zip";
    }

    //---------------------------------------------------------------------------------------
    public void calculateProcess() {
        //----------------------------------------------------------------------------------
        // structure divider
        // 0 -> fuelProcess
        // 1 -> airProcess
        // 2 -> linkProcess

        getDividerStructure();

        checkConsistency();

        if (inletSOFC == null) {          // i.e. init did not work
            setupInletSOFC();
        }
        if (inletSOFC == null) {
            JOptionPane.showMessageDialog(de, "Impossible to find the SOFC inlet node on the process "+linkProcess);
            return;
        }

        // The inlet node is calculated first so that its flows, oxygen fraction, air molar mass
        // and total enthalpy are current before they are read below.
        inletSOFC.calculateProcess();

        // Stops when either node failed its branch checks; the inlet calculation has still run.
        if ((!isBuilt) || (!inletSOFC.isBuilt)) return;

        //----------------------------------------------------------------------------------
        //
        airComp = inletSOFC.inputAirComp;

        // ligne fuel
        // initGasComp renvoie un vector contenant
        // int nb_comp; String[] chemName; Double[] fracMol;  Double[] fracMass; Double[] molarMass;

        fuelComp = initGasComp(gasComp, molMass);

        // The whole inlet fuel mass flow is counted as H2.
        double molFlowH2 = inletSOFC.fuelFlow/molMass[0];

        double xO2  = inletSOFC.fractO2;

        double airMolFlow = inletSOFC.airFlow/inletSOFC.airM;
        double O2MolFlow  = airMolFlow*xO2;

        double lambda = O2MolFlow/molFlowH2;

        System.out.println("molFlowH2 : "+molFlowH2+"  airMolFlow : "+airMolFlow+"  O2MolFlow : "+O2MolFlow);

        // Inputs are read from the text fields on each run, so edits take effect at the next
        // calculation.
        double A     = Util.lit_d(A_value.getText());               //-  [cm2]
        double intens = Util.lit_d(I_value.getText());              //-  [A]
        double Ncell = Util.lit_d(Ncell_value.getText());           //-

        double E     = 0.94;    //-  [V]
        double b     = 0.63;    //-  [V]
        double Jd    = 400;     //-  [A/m2]
        double delta = 0.0002;  //-  [ohm m2]
        // E + b/(ln(i/Jd)-2) + i(b/4Jd - delta)

        double DH025 = -241830;  // J/gmol

        // densite de courant
        double densCourant = 1000*intens/A;  // [A/m2]

        // calcul tension
        double tensionCell = E + b/(Math.log(densCourant/Jd)-2) + densCourant*(b/4/Jd - delta);
        // With the default inputs I 0.5 and A 0.5, densCourant is 1000, ln(1000/400)-2 is about
        // -1.084, so the cell voltage is 0.94 - 0.581 + 0.194 ≈ 0.553 V and Vtot for 200 cells is
        // about 110.6 V.
        double Vtot = tensionCell*Ncell;

        JLabel9.setText("voltage : "+Util.aff_d(Vtot,3));

        // fuel use rate : tau = (I/A)*1.2

        tau = intens/A*1.2;
        // The fuel use rate grows linearly with I/A; for example I 0.25 and A 0.5 give tau 0.6.
        JLabel10.setText("fuel use rate : "+Util.aff_d(tau,3));

        // The reacted share of H2 leaves as water, so with tau 0.6 the fuel outlet is 40% H2 and
        // 60% H2O by moles.
        double xH2  = 1 - tau;
        double xH2O = tau;

        Util.updateMolarComp(fuelComp,gasComp[0],xH2);
        Util.updateMolarComp(fuelComp,gasComp[1],xH2O);

        // fuelComp was rebuilt with zero fractions by initGasComp earlier in this run, so both
        // fractions must be set before the substance is updated.
        outletFuelSubstance.updateGasComposition(fuelComp);

        // Moles of H2 reacted; by H2 + 0.5 O2 = H2O each needs half a mole of O2, which gives
        // O2conso.
        double molFlow = molFlowH2*tau;

        double O2conso=molFlow/2;

        double O2restant = O2MolFlow-O2conso;
        System.out.println("O2MolFlow : "+O2MolFlow+"  O2conso : "+O2conso+"  O2restant : "+O2restant);

        // oxygen depletion of the air

        double epsiO2 = (xO2 - (O2restant/airMolFlow))/xO2;

        System.out.println("epsiO2 : "+epsiO2);

        // epsiO2 reduces to O2conso/O2MolFlow, the share of inlet oxygen consumed. Removing it
        // lowers the air moles by epsiO2*xO2 per mole fed, so each inlet species is renormalised
        // by 1/(1-epsiO2*xO2).
        for (int i=0; i<inletSOFC.inletAirFractmol.length;i++) {

           double x_out = inletSOFC.inletAirFractmol[i]/(1-epsiO2*xO2);

           Util.updateMolarComp(airComp,inletSOFC.inletAirComp[i],x_out);
        }

        // With xO2 0.21 and epsiO2 0.5 the denominator is 0.895, giving xO2_out ≈ 0.117 and N2
        // 0.79/0.895 ≈ 0.883, which sum to 1.
        double xO2_out = (1-epsiO2)*xO2/(1-epsiO2*xO2);

        System.out.println("xO2_out : "+xO2_out);
        // Set after the loop so that, if the inlet air list holds O2, its merely renormalised
        // value is replaced by the depleted one.
        Util.updateMolarComp(airComp, "O2", xO2_out);

        outletAirSubstance.updateGasComposition(airComp);

        // A mass flow: inlet air mass (moles times airM) less the consumed oxygen at 32 per mole.
        double volFlowAirPauvre = airMolFlow*inletSOFC.airM - O2conso*32;

        System.out.println("volFlowAirPauvre : "+volFlowAirPauvre);

        getPointProperties(outletAirPoint);
        getSubstProperties(nomCorps);
        double outAirM = Msubst;

        flowAirPauvre = volFlowAirPauvre;

        System.out.println("outAirM : "+outAirM);

        // reac H2+0.5O2 = H2O

        // outlet

        double volFlowOutFuel = inletSOFC.fuelFlow + O2conso*32;

        getPointProperties(outletFuelPoint);
        getSubstProperties(nomCorps);
        double outFuelM = Msubst;

        System.out.println("outFuelM : "+outFuelM);

        // Inlet fuel mass plus the oxygen taken from the air, which joins the fuel as water; added
        // to flowAirPauvre this gives exactly inletSOFC.airFlow + inletSOFC.fuelFlow.
        flowOutFuel = volFlowOutFuel;

        double totalFlow = flowAirPauvre + flowOutFuel;

        // puissance elec
        double pElec = (-1)*Vtot*intens;

        // pElec is negative for produced power, so Qlib is the enthalpy rate of the reacted H2
        // (241830 J per gmol times tau*molFlowH2) less the electrical output.
        double Qlib = (-1)*DH025*tau*molFlowH2 + pElec;

        // epsi divides the electrical output by the enthalpy of the hydrogen actually reacted,
        // while etaExer below divides by all H2 fed, so etaExer equals epsi*tau.
        epsi = (-1)*pElec/((-1)*DH025*tau*molFlowH2);
        JLabel11.setText("conversion efficiency : "+Util.aff_d(epsi,3));

        // tauProduct takes the electrical power as a positive value, and deltaXhi scales it by
        // 1-etaExer.
        tauProduct = (-1)*pElec;
        etaExer    = pElec/DH025/molFlowH2;

        deltaXhi = (1-etaExer)*tauProduct;

        Q_value.setText(Util.aff_d(Qlib,0));
        Pelec_value.setText(Util.aff_d(pElec,0));

        System.out.println("Qlib : "+Qlib+"  pElec : "+pElec);

        Q_value.setText(Util.aff_d(Qlib,2));
        Pelec_value.setText(Util.aff_d(pElec,2));

        // The inlet total enthalpy plus the released heat must all leave in the two outlet
        // streams.
        double Htot = inletSOFC.Htot + Qlib;

        System.out.println("Htot : "+Htot);

      // Util.dicho_T calls back f_dicho with Htot and the tag outletTemp, so Taval is the
      // temperature at which both outlets together carry Htot.
      Taval = Util.dicho_T(this,0.,Htot,"outletTemp",inletSOFC.TamontAir,2600.,0.01);

      Tout_value.setText(Util.aff_d(Taval,2));

      // update divider - structure divider
      // branch 0 is the outlet fuel one
      vTransfo = new Vector[nBranches+1];
      // One slot per branch plus one, filled at indices 0 to 2 below when there are the required
      // two branches.
      vPoints  = new Vector[nBranches+1];

      // The fuel outlet gets pressure 1.0 while the air outlet and link line take the inlet air
      // pressure; all three share Taval.
      setupVector(outletFuelProcess, outletFuelPoint, 0, flowOutFuel, Taval, 1.0, 0.0);
      setupVector(outletAirProcess, outletAirPoint,  1, flowAirPauvre,  Taval, inletSOFC.PamontAir, 0.0);
      setupVector(linkProcess,     linkPoint,      2, totalFlow,  Taval, inletSOFC.PamontAir, 0);

      // The specific enthalpy is Htot over the total inlet mass flow, which equals the summed
      // outlet flow.
      updateDivider(vTransfo,vPoints, Taval, Htot/(inletSOFC.airFlow+inletSOFC.fuelFlow));

      ((ComposantExt) de).updateProcess(setEnergyTypes(linkProcess, pElec, ((-1)*DH025*tau*molFlowH2), 0));
    }

    /**
     * Builds a fresh composition vector in the layout listed in calculateProcess, with every
     * fraction zero; the gasComp array is stored itself, not copied.
     */
    public Vector initGasComp(String[] gasComp, double[] molMass) {
    int nb_comp = gasComp.length;
    Vector vComp = new Vector();

    Double [] fracMol     = new Double[nb_comp];
    Double [] fracMass    = new Double[nb_comp];
    Double [] molarMass   = new Double[nb_comp];

    for (int j1=0; j1<nb_comp; j1++) {
      fracMol[j1]     = new Double(0.);
      fracMass[j1]    = new Double(0.);
      molarMass[j1]   = new Double(molMass[j1]);
    }

    vComp.addElement(new Integer(nb_comp));

    vComp.addElement(gasComp);

    vComp.addElement(fracMol);

    vComp.addElement(fracMass);

    vComp.addElement(molarMass);

    return vComp;

    }

    //---------------------------
    //---------------------------
    private void checkConsistency() {
        // isBuilt starts true and is cleared on a wrong branch count or when either outlet role
        // stays unassigned.
        String args[] = new String[2];
        Vector [] vBranch = new Vector[2];

        isBuilt = true;
        outletFuelProcess = "";
        outletAirProcess = "";

        if (nBranches == 2) {
            // general check
            for (int j=0; j < nBranches; j++) {
                 args[0] = "process";
                 args[1] = nomBranche[j];
                 vBranch[j] = proj.getProperties(args);
                 // Element 1 of the process properties is the branch's upstream point, whose
                 // substance decides the branch role.
                 String amont = (String)vBranch[j].elementAt(1);

                 getPointProperties(amont);
                 getSubstProperties(nomCorps);

                 // A pure substance named H2 is taken as the fuel branch. A gas mix containing N2
                 // is the air branch, and any other gas mix is the fuel branch.
                 if (typeSubst == 3) {
                     String nom = nomCorps;

                     System.out.println(" ligne "+j+" nomCorps "+nomCorps);
                     if (nom.equals("H2")) {
                         outletFuelProcess = nomBranche[j];
                         outletFuelPoint   = amont;
                         outletFuelSubstance = lecorps;
                         outletFuelSubstanceName = nomCorps;
                     }
                 }
                 else if(typeSubst == 4) {
                     Vector vComp = lecorps.getGasComposition();
                     System.out.println(" nbElements "+vComp.elementAt(0));
                     if (Util.contains(vComp,"N2")) {
                         outletAirProcess = nomBranche[j];
                         outletAirPoint   = amont;
                         // substance/process properties
                         args = new String[2];
                         args[0] = "process";
                         args[1] = outletAirProcess;
                         // Reloads the point so lecorps and nomCorps describe this branch before
                         // they are kept.
                         Vector vProp = proj.getProperties(args);
                         String nomPoint = (String)vProp.elementAt(1);
                         getPointProperties(nomPoint);

                         outletAirSubstance = lecorps;
                         outletAirSubstanceName = nomCorps;

                     } else {
                     // substance/process properties
                     outletFuelProcess = nomBranche[j];
                     outletFuelPoint   = amont;

                     args = new String[2];
                     args[0] = "process";
                     args[1] = outletFuelProcess;

                     Vector vProp = proj.getProperties(args);

                     String nomPoint = (String)vProp.elementAt(1);
                     getPointProperties(nomPoint);

                     outletFuelSubstance = lecorps;
                     outletFuelSubstanceName = nomCorps;
                     }
                 }
                 else {
                     String msg = "Error: the outlet substance is not a gas";
                     JOptionPane.showMessageDialog(de, msg);
                 }
            }

            // checking connections - all must by Ok
            if ((outletFuelProcess.equals("")) || (outletAirProcess.equals("")) ) {
                String msg = "Error on at least one of the branch substances";
                JOptionPane.showMessageDialog(de, msg);
                isBuilt = false;
            }

        } // endif nBranches
        else {
            String msg = "Error on the number of branches which is "+nBranches+" instead of 2";
            JOptionPane.showMessageDialog(de, msg);
            isBuilt = false;
        }


        //------------------------------
        // line outlet
        linkProcess = mainProcess;

        // substance/process properties
        args[0] = "process";
        args[1] = linkProcess;

        // Runs even when the branch checks failed, so linkProcess and linkPoint are set for
        // setupInletSOFC either way; element 2 is the main process's downstream point.
        Vector vPropMain = proj.getProperties(args);

        String aval = (String)vPropMain.elementAt(2);

        getPointProperties(aval);
        linkPoint = aval;
        String nom = nomCorps;
    }

    //------------------------
    // Process dialog box
    //------------------------
    public void readCompParameters(String ligne_data) {
        // Restores the panel from the key=value line written by saveCompParameters; a missing
        // I_value or Ncell_value leaves the current text.
        String valeur;
        double Tout;

        valeur =  Util.extr_value(ligne_data, "A_value");
        if (valeur != null) epsi = Util.lit_d(valeur);
        A_value.setText(Util.aff_d(epsi,3));

        valeur =  Util.extr_value(ligne_data, "I_value");
        if (valeur != null) I_value.setText(valeur);

        valeur =  Util.extr_value(ligne_data, "Ncell_value");
        if (valeur != null) Ncell_value.setText(valeur);

        // The result fields are reformatted to two decimals on load.
        Tout = Util.lit_d(Util.extr_value(ligne_data, "Tout_value"));
        Tout_value.setText(Util.aff_d(Tout,2));

        double Q = Util.lit_d(Util.extr_value(ligne_data, "Q_value"));
        Q_value.setText(Util.aff_d(Q,2));

        double pElec = Util.lit_d(Util.extr_value(ligne_data, "Pelec_value"));
        Pelec_value.setText(Util.aff_d(pElec,2));
    }

    //--------
    public String saveCompParameters() {
        // Each pair ends with tab, and the keys match those readCompParameters looks up.
        String h = "";

        h += "A_value=" + A_value.getText()+tab;
        h += "I_value=" + I_value.getText()+tab;
        h += "Ncell_value=" + Ncell_value.getText()+tab;
        h += "Tout_value=" + Tout_value.getText()+tab;
        h += "Q_value=" + Q_value.getText()+tab;
        h += "Pelec_value=" + Pelec_value.getText()+tab;

        return h;
    }
    /**
     * Residual for the temperature search: returns Htot minus both outlets' mass-weighted
     * enthalpies at T and Ppoint, zero at the outlet temperature. Hfuel is copied before the air
     * call because getSubstProperties overwrites Hsubst; any other tag returns 0.
     */
    public double f_dicho(double T, double Htot, String fonc) {

       if (fonc.equals("outletTemp")) {

         this.Tpoint = T;

         outletFuelSubstance.CalcPropCorps(T,Ppoint,1.0);
         getSubstProperties(outletFuelSubstanceName);

         double Hfuel = Hsubst;

         outletAirSubstance.CalcPropCorps(T,Ppoint,1.0);
         getSubstProperties(outletAirSubstanceName);

         double diff = Htot - flowOutFuel*Hfuel - flowAirPauvre*Hsubst;

         return diff;
       }

      return 0.;
    }

    /**
     * Scans the project's external instances for a node of type SOFC H2 elec inlet whose main
     * process equals linkProcess; with several matches the last is kept, and with none inletSOFC
     * keeps its previous value.
     */
    void setupInletSOFC() {
        // search the SOFC H2 elec inlet node sharing the link process as main process

        Vector vExt = proj.getExternalClassInstances();

        // Object [] instance = (kind, ref, instanceName, _type, mainProcess, ...)
        for (int i=0;i<vExt.size(); i++) {

           Object[] obj=new Object[6];

           obj=(Object[]) vExt.elementAt(i);

           String type=(String)obj[0];
           if (type.equals("node")) {
              String main = (String)obj[4];
              String nodeType = (String)obj[3];
              if (main.equals(linkProcess) && nodeType.equals("SOFC H2 elec inlet")) {
                   inletSOFC     = (SOFCH2ElecInlet) obj[1];
                   inletSOFCName = (String) obj[2];
                   System.out.println("inletSOFC : "+inletSOFC+"  inletAirProcess : "+inletSOFC.inletAirProcess);
              }
           }
        }

    }
}
