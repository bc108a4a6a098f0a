package cyveVia;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Mixer half of a cooling tower pair: it only checks its two inlet branches and keeps the water
 * data, and the paired outlet node, found on the same main process, does the calculation.
 */
public class IndirectCoolingTowerInlet extends ExtMixer {
    protected static ResourceBundle resIntTh_fr = ResourceBundle.getBundle("IntTh", Locale.getDefault());
    // variables du composant
    // declarations graphiques

    JLabel JLabel10 = new JLabel();

    double waterT, waterH, waterFlow;
    String linkProcess, linkPoint;
    String waterProcess, airProcess, waterPoint, airPoint;

    IndirectCoolingTowerOutlet outletCT;
    String outletCTName = "";

    // constructeur
    public IndirectCoolingTowerInlet() {
        // construction de la fenetre de parametres specifique du composant
        JPanel1.setLayout(null);

        JPanel1.setBounds(0, 0, 600, 150);

        JLabel10.setText("settings and calculations are made from the component outlet frame");
        JPanel1.add(JLabel10);
        JLabel10.setBounds(0, 22, 400, 20);

        // header de la fenetre
        type = getCompType();
        // pas de prise de temperature...
        thermoCouplerTypes = new String[0];

    }

    /**
     * setupOutlet matches on linkProcess, which checkConsistency sets, so the calls must stay in
     * this order.
     */
    public void init() {
        getMixerStructure();
        checkConsistency();
        setupOutlet();
    }

    public String getCompType() {
        return "indirect cooling tower inlet";
    }

    public String getClassDescription() {
        // doit renvoyer une chaine formatee par un caractere tabulation et /ou
        // n(nouvelle ligne)
        return "indirect cooling tower\ninlet mixer\n\nauthor : J. Martin  april 2006\n\nRef : CoolingTowers.doc";
    }

    // effectue le calcul du composant
    // appele lorsque la temperature change
    public void calculateProcess() {
        // le calcul du melange doit etre effectue
        getMixerStructure();
        checkConsistency();
    }

    /**
     * Needs exactly two upstream branches: one composite gas holding N2 and O2, taken as the air,
     * and one whose substance name equals the "eau" resource, taken as the water; otherwise a
     * dialog is shown and isBuilt is false.
     */
    private void checkConsistency() {
        // verification qu'il s'agit bien d'un melange d'air et d'eau
        // qui entrent dans le tour de refroidissement
        String[] args = new String[2];

        Vector vBranch[] = new Vector[2]; // proprietes des processus des branches
        String aval;

        // Resets the branch names so that a branch found in an earlier call cannot satisfy the
        // empty-name check below.
        isBuilt = true;
        airProcess = "";
        waterProcess = "";

        // verification du nombre de branches d'amont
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
                // appel methode qui calcul les proprietes du corps au point
                lecorps.CalcPropCorps(Tpoint, Ppoint, 1.);
                // methode qui lit les proprietes de composition
                getSubstProperties(nomCorps);

                String nom = nomCorps;
                if (typeSubst == 4) { // gaz compose
                    // On lit la composition
                    Vector vComp = lecorps.getGasComposition();
                    // A composite gas without H2O only raises a dialog; if it holds N2 and O2 it
                    // is still kept as the air branch.
                    if (Util.contains(vComp, "N2") && Util.contains(vComp, "O2")) { // l'air
                        airProcess = nomBranche[j];
                        airPoint = aval;
                    }
                    // verification de la presence d'eau dans la composition
                    if (!Util.contains(vComp, "H2O")) {
                        String msg = "Error on inlet substance,which is not a gas containing H2O";
                        JOptionPane.showMessageDialog(me, msg);
                    }
                } else {
                    if (nom.equals(resIntTh_fr.getString("eau"))) { // l'eau
                        waterProcess = nomBranche[j];
                        waterPoint = aval;
                    } else { // erreur
                        String msg = "Error: the one of inlet substances is inadequate";
                        JOptionPane.showMessageDialog(me, msg);
                    }
                }
            }
            if (airProcess.equals("") || waterProcess.equals("")) { // pas
                // d'air
                // ou
                // d'eau
                String msg = "Error on at least one of the branch substances";
                JOptionPane.showMessageDialog(me, msg);
                isBuilt = false;
            }
        } else { // erreur sur le nombre de branches
            String msg = "Error on the number of branches which is " + nBranches + " instead of 2";
            JOptionPane.showMessageDialog(me, msg);
            isBuilt = false;
        }

        // variables de travail de l'eau
        args = new String[2];
        args[0] = "process";
        args[1] = waterProcess;
        Vector vProp = proj.getProperties(args); // proprietes de l'eau
        // In process properties, element 3 is the mass flow and element 2 the downstream point.
        Double f = (Double) vProp.elementAt(3);
        waterFlow = f.doubleValue(); // debit massique
        aval = (String) vProp.elementAt(2);
        getPointProperties(aval);
        // The outlet node reads waterT, waterH and waterFlow after calling calculateProcess on
        // this node.
        waterT = Tpoint;
        waterH = Hpoint;

        // on recupere le nom du processus de sortie
        linkProcess = mainProcess;
        args[0] = "process";
        args[1] = linkProcess;
        Vector vPropMain = proj.getProperties(args);

        aval = (String) vPropMain.elementAt(2);
        // on lit les proprietes pour le point de sortie
        getPointProperties(aval);
        linkPoint = aval;

    }

    /**
     * Each instance entry is read as [0] kind, [1] instance, [2] name, [3] node type, [4]
     * containing process; if several match, the last one is kept.
     */
    void setupOutlet() {
        // on recherche un outlet indirect cooling tower de meme processus que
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
                if (main.equals(linkProcess) && nodeType.equals("indirect cooling tower outlet")) {
                    outletCT = (IndirectCoolingTowerOutlet) obj[1];
                    outletCTName = (String) obj[2];

                    // A matching entry with a null instance does not count as found.
                    if (outletCT != null) {
                        test = true;
                    }
                }
            }
        }

        if (!test) {
            String msg = "Impossible to build the outlet node.\nCheck that its class is available in cyveVia2.zip or extUser2.zip";
            // No parent component is at hand here, so the dialog gets a new frame.
            JOptionPane.showMessageDialog(new JFrame(), msg);
        }

    }

}
