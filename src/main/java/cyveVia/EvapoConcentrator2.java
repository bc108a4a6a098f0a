package cyveVia;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import rg.corps.Corps;
import rg.thopt.ComposantExt;

public class EvapoConcentrator2 extends ExtDivider implements Inversable {

    protected static ResourceBundle resIntTh_fr = ResourceBundle.getBundle("IntTh", java.util.Locale.getDefault());

    JLabel JLabel2 = new JLabel();
    JTextField Tgen_value = new JTextField();
    JLabel JLabel3 = new JLabel();
    JTextField loss_value = new JTextField();
    JLabel JLabel5 = new JLabel();
    JTextField Qgen_value = new JTextField();
    JLabel JLabel6 = new JLabel();
    JTextField Xpoor_value = new JTextField();
    JLabel JLabel7 = new JLabel();
    JTextField Xconc_value = new JTextField();
    JLabel JLabel8 = new JLabel();
    JTextField thermoCoupler1_value = new JTextField();
    JLabel JLabel10 = new JLabel();
    JTextField compRef = new JTextField();

    double Tamont, Taval, Pamont, Paval, P, Pconc;
    double epsiSol, Qabs, Qgen, Tabs, Tgen, Xpoor, Xconc;
    double mpoor, mconc, mbuees, Pbuees, Tbuees;
    double Hbuees, Hconc, Hpoor, Tpoor, Ppoor;
    double Sbuees, Sconc, Spoor;

    String poorSolutionProcess, bueesProcess, concSolutionProcess;
    String poorSolutionPoint, bueesPoint, concSolutionPoint;

    Vector vTransfo[];
    Vector vPoints[];
    Corps produit;

    double T0exer = 283.15;

    public EvapoConcentrator2() {

        JPanel1.setLayout(null);
        JPanel1.setBounds(0, 0, 600, 150);

        JLabel2.setText("flash temperature \u0028\u00B0C\u0029");
        JPanel1.add(JLabel2);
        JLabel2.setBounds(0, 22, 164, 20);
        JPanel1.add(Tgen_value);
        Tgen_value.setBounds(164, 22, 124, 20);
        Tgen_value.setText("100");
        Tgen_value.setEditable(false);
        JLabel8.setText("first thermocoupler load share");
        JPanel1.add(JLabel8);
        JLabel8.setBounds(290, 22, 180, 20);
        JPanel1.add(thermoCoupler1_value);
        thermoCoupler1_value.setBounds(480, 22, 124, 20);
        thermoCoupler1_value.setText("1.");

        JLabel3.setText("loss coefficient \u0028%\u0029");
        JPanel1.add(JLabel3);
        JLabel3.setBounds(0, 110, 164, 20);
        JPanel1.add(loss_value);
        loss_value.setBounds(164, 110, 124, 20);
        loss_value.setText("3");

        JLabel5.setText("thermal load");
        JPanel1.add(JLabel5);
        JLabel5.setBounds(0, 88, 164, 20);
        JPanel1.add(Qgen_value);
        Qgen_value.setBounds(164, 88, 124, 20);
        Qgen_value.setText("200");
        Qgen_value.setEditable(false);
        JLabel6.setText("Poor solution fraction");
        JPanel1.add(JLabel6);
        JLabel6.setBounds(0, 44, 164, 20);
        JPanel1.add(Xpoor_value);
        Xpoor_value.setBounds(164, 44, 124, 20);
        Xpoor_value.setText("0.6");
        Xpoor_value.setEditable(false);
        JLabel7.setText("Conc solution fraction");
        JPanel1.add(JLabel7);
        JLabel7.setBounds(0, 66, 164, 20);
        JPanel1.add(Xconc_value);
        Xconc_value.setBounds(164, 66, 124, 20);
        Xconc_value.setText("0.5");
        Xconc_value.setEditable(false);

        JLabel10.setText("reference");
        JPanel1.add(JLabel10);
        JLabel10.setBounds(0, 186, 108, 20);
        JPanel1.add(compRef);
        compRef.setBounds(108, 186, 192, 20);
        
        type = getCompType();

        thermoCouplerTypes = new String[1];
        thermoCouplerTypes[0] = "vapor";

        compRef.setText("vapor");
        setExergyExtensor(true);
    }

    @Override
    public String getCompType() {
        return "EvapoConcentrator2";
    }

    @Override
    public String getClassDescription() {
        return "Evapo-concentrator class\n\u0001 thermocoupler\n\n"
                + "author : A. Dupont   july 2020\n\nRef : ";
    }

    @Override
    public String[] getExergyType() {
        // returns exergy types
        String[] type = new String[9];
        type[0] = exergyType;
        type[1] = "false";
        type[2] = "External source";
        type[3] = "true";
        type[4] = "Internal exchange";
        type[5] = "false";
        type[6] = "Valuable exergy";
        type[7] = "false";
        type[8] = "Source T (\u00B0C)";
        return type;
    }

    @Override
    public void calculateProcess() {
        getDividerStructure();
        checkConsistency();
        if (isBuilt) {
            T0exer = getT0exer();

            /* Calcul des propriétés de la solution concentrée */
            Tgen = produit.getSatTemperature(Pconc, Xconc);
            Tgen_value.setText(Util.aff_d(Tgen - 273.15, 4));
            produit.CalcPropCorps(Tgen, Pconc, Xconc);

            getSubstProperties(nomCorps);
            Hconc = Hsubst;
            Sconc = Ssubst;

            mconc = mpoor * Xpoor / Xconc;
            mbuees = mpoor - mconc;
            
            Tbuees = Tgen;
            // creates the substance "water"
            Object obj = Corps.createSubstance(resIntTh_fr.getString("eau"));
            Corps eau = (Corps) obj;
            eau.CalcPropCorps(Tbuees, Pconc, 1.);
            Hbuees = eau.getState()[5];
            Sbuees = eau.getState()[6];

            /* Evaluates the thermal load */
            double loss = Util.lit_d(loss_value.getText());
            Qgen = (mconc * Hconc + mbuees * Hbuees - mpoor * Hpoor) * (1. + loss / 100.);

            /* Config des branches */
            vTransfo = new Vector[nBranches + 1];
            vPoints = new Vector[nBranches + 1];
            setupPoorSolution(mpoor, Tpoor, Ppoor, Xpoor);
            setupConcSolution(mconc, Tgen, Pconc, Xconc);
            setupBuees(mbuees, Tbuees, Pconc, 1.);

            updateDivider(vTransfo, vPoints, Tpoor, Hpoor);

            double share1 = Util.lit_d(thermoCoupler1_value.getText());
            updateThermoCoupler("vapor", Tgen, Tgen, Qgen * share1, mpoor);

            getUA("vapor");
            double deltaXhiVap = getExergyInput("vapor")[0];
            
            produit.CalcPropCorps(T0exer,1.,Xpoor);
            double refExer = produit.H-T0exer*produit.S;
            double deltaXhP = mpoor * (Hpoor - T0exer * Spoor-refExer);
            deltaXhPlus = deltaXhP;

            produit.CalcPropCorps(T0exer,1.,Xconc);
            refExer = produit.H-T0exer*produit.S;
            double deltaXhC = mconc * (Hconc - T0exer * Sconc-refExer);
            eau.CalcPropCorps(T0exer,Pbuees,0.);
            refExer = eau.H-T0exer*eau.S;
            double deltaXhB = mbuees * (Hbuees - T0exer * Sbuees-refExer);
            deltaXhProduct = deltaXhC + deltaXhB;

            deltaXhPlus = deltaXhP + deltaXhiVap;
            deltaXhi = deltaXhPlus - deltaXhProduct;

            etaExer = 1 - Math.abs(deltaXhi) / deltaXhPlus;

            Qgen_value.setText(Util.aff_d(Qgen, 3));
            Xpoor_value.setText(Util.aff_d(Xpoor, 3));
            Xconc_value.setText(Util.aff_d(Xconc, 3));
            
            ((ComposantExt) de).updateProcess(setEnergyTypes(poorSolutionProcess, 0.0, Qgen, 0.0));
        }
    }

    private void setupPoorSolution(double m, double T, double P, double X) {
        vTransfo[0] = new Vector();
        vPoints[0] = new Vector();
        vTransfo[0].addElement(poorSolutionProcess);
        vTransfo[0].addElement(new Double(m));
        vPoints[0].addElement(poorSolutionPoint);
        vPoints[0].addElement(new Double(T));
        vPoints[0].addElement(new Double(P));
        vPoints[0].addElement(new Double(X));
    }

    private void setupConcSolution(double m, double T, double P, double X) {
        vTransfo[1] = new Vector();
        vPoints[1] = new Vector();
        vTransfo[1].addElement(concSolutionProcess);
        vTransfo[1].addElement(new Double(m));
        vPoints[1].addElement(concSolutionPoint);
        vPoints[1].addElement(new Double(T));
        vPoints[1].addElement(new Double(P));
        vPoints[1].addElement(new Double(X));
    }

    private void setupBuees(double m, double T, double P, double X) {
        vTransfo[2] = new Vector();
        vPoints[2] = new Vector();
        vTransfo[2].addElement(bueesProcess);
        vTransfo[2].addElement(new Double(m));
        vPoints[2].addElement(bueesPoint);
        vPoints[2].addElement(new Double(T));
        vPoints[2].addElement(new Double(P));
        vPoints[2].addElement(new Double(X));
    }

    private void checkConsistency() {
        String[] Prop1 = new String[2];
        Vector vBranch[] = new Vector[2];
        isBuilt = true;
        concSolutionProcess = "";
        bueesProcess = "";

        if (nBranches == 2) {
            for (int j = 0; j < nBranches; j++) {
                Prop1[0] = "process";
                Prop1[1] = nomBranche[j];

                vBranch[j] = proj.getProperties(Prop1);
                String amont = (String) vBranch[j].elementAt(1);
                getPointProperties(amont);
                String nom = nomCorps;
                System.out.println(" ligne " + j + " nomCorps " + nomCorps);
                if (nom.equals(resIntTh_fr.getString("eau"))
                        == false) {
                    concSolutionProcess = nomBranche[j];
                    concSolutionPoint = amont;
                    Pconc = Ppoint;
                    Xconc = Xpoint;
                }
                if (nom.equals(resIntTh_fr.getString("eau"))) {
                    bueesProcess = nomBranche[j];
                    bueesPoint = amont;
                    Pbuees = Ppoint;
                    Hbuees = Hpoint;
                    Sbuees = Spoint;
                    Tbuees = Tpoint;
                }
            }
            if (bueesProcess.equals("") || concSolutionProcess.equals("")) {
                String msg = "Error on at least one of the branch substances";
                JOptionPane.showMessageDialog(de, msg);
                isBuilt = false;
            }
        } else {
            String msg = "Error on the number of branches which is "
                    + nBranches + " instead of 2";
            JOptionPane.showMessageDialog(de, msg);
            isBuilt = false;
        }

        poorSolutionProcess = mainProcess;
        Prop1[0] = "process";
        Prop1[1] = poorSolutionProcess;

        Vector vPropMain = proj.getProperties(Prop1);
        Double f = (Double) vPropMain.elementAt(3);
        mpoor = f;

        String aval = (String) vPropMain.elementAt(2);
        getPointProperties(aval);
        poorSolutionPoint = aval;
        Tpoor = Tpoint;
        Ppoor = Ppoint;
        Hpoor = Hpoint;
        Spoor = Spoint;
        Xpoor = Xpoint;
        String nom = nomCorps;
        Prop1[0] = "point";
        Prop1[1] = aval;

        vPropMain = proj.getProperties(Prop1);
        produit = (Corps) vPropMain.elementAt(0);
    }

    /* Function to read non default parameters */
    @Override
    public void readCompParameters(String ligne_data) {
        String valeur;

        Tgen = Util.lit_d(Util.extr_value(ligne_data, "Tgen_value"));
        Tgen_value.setText(Util.aff_d(Tgen, 3));

        Qgen = Util.lit_d(Util.extr_value(ligne_data, "Qgen_value"));
        Qgen_value.setText(Util.aff_d(Qgen, 3));

        Xpoor = Util.lit_d(Util.extr_value(ligne_data, "Xpoor_value"));
        Xpoor_value.setText(Util.aff_d(Xpoor, 3));

        Xconc = Util.lit_d(Util.extr_value(ligne_data, "Xconc_value"));
        Xconc_value.setText(Util.aff_d(Xconc, 3));

        valeur = Util.extr_value(ligne_data, "compRef");
        if (valeur != null) {
            compRef.setText(valeur);
        }

        valeur = Util.extr_value(ligne_data, "loss_value");
        if (valeur != null) {
            loss_value.setText(valeur);
        }

        valeur = Util.extr_value(ligne_data, "thermoCoupler1_value");
        if (valeur != null) {
            thermoCoupler1_value.setText(valeur);
        }

    }

    /* Function to save non default parameters */
    @Override
    public String saveCompParameters() {
        String h = "Tgen_value=" + Tgen_value.getText() + tab
                + "Qgen_value=" + Qgen_value.getText() + tab
                + "Xpoor_value=" + Xpoor_value.getText() + tab
                + "Xconc_value=" + Xconc_value.getText() + tab
                + "loss_value=" + loss_value.getText() + tab
                + "thermoCoupler1_value=" + thermoCoupler1_value.getText() + tab
                + "compRef=" + compRef.getText() + tab;
        return h;
    }

    @Override
    public double f_dicho(double X, double T, String fonc) {
        double P = 0.;
        if (fonc.equals("P_LiBr")) {
            P = produit.getSatPressure(T, X);
        }
        return (P);
    }

}
