package cyveVia;

import java.util.Vector;

/**
   base class of the external substances: the host reads their fields and calls their methods
   (T in K, P in bar, h in kJ/kg, s in kJ/kg/K, v in m3/kg, Cv and Cp in J/kg/K).
*/
public class ExtSubstance implements Inversable {

    public String type = "";
    public double M, PC, TC, VC, Tmini, Tmaxi, Pmaxi;
    public String chemForm = "";
    public int typeCorps;
    public Vector vMixtures = new Vector();
    /** x of the state inverted by getT_from_hP and getT_from_sP, set by the host */
    public double xState;

    public ExtSubstance() {
    }

    /**
       the type shown by the host: by default the composition type
    */
    public String getType() {
        return getCompType();
    }

    /**
       returns the type field (getType() does not come back here)
    */
    public String getCompType() {
        return type;
    }

    public String getClassDescription() {
        return "";
    }

    public double calcH(double T, double P, double x) {
        return 0.;
    }

    public double calcS(double T, double P, double x) {
        return 0.;
    }

    public double calcV(double T, double P, double x) {
        return 0.;
    }

    public double calcCv(double T, double P, double x) {
        return 0.;
    }

    public double calcCp(double T, double P, double x) {
        return calcCv(T, P, x);
    }

    public double getLiquidViscosity(double T) {
        return 0.;
    }

    public double getVaporViscosity(double T) {
        return 0.;
    }

    public double getLiquidConductivity(double T) {
        return 0.;
    }

    public double getVaporConductivity(double T) {
        return 0.;
    }

    public double getSatPressure(double T, double x) {
        return 0.;
    }

    public double getSatTemperature(double P, double x) {
        return 0.;
    }

    // T from h and P, by dichotomy between Tmini and Tmaxi
    public double getT_from_hP(double h, double P) {
        return Util.dicho_T(this, h, P, "calcH", Tmini, Tmaxi, 1.e-4);
    }

    // T from s and P, by dichotomy between Tmini and Tmaxi
    public double getT_from_sP(double s, double P) {
        return Util.dicho_T(this, s, P, "calcS", Tmini, Tmaxi, 0.000001);
    }

    public double f_dicho(double X, double P, String fonc) {
        if (fonc.equals("calcS")) return calcS(X, P, xState);
        if (fonc.equals("calcH")) return calcH(X, P, xState);
        return 0;
    }
}
