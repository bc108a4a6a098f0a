/*
 * Stand-in for the simulation host's substance class (the host program can't be had here).
 * Plain physics only: water and steam from simple correlations, and the external substances
 * (cyveVia.ExtSubstance subclasses) through their own methods.
 */
package rg.corps;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import cyveVia.ExtSubstance;

public class Corps {

    /** the host's name of water, as the plug-ins read it from the IntTh bundle */
    public static final String WATER = ResourceBundle.getBundle("IntTh", Locale.getDefault()).getString("eau");

    static final double TC_WATER = 647.096, PC_WATER = 220.64, CP_LIQ = 4.18, CP_VAP = 1.9;

    public String nom;
    /** 1 water, 6 external substance */
    public int typeCorps;
    public ExtSubstance ext;
    public double M;
    /** state of the last CalcPropCorps: T (K), P (bar), x, v (m3/kg), h (kJ/kg), s (kJ/kg/K) */
    public double T, P, X, V, H, S;

    Corps(String nom, int typeCorps, double M) {
        this.nom = nom;
        this.typeCorps = typeCorps;
        this.M = M;
    }

    /**
       creates the substance of that name: water, or an external substance class (cyveVia is the
       default package); null if there is none
    */
    public static Corps createSubstance(String name) {
        if (name.equals(WATER)) return new Corps(WATER, 1, 18.01528);
        try {
            Object o = Class.forName(name.indexOf('.') < 0 ? "cyveVia." + name : name)
                .getDeclaredConstructor().newInstance();
            if (!(o instanceof ExtSubstance)) return null;
            Corps c = new Corps(name, 6, ((ExtSubstance) o).M);
            c.ext = (ExtSubstance) o;
            return c;
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    /** computes the state at T (K), P (bar) and x (quality, or the substance's own variable) */
    public void CalcPropCorps(double T, double P, double x) {
        this.T = T;
        this.P = P;
        this.X = x;
        if (ext != null) {
            H = ext.calcH(T, P, x);
            S = ext.calcS(T, P, x);
            V = ext.calcV(T, P, x);
            return;
        }
        double Ts = getSatTemperature(P, x);
        if (Math.abs(T - Ts) > 0.01) X = T < Ts ? 0. : 1.;
        else X = Math.max(0., Math.min(1., x));
        if (X < 1) Ts = T;
        // liquid at T, or saturated liquid plus the vaporised part, then superheated vapour
        double t = Ts - 273.15, hfg = hfg(Ts);
        double vl = 1./(1000.5 - 0.0188*t - 0.0035*t*t);
        H = CP_LIQ*t + X*hfg + X*CP_VAP*(T - Ts);
        S = CP_LIQ*Math.log(Ts/273.15) + X*(hfg/Ts + CP_VAP*Math.log(T/Ts));
        V = vl + X*(0.4615*T/(P*100.) - vl);
    }

    // latent heat of water (kJ/kg), Watson's form
    static double hfg(double T) {
        return T >= TC_WATER ? 0. : 2501.*Math.pow((TC_WATER - T)/(TC_WATER - 273.15), 0.35);
    }

    /** saturation pressure (bar) at T (K): Wagner and Pruss' equation for water */
    public double getSatPressure(double T, double x) {
        if (ext != null) return ext.getSatPressure(T, x);
        double tau = 1. - Math.min(T, TC_WATER)/TC_WATER;
        return PC_WATER*Math.exp(TC_WATER/T*(-7.85951783*tau + 1.84408259*Math.pow(tau, 1.5)
            - 11.7866497*Math.pow(tau, 3) + 22.6807411*Math.pow(tau, 3.5)
            - 15.9618719*Math.pow(tau, 4) + 1.80122502*Math.pow(tau, 7.5)));
    }

    /** saturation temperature (K) at P (bar) */
    public double getSatTemperature(double P, double x) {
        if (ext != null) return ext.getSatTemperature(P, x);
        double a = 150., b = TC_WATER;
        for (int i = 0; i < 60; i++) {
            double m = (a + b)/2.;
            if (getSatPressure(m, x) < P) a = m;
            else b = m;
        }
        return (a + b)/2.;
    }

    /** T (K) from h (kJ/kg) and P (bar) */
    public double getT_from_hP(double h, double P) {
        if (ext != null) return ext.getT_from_hP(h, P);
        return invert(h, P, true);
    }

    /** T (K) from s (kJ/kg/K) and P (bar) */
    public double getT_from_sP(double s, double P) {
        if (ext != null) return ext.getT_from_sP(s, P);
        return invert(s, P, false);
    }

    // bisection on T, h and s growing with T; the state is left at the T found
    double invert(double target, double P, boolean onH) {
        double a = 200., b = 3000.;
        for (int i = 0; i < 60; i++) {
            double m = (a + b)/2.;
            CalcPropCorps(m, P, 0.5);
            if ((onH ? H : S) < target) a = m;
            else b = m;
        }
        CalcPropCorps((a + b)/2., P, 0.5);
        return T;
    }

    /** the state: 0 T, 1 P, 2 x, 3 v, 4 u, 5 h, 6 s */
    public double[] getState() {
        return new double[] {T, P, X, V, H - P*V*100., H, S};
    }

    /** the state (getState order), then 7 the molar mass */
    public Vector getSubstProperties() {
        Vector v = new Vector();
        for (double d : getState()) v.addElement(Double.valueOf(d));
        v.addElement(Double.valueOf(M));
        return v;
    }
}
