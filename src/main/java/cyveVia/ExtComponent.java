package cyveVia;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;

import rg.corps.Corps;
import rg.thopt.ComposantExt;
import rg.thopt.Projet;

/**
   common parent of the external processes and nodes: what the host gives them (the project, the
   host component, the parameter panel), the point and substance readers, the thermocouplers and
   the energy and exergy exchanges with the host.
*/
public class ExtComponent {

    public Projet proj;
    /** the host component wrapping this one (a ComposantExt) */
    public Component tfe;
    public JPanel JPanel1 = new JPanel();
    public String type = "";
    public String[] thermoCouplerTypes = new String[0];
    /** separator of the saved parameters */
    public String tab = "\t";

    // point read by getPointProperties
    public double Tpoint, Ppoint, Hpoint, Spoint, Xpoint, Vpoint, Wpoint, Epsipoint, QPrimepoint, Tprimepoint, M_secpoint;
    public String nomCorps;
    public Corps lecorps;
    // substance read by getSubstProperties
    public double Hsubst, Ssubst, Msubst;
    public int typeSubst;

    // exergy balance, used by the host when setExergyExtensor(true)
    public double tauPlus, deltaXhPlus, xqPlus, tauProduct, deltaXhProduct, etaExer, deltaXhi;
    public String exergyType = "";
    public boolean exergyExtensor;

    public String getCompType() {
        return type;
    }

    public String getClassDescription() {
        return "";
    }

    public void init() {
    }

    public void calculateProcess() {
    }

    public void readCompParameters(String ligne_data) {
    }

    public String saveCompParameters() {
        return "";
    }

    String getCompName() {
        return ((ComposantExt) tfe).getCompName();
    }

    /**
       reads the state of a point and its substance (nothing changes for an unknown point)
    */
    public void getPointProperties(String name) {
        PointThopt pt = new PointThopt(proj, name);
        if (pt.lecorps == null) return;
        lecorps = pt.lecorps;
        nomCorps = pt.nomCorps;
        Tpoint = pt.T;
        Ppoint = pt.P;
        Xpoint = pt.X;
        Vpoint = pt.V;
        Hpoint = pt.H;
        Spoint = pt.S;
        Wpoint = pt.W;
        Epsipoint = pt.Epsi;
        QPrimepoint = pt.QPrime;
        Tprimepoint = pt.Tprime;
        M_secpoint = pt.M_sec;
    }

    /**
       reads the substance of that name in the state of its last calculation
    */
    public void getSubstProperties(String name) {
        String[] args = {"substance", name};
        Vector v = proj.getProperties(args);
        if (v.size() == 0) return;
        Corps c = (Corps) v.elementAt(0);
        Hsubst = c.H;
        Ssubst = c.S;
        Msubst = c.M;
        typeSubst = c.typeCorps;
    }

    /**
       sets T, P and X of a point as flagged, then with humid the task: "setW and calculate q'",
       "setW and calculate all" (value w), "setEpsi and calculate" (value the relative humidity),
       "modHum"; the host then computes the point again
    */
    public void updatepoint(String name, boolean setT, double T, boolean setP, double P, boolean setX, double X,
                            boolean humid, String task, double value) {
        proj.updatepoint(name, setT, T, setP, P, setX, X, humid, task, value);
    }

    /**
       gives the thermocoupler of that type its temperatures, its heat Q (kW, > 0 when the
       component receives it) and the flow of the component's fluid
    */
    public void updateThermoCoupler(String type, double Tin, double Tout, double Q, double flow) {
        proj.updateThermoCoupler(getCompName(), type, Tin, Tout, Q, flow);
    }

    /**
       the same; the two last arguments (true and 10 in every caller) are not used
    */
    public void updateThermoCoupler(String type, double Tin, double Tout, double Q, double flow, boolean b, double d) {
        updateThermoCoupler(type, Tin, Tout, Q, flow);
    }

    double[] getThermoCoupler(String type) {
        String[] args = {"thermocoupler", getCompName(), type};
        Vector v = proj.getProperties(args);
        double[] d = new double[6];
        for (int i = 0; i < v.size(); i++) d[i] = ((Double) v.elementAt(i)).doubleValue();
        return d;
    }

    /** UA (kW/K) of the thermocoupler of that type */
    public double getUA(String type) {
        return getThermoCoupler(type)[4];
    }

    /** [0] the exergy (kW) the thermocoupler of that type brings to the component */
    public double[] getExergyInput(String type) {
        return new double[] {getThermoCoupler(type)[5]};
    }

    /** the exergy reference temperature (K) */
    public double getT0exer() {
        String[] args = {"project", ""};
        return ((Double) proj.getProperties(args).elementAt(2)).doubleValue();
    }

    /** [0] the exergy type */
    public String[] getExergyType() {
        return new String[] {exergyType};
    }

    public void setExergyExtensor(boolean b) {
        exergyExtensor = b;
    }

    /**
       the energies of a process (kW) for the host's balance, to hand to ComposantExt.updateProcess
    */
    public String setEnergyTypes(String process, double useful, double purchased, double other) {
        return "process=" + process + tab + "useful=" + Util.aff_d(useful) + tab + "purchased="
            + Util.aff_d(purchased) + tab + "other=" + Util.aff_d(other) + tab;
    }
}
