package cyveVia;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Divider half of the pair: it computes the heat and water exchanged between the air and the water
 * and writes the three outgoing states.
 */
public class IndirectCoolingTowerOutlet extends ExtDivider {
    protected static ResourceBundle resIntTh_fr = ResourceBundle.getBundle("IntTh", Locale.getDefault());
    // variables du composant
    // declarations graphiques

    // Label
    JLabel JLabel1 = new JLabel();
    // Champs de Texte
    JTextField inletEpsi_value = new JTextField();
    // Label
    JLabel JLabel2 = new JLabel();
    // Champs de Texte
    JTextField outletEpsi_value = new JTextField();
    // Label
    JLabel JLabel3 = new JLabel();
    // Champs de Texte
    JTextField DeltaQprime_value = new JTextField();
    // Label
    JLabel JLabel4 = new JLabel();
    // Champs de Texte
    JTextField water_value = new JTextField();
    // Label
    JLabel JLabel5 = new JLabel();
    // Champs de Texte
    JTextField approach_value = new JTextField();
    // Label
    JLabel JLabel6 = new JLabel();
    // Champs de Texte
    JTextField range_value = new JTextField();
    // Label
    JLabel JLabel7 = new JLabel();
    // Champs de Texte
    JTextField compRef = new JTextField();

    String waterProcess, airProcess, waterPoint, airPoint;
    double airT, waterT, outletT, airP, airFlow;
    double DeltaQprime;
    String linkProcess;

    IndirectCoolingTowerInlet icti;
    String ictiName = "";

    // constructeur
    public IndirectCoolingTowerOutlet() {
        // construction de la fenetre de parametres specifique du composant

        JPanel1.setLayout(null);

        JPanel1.setBounds(0, 0, 400, 300);

        JLabel1.setText("inlet rel. humidity");
        JPanel1.add(JLabel1);
        JLabel1.setBounds(0, 0, 164, 24);
        JPanel1.add(inletEpsi_value);
        inletEpsi_value.setBounds(164, 0, 124, 24);
        inletEpsi_value.setText("0.8");
        inletEpsi_value.setEditable(false);

        JLabel2.setText("outlet rel. humidity");
        JPanel1.add(JLabel2);
        JLabel2.setBounds(0, 30, 164, 24);
        JPanel1.add(outletEpsi_value);
        outletEpsi_value.setBounds(164, 30, 124, 24);
        outletEpsi_value.setText("0.99");

        JLabel3.setText("ΔQ'");
        JPanel1.add(JLabel3);
        JLabel3.setBounds(0, 30 + 30, 164, 24);
        JPanel1.add(DeltaQprime_value);
        DeltaQprime_value.setBounds(164, 30 + 30, 124, 24);
        DeltaQprime_value.setText("10.");
        DeltaQprime_value.setEditable(false);

        JLabel4.setText("water involved");
        JPanel1.add(JLabel4);
        JLabel4.setBounds(0, 30 + 30 + 30, 164, 24);
        JPanel1.add(water_value);
        water_value.setBounds(164, 30 + 30 + 30, 124, 24);
        water_value.setText("0");
        water_value.setEditable(false);

        // zone de droite (non ajoutee au panneau)
        JLabel5.setText("approach (°C)");
        JLabel5.setBounds(300, 0, 164, 24);
        approach_value.setBounds(464, 0, 124, 24);
        approach_value.setText("10");
        approach_value.setEditable(false);

        JLabel6.setText("range (°C)");
        JLabel6.setBounds(300, 30, 164, 24);
        range_value.setBounds(464, 30, 124, 24);
        range_value.setText("10");
        range_value.setEditable(false);

        // header de la fenetre
        type = getCompType();
        // liste des thermocoupleurs
        thermoCouplerTypes = new String[1];
        thermoCouplerTypes[0] = "cooling tower";
    }

    public String getCompType() {
        return "indirect cooling tower outlet";
    }

    public String getClassDescription() {
        // doit renvoyer une chaine formatee par un caractere tabulation et /ou
        // n(nouvelle ligne)
        return "indirect cooling tower\none thermocoupler\n\nauthor : J. Martin  april 2006\n\nRef : CoolingTowers.doc";
    }

    public double getDeltaQprime() {
        return DeltaQprime;
    }

    public double getAirFlow() {
        return airFlow;
    }

    /**
     * The second pass starts from the point states and the divider vectors written by the first.
     */
    public void init() {
        getDividerStructure();
        checkConsistency();
        setupInlet();
        calculateProcess();
        // effectue une seconde fois
        calculateProcess();
    }

    // effectue le calcul du composant
    // appele lorsque la temperature change
    public void calculateProcess() {
        double epsi;
        // lire les proprietes de toutes les branches
        getDividerStructure();
        checkConsistency();
        // le calcul du mixer correspondant doit etre effectue : debits
        if (icti == null) {
            setupInlet();
        }
        if (icti == null) return;
        icti.calculateProcess();

        // --setW de la branche air amont
        // --lire Epsi, h du point amont
        if (isBuilt) {
            // When checkConsistency failed, nothing below runs and the fields and vectors from the
            // previous pass are kept.
            String[] args = new String[2];
            args[0] = "process";
            args[1] = icti.airProcess;
            Vector vProp = proj.getProperties(args); // proprietes de l'air
            // This is the air entering the inlet mixer (icti.airProcess), not the air branch of
            // this divider.
            String amont = (String) vProp.elementAt(2);
            getPointProperties(amont);

            // lit les proprietes de composition
            getSubstProperties(nomCorps);
            lecorps.getGasComposition();
            Tamont = Tpoint;

            getPointProperties(amont);
            double old_w = Wpoint;

            // create a value of w from the point to ensure epsi setting
            updatepoint(amont, false, 0., false, 0., false, 0., true, "setW and calculate all", old_w);
            getPointProperties(amont);
            System.out.println(amont + " w : " + Wpoint + " epsi : " + Epsipoint + " q' : " + QPrimepoint + " t' : "
                    + Tprimepoint + " M : " + Msubst + " M_sec : " + M_secpoint);

            // --on mesure le debit d'air amont
            Double f = (Double) vProp.elementAt(3);
            // Dry air flow removes the vapour: 10 kg/s at W = 0.01 gives 10 / 1.01 = 9.901 kg/s.
            airFlow = f.doubleValue(); // debit massique
            // on calcule le debit d'air sec
            double flow_as = airFlow / (1. + Wpoint);

            epsi = Epsipoint;

            inletEpsi_value.setText(Util.aff_d(epsi, 3));
            double hamont = QPrimepoint;

            // epsi de consigne en sortie
            args[0] = "process";
            args[1] = airProcess; // air en sortie
            vProp = proj.getProperties(args); // proprietes de l'air
            String aval = (String) vProp.elementAt(1); // point en sortie
            getPointProperties(aval);
            outletT = Tpoint;

            // The outlet relative humidity is the only editable field and sets the outlet state;
            // the defaults are 0.8 for the inlet and 0.99 for the outlet.
            epsi = Util.lit_d(outletEpsi_value.getText());
            // ce calcul signifie qu'on se donne epsi
            // -->on calcul q'
            updatepoint(aval, false, 0., false, 0., false, 0., true, "setEpsi and calculate", epsi);

            getPointProperties(aval);
            double haval = QPrimepoint;

            // Heat exchanged is the dry air flow times the rise in q' per kg of dry air: 9.901 ×
            // (80 − 30) = 495.05.
            DeltaQprime = flow_as * (haval - hamont);

            DeltaQprime_value.setText(Util.aff_d(DeltaQprime, 3));

            // on remet le point en etat de calcul
            updatepoint(aval, false, 0., false, 0., false, 0., true, "modHum", 0.);

            // Wpoint still holds the outlet humidity read after the epsi was imposed, since the
            // modHum update above is not read back.
            double outletFlow = flow_as * (1 + Wpoint);
            // delta de débit d'eau
            double waterFlow2 = (Wpoint - old_w) * flow_as;

            // Water taken up by the air: (0.03 − 0.01) × 9.901 = 0.198 kg/s.
            water_value.setText(Util.aff_d(waterFlow2, 5));

            // Approach is the water branch temperature minus the outlet air temperature; the
            // thermocoupler below gets the mean water flow, inlet flow minus half the water taken
            // up.
            approach_value.setText(Util.aff_d(waterT - outletT, 3));

            // on met à jour les thermocoupleurs
            updateThermoCoupler("cooling tower", Tamont, Tpoint, DeltaQprime, icti.waterFlow - waterFlow2 / 2);

            // One slot per outgoing branch plus the main process: index 0 air, 1 water, 2 main.
            vTransfo = new Vector[nBranches + 1];
            vPoints = new Vector[nBranches + 1];
            // on cree les vecteurs des branches (air, eau) et du processus principal
            setupVector(airProcess, airPoint, 0, outletFlow, airT, airP, 0.0);
            // The water leaving is the inlet water flow less what went into the air.
            setupVector(waterProcess, waterPoint, 1, icti.waterFlow - waterFlow2, waterT, airP, 0.0);
            setupVector(mainProcess, aval, 2, outletFlow + icti.waterFlow - waterFlow2, outletT, airP, 0.0);

            updateDivider(vTransfo, vPoints, outletT, haval);
        }

    }

    // saisies des valeurs de parametres analyse des lignes "ligne_data"
    // contenues dans le fichier charge
    public void readCompParameters(String ligne_data) {
        // A key absent from the line leaves its field unchanged.
        String valeur;
        valeur = Util.extr_value(ligne_data, "water_value");
        if (valeur != null) {
            water_value.setText(valeur);
        }

        valeur = Util.extr_value(ligne_data, "inletEpsi_value");
        if (valeur != null) {
            inletEpsi_value.setText(valeur);
        }

        valeur = Util.extr_value(ligne_data, "outletEpsi_value");
        if (valeur != null) {
            outletEpsi_value.setText(valeur);
        }

        valeur = Util.extr_value(ligne_data, "DeltaQprime_value");
        if (valeur != null) {
            DeltaQprime_value.setText(valeur);
        }

    }

    // sauvegarde des parametres specifiques au composant
    public String saveCompParameters() {
        // pour chaque parametre : nom_value= puis la valeur, separes par une tabulation
        String h = "inletEpsi_value=" + inletEpsi_value.getText() + tab;
        // The keys written here are the ones readCompParameters looks for.
        h = h + "outletEpsi_value=" + outletEpsi_value.getText() + tab;
        h = h + "DeltaQprime_value=" + DeltaQprime_value.getText() + tab;
        h = h + "water_value=" + water_value.getText() + tab;

        return h;
    }

    /**
     * Same two-branch rule as the inlet; the water is recognised by name before the composition is
     * read, and a branch that is neither water nor air shows no message of its own. linkProcess is
     * set only when there are two branches.
     */
    private void checkConsistency() {
        // verification que l'on a 2 branches
        // l'une contient de l'eau, l'autre un gaz contenant H20

        String[] args = new String[2];

        Vector vBranch[] = new Vector[2]; // proprietes des processus des branches
        String aval, nom;

        isBuilt = true;
        waterProcess = "";
        airProcess = "";
        // verification du nombre de branches
        if (nBranches == 2) {
            // recupere les proprietes de branche
            for (int j = 0; j < nBranches; j++) {
                // on recupere les proprietes du processus sur la branche
                args[0] = "process";
                args[1] = nomBranche[j];
                vBranch[j] = proj.getProperties(args); // proprietes du
                // processus

                // on recupere les proprietes du point de la branche
                aval = (String) vBranch[j].elementAt(2);
                getPointProperties(aval);
                nom = nomCorps;
                System.out.println(" ligne " + j + " nomCorps " + nomCorps);

                if (nom.equals(resIntTh_fr.getString("eau"))) { // l'eau
                    waterProcess = nomBranche[j];
                    waterPoint = aval;
                    waterT = Tpoint;

                }
                // methode qui lit les proprietes de composition
                getSubstProperties(nomCorps);

                if (typeSubst == 4) { // gaz compose
                    // On lit la composition
                    Vector vComp = lecorps.getGasComposition();
                    System.out.println(" nbElements " + vComp.elementAt(0));
                    // verification de la presence d'eau dans la composition
                    if (!Util.contains(vComp, "H2O")) {
                        String msg = "Error on inlet substance,which is not a gas containing H2O";
                        JOptionPane.showMessageDialog(tfe, msg);
                    }

                    // A composite gas holding N2 and O2 is kept as the air, even after the
                    // missing-H2O dialog.
                    if (Util.contains(vComp, "N2") && Util.contains(vComp, "O2")) { // l'air
                        airProcess = nomBranche[j];
                        airPoint = aval;
                        airT = Tpoint;
                        airP = Ppoint;
                    }
                }

            }
            if (airProcess.equals("") || waterProcess.equals("")) { // pas
                // d'air
                // ou
                // d'eau
                String msg = "Error on at least one of the branch substances";
                JOptionPane.showMessageDialog(de, msg);
                isBuilt = false;
            }

            // stockage du nom du processus principal
            linkProcess = mainProcess;

        } else { // erreur sur le nombre de branches
            String msg = "Error on the number of branches which is " + nBranches + " instead of 2";
            JOptionPane.showMessageDialog(de, msg);
            isBuilt = false;
        }

    }

    void setupInlet() {
        // on recherche un inlet indirect cooling tower de meme processus que
        // le courant mix
        // quelle est la(les) autre(s) instance(s) definie(s) dans le graphe?
        Vector vExt = proj.getExternalClassInstances();

        boolean test = false;

        for (int i = 0; i < vExt.size(); i++) {
            // chaque element decrit une instance
            Object obj[] = new Object[6];
            obj = (Object[]) vExt.elementAt(i);

            // on va iterer parmi ces elements...
            // le premier champ est le type d'information
            String type = (String) obj[0];
            if (type.equals("node")) {
                // on a une instance de noeud
                // quel est le process qui la contient?
                String main = (String) obj[4];
                // quel est son type ?
                String nodeType = (String) obj[3];
                // The last matching inlet in the list is kept.
                if (main.equals(linkProcess) && nodeType.equals("indirect cooling tower inlet")) {
                    icti = (IndirectCoolingTowerInlet) obj[1];
                    ictiName = (String) obj[2];

                    if (icti != null) {
                        test = true;
                    }
                }
            }
        }

        if (!test) {
            String msg = "Impossible to build the inlet node.\nCheck that its class is available in cyveVia2.zip or extUser2.zip";
            JOptionPane.showMessageDialog(new JFrame(), msg);
        }

    }

}
