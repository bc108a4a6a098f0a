/*
 * Stand-in for the simulation host's substance class (the host program can't be had here).
 * Plain physics only: water, steam and a refrigerant from simple correlations, ideal gases and their mixtures
 * with heat capacities cp = a + b*T + c/T^2, and the external substances (cyveVia.ExtSubstance
 * subclasses) through their own methods. Enthalpies are zero at 0 °C: liquid for water, gas for
 * the gases; the moist gas enthalpy q' counts the water vapour's latent heat from liquid water.
 */
package rg.corps;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import cyveVia.ExtSubstance;
import rg.thopt.Projet;

public class Corps {

    /** the host's name of water, as the plug-ins read it from the IntTh bundle */
    public static final String WATER = ResourceBundle.getBundle("IntTh", Locale.getDefault()).getString("eau");

    static final double TC_WATER = 647.096, PC_WATER = 220.64, CP_LIQ = 4.18, R = 8.31446,
        T0 = 273.15, M_H2O = 18.01528;

    /**
       the fluids with a liquid and a vapour: name, molar mass, cp of the liquid and of the vapour
       (kJ/kg/K), latent heat at 0 °C (kJ/kg), critical T (K), h and s of the liquid at 0 °C,
       liquid density a + b.t + c.t^2 (kg/m3, t in °C), ln Psat(bar) = A - B/T (water: Wagner and
       Pruss' equation)
    */
    static final Object[][] FLUIDS = {
        {WATER, M_H2O, CP_LIQ, 1.9, 2501., TC_WATER, 0., 0., 1000.5, -0.0188, -0.0035, 0., 0.},
        {"R134a", 102.03, 1.4, 0.95, 198.6, 374.21, 200., 1., 1294., -3.4, 0., 10.938, 2699.},
    };

    /** the gases: name, molar mass (kg/kmol), cp = a + b*T + c/T^2 (kJ/kmol/K), LHV (kJ/kmol) */
    static final Object[][] GASES = {
        {"N2", 28.0134, 27.87, 4.27e-3, 0., 0.},
        {"O2", 31.9988, 29.96, 4.18e-3, -1.67e5, 0.},
        {"H2O", M_H2O, 30.54, 10.29e-3, 0., 0.},
        {"CO2", 44.0095, 44.14, 9.04e-3, -8.54e5, 0.},
        {"H2", 2.01588, 27.28, 3.26e-3, 0.50e5, 241820.},
        {"CO", 28.0101, 28.41, 4.10e-3, -0.46e5, 282990.},
        {"CH4 ` m\u00E9thane", 16.0425, 23.64, 47.86e-3, -1.92e5, 802300.},
        {"Ar", 39.948, 20.786, 0., 0., 0.},
    };

    public String nom;
    /** 1 water or refrigerant, 3 pure gas, 4 gas mixture, 6 external substance */
    public int typeCorps;
    public ExtSubstance ext;
    /** the row of FLUIDS of water or a refrigerant */
    Object[] fluid;
    public double M;
    /** gases: the components (rows of GASES) and their molar fractions */
    Object[][] gas = new Object[0][];
    double[] fracMol = new double[0];
    /** state of the last CalcPropCorps: T (K), P (bar), x, v (m3/kg), h (kJ/kg), s (kJ/kg/K) */
    public double T, P, X, V, H, S;

    Corps(String nom, int typeCorps, double M) {
        this.nom = nom;
        this.typeCorps = typeCorps;
        this.M = M;
    }

    /** an ideal gas mixture with no component yet */
    public Corps(String nom) {
        this(nom, 4, 0.);
    }

    /**
       the substance of that name: the current project's, or else a new one, water or a
       refrigerant, a pure gas, or an external substance class (cyveVia is the default package);
       null if there is none
    */
    public static Corps createSubstance(String name) {
        if (Projet.current != null && Projet.current.substances.containsKey(name)) return Projet.current.substances.get(name);
        for (Object[] f : FLUIDS) {
            if (!f[0].equals(name)) continue;
            Corps c = new Corps(name, 1, d(f, 1));
            c.fluid = f;
            return c;
        }
        if (gasRow(name) != null) {
            Corps c = new Corps(name, 3, 0.);
            c.setComposition(new String[] {name}, new double[] {1.});
            return c;
        }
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

    static Object[] gasRow(String name) {
        for (Object[] row : GASES) if (row[0].equals(name)) return row;
        return null;
    }

    static double d(Object[] row, int i) {
        return (Double) row[i];
    }

    /** sets the components (known gases) and their molar fractions */
    public void setComposition(String[] names, double[] fractions) {
        gas = new Object[names.length][];
        M = 0.;
        for (int i = 0; i < names.length; i++) {
            gas[i] = gasRow(names[i]);
            if (gas[i] == null) throw new IllegalArgumentException("unknown gas: " + names[i]);
            M += fractions[i]*d(gas[i], 1);
        }
        fracMol = fractions.clone();
    }

    public boolean isGas() {
        return typeCorps == 3 || typeCorps == 4;
    }

    // molar enthalpy (kJ/kmol) of a gas, zero at 0 °C
    static double hMol(Object[] g, double T) {
        return d(g, 2)*(T - T0) + d(g, 3)/2.*(T*T - T0*T0) - d(g, 4)*(1./T - 1./T0);
    }

    // molar entropy (kJ/kmol/K) of a gas at 1 bar, zero at 0 °C
    static double sMol(Object[] g, double T) {
        return d(g, 2)*Math.log(T/T0) + d(g, 3)*(T - T0) - d(g, 4)/2.*(1./(T*T) - 1./(T0*T0));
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
        if (isGas()) {
            H = 0.;
            S = 0.;
            for (int i = 0; i < gas.length; i++) {
                H += fracMol[i]*hMol(gas[i], T);
                if (fracMol[i] > 0) S += fracMol[i]*(sMol(gas[i], T) - R*Math.log(fracMol[i]*P));
            }
            H /= M;
            S /= M;
            V = R*T/(M*P*100.);
            return;
        }
        double Ts = getSatTemperature(P, x);
        if (Math.abs(T - Ts) > 0.01) X = T < Ts ? 0. : 1.;
        else X = Math.max(0., Math.min(1., x));
        if (X < 1) Ts = T;
        // liquid at T, or saturated liquid plus the vaporised part, then superheated vapour
        double t = Ts - T0, cpL = d(fluid, 2), cpV = d(fluid, 3), Tc = d(fluid, 5);
        double hfg = Ts >= Tc ? 0. : d(fluid, 4)*Math.pow((Tc - Ts)/(Tc - T0), 0.35);
        double vl = 1./(d(fluid, 8) + d(fluid, 9)*t + d(fluid, 10)*t*t);
        H = d(fluid, 6) + cpL*t + X*hfg + X*cpV*(T - Ts);
        S = d(fluid, 7) + cpL*Math.log(Ts/T0) + X*(hfg/Ts + cpV*Math.log(T/Ts));
        V = vl + X*(R/M*T/(P*100.) - vl);
    }

    /** saturation pressure (bar) at T (K), of water for a gas */
    public double getSatPressure(double T, double x) {
        if (ext != null) return ext.getSatPressure(T, x);
        if (fluid != null && d(fluid, 12) > 0) return Math.exp(d(fluid, 11) - d(fluid, 12)/T);
        double tau = 1. - Math.min(T, TC_WATER)/TC_WATER;
        return PC_WATER*Math.exp(TC_WATER/T*(-7.85951783*tau + 1.84408259*Math.pow(tau, 1.5)
            - 11.7866497*Math.pow(tau, 3) + 22.6807411*Math.pow(tau, 3.5)
            - 15.9618719*Math.pow(tau, 4) + 1.80122502*Math.pow(tau, 7.5)));
    }

    /** saturation temperature (K) at P (bar) */
    public double getSatTemperature(double P, double x) {
        if (ext != null) return ext.getSatTemperature(P, x);
        double a = 150., b = fluid == null ? TC_WATER : d(fluid, 5);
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

    /** T (K) from h (kJ/kg), P (bar) and the x of the state, which an external substance inverts at */
    public double getT_from_hP(double h, double P, double x) {
        if (ext != null) ext.xState = x;
        return getT_from_hP(h, P);
    }

    /** T (K) from s (kJ/kg/K), P (bar) and the x of the state */
    public double getT_from_sP(double s, double P, double x) {
        if (ext != null) ext.xState = x;
        return getT_from_sP(s, P);
    }

    /** T (K) from s (kJ/kg/K) and P (bar) */
    public double getT_from_sP(double s, double P) {
        if (ext != null) return ext.getT_from_sP(s, P);
        return invert(s, P, false);
    }

    // bisection on T, h and s growing with T; the state is left at the T found, with the
    // quality that gives the target when it is two-phase
    double invert(double target, double P, boolean onH) {
        double a = 200., b = 3000.;
        for (int i = 0; i < 60; i++) {
            double m = (a + b)/2.;
            CalcPropCorps(m, P, 0.5);
            if ((onH ? H : S) < target) a = m;
            else b = m;
        }
        CalcPropCorps((a + b)/2., P, 0.);
        double v0 = onH ? H : S;
        CalcPropCorps(T, P, 1.);
        double v1 = onH ? H : S;
        if (v1 > v0) CalcPropCorps(T, P, Math.min(1., Math.max(0., (target - v0)/(v1 - v0))));
        return T;
    }

    /** the state: 0 T, 1 P, 2 x, 3 v, 4 u, 5 h, 6 s */
    public double[] getState() {
        return new double[] {T, P, X, V, H - P*V*100., H, S};
    }

    /** the state (getState order), then 7 the molar mass, 8 to 12 unused, 13 the LHV (kJ/kg) */
    public Vector getSubstProperties() {
        Vector v = new Vector();
        for (double d : getState()) v.addElement(Double.valueOf(d));
        v.addElement(Double.valueOf(M));
        for (int i = 8; i < 13; i++) v.addElement(Double.valueOf(0.));
        v.addElement(Double.valueOf(getLHV()));
        return v;
    }

    /** lower heating value (kJ/kg) of a gas */
    public double getLHV() {
        double lhv = 0.;
        for (int i = 0; i < gas.length; i++) lhv += fracMol[i]*d(gas[i], 5);
        return M > 0 ? lhv/M : 0.;
    }

    /**
       the composition: 0 Integer number of components, 1 String[] names, 2 Double[] molar
       fractions, 3 Double[] mass fractions, 4 Double[] molar masses, 5 Double LHV (kJ/kg); a new
       copy at each call
    */
    public Vector getGasComposition() {
        int n = gas.length;
        String[] names = new String[n];
        Double[] mol = new Double[n], mass = new Double[n], molarMass = new Double[n];
        for (int i = 0; i < n; i++) {
            names[i] = (String) gas[i][0];
            mol[i] = fracMol[i];
            molarMass[i] = d(gas[i], 1);
            mass[i] = fracMol[i]*d(gas[i], 1)/M;
        }
        Vector v = new Vector();
        v.addElement(Integer.valueOf(n));
        v.addElement(names);
        v.addElement(mol);
        v.addElement(mass);
        v.addElement(molarMass);
        v.addElement(Double.valueOf(getLHV()));
        return v;
    }

    /**
       changes the composition from the names (1) and molar fractions (2) of a composition
       vector; the molar masses and mass fractions are the host's own. A vector starting with
       Integer -1, then "setGasHum" and a text value, sets the humidity w (kg water/kg dry gas).
    */
    public void updateGasComposition(Vector v) {
        if (((Integer) v.elementAt(0)).intValue() == -1) {
            if (v.elementAt(1).equals("setGasHum")) setHumidity(Double.parseDouble((String) v.elementAt(2)));
            return;
        }
        String[] names = (String[]) v.elementAt(1);
        Double[] mol = (Double[]) v.elementAt(2);
        double[] x = new double[names.length];
        for (int i = 0; i < x.length; i++) x[i] = mol[i].doubleValue();
        setComposition(names, x);
    }

    /** molar fraction of water vapour */
    double xH2O() {
        for (int i = 0; i < gas.length; i++) if (gas[i][0].equals("H2O")) return fracMol[i];
        return 0.;
    }

    /** molar mass of the dry gas */
    public double getMsec() {
        double xw = xH2O();
        return xw < 1 ? (M - xw*M_H2O)/(1. - xw) : 0.;
    }

    /** humidity ratio w (kg water/kg dry gas) */
    public double getW() {
        double xw = xH2O();
        return xw < 1 ? xw*M_H2O/(getMsec()*(1. - xw)) : 0.;
    }

    /** sets the humidity ratio w, the dry gas keeping its composition (water is added if absent) */
    public void setHumidity(double w) {
        double Msec = getMsec(), xw = w*Msec/(M_H2O + w*Msec), old = xH2O();
        int n = gas.length, iw = -1;
        for (int i = 0; i < n; i++) if (gas[i][0].equals("H2O")) iw = i;
        String[] names = new String[iw < 0 ? n + 1 : n];
        double[] x = new double[names.length];
        for (int i = 0; i < n; i++) {
            names[i] = (String) gas[i][0];
            x[i] = fracMol[i]*(1. - xw)/(1. - old);
        }
        if (iw < 0) iw = n;
        names[iw] = "H2O";
        x[iw] = xw;
        setComposition(names, x);
    }

    /** humidity ratio of the gas at T (K), P (bar) and the relative humidity epsi */
    public double getW(double T, double P, double epsi) {
        double pv = Math.min(epsi*getSatPressure(T, 0.), 0.999*P);
        return M_H2O/getMsec()*pv/(P - pv);
    }

    /**
       enthalpy q' (kJ) of the gas holding w kg of water per kg of dry gas, per kg of dry gas, at T
       (K), the water vapour counting its latent heat from liquid water at 0 °C
    */
    public double getQprime(double T, double w) {
        double xw = xH2O(), Msec = getMsec(), q = w*(2501. + hMol(gasRow("H2O"), T)/M_H2O);
        for (int i = 0; i < gas.length; i++)
            if (!gas[i][0].equals("H2O")) q += fracMol[i]/(1. - xw)*hMol(gas[i], T)/Msec;
        return q;
    }

    /**
       moist gas at T (K) and P (bar): w (kg water/kg dry gas), relative humidity, q' (kJ/kg dry
       gas), t' the adiabatic saturation temperature (°C), dry gas molar mass, condensed water
       (kg/kg dry gas, beyond saturation)
    */
    public double[] getMoistProperties(double T, double P) {
        double w = getW(), q = getQprime(T, w), a = T, b = T;
        if (w < getW(T, P, 1.)) {
            for (a = 200.; b - a > 1e-6; ) {
                double m = (a + b)/2., ws = getW(m, P, 1.);
                if (getQprime(m, ws) - (ws - w)*CP_LIQ*(m - T0) < q) a = m;
                else b = m;
            }
        }
        return new double[] {w, xH2O()*P/getSatPressure(T, 0.), q, (a + b)/2. - T0, getMsec(),
            Math.max(0., w - getW(T, P, 1.))};
    }

    /**
       burns a fuel with an oxidizer, as ExtMixer.calcExternalCombustion asks. Settings: 0 the
       oxidizer, 1 the fuel, 2 and 3 their flows (kg/s), 6 the CO2 dissociation rate, 12 the fuel
       enthalpy (kJ/kg), 15 a heat load (kJ/kmol of fuel), 18 the outlet gas, 20 the oxidizer
       enthalpy (kJ/kg), 21 the share of the heat kept by the chamber; the others are not used.
       The combustible components (H2, CO, methane) burn completely while the O2 lasts; a share
       of the CO2 formed dissociates into CO and O2.
       @return 0 the outlet gas, with the products as its composition, 1 its temperature (K),
       2 lambda (O2 brought / O2 needed), 3 the outlet flow (kg/s), 4 the share of the fuel burnt,
       5 the CO2 dissociation rate, 6 the enthalpy change (kW)
    */
    public static Vector calcCombustion(Vector settings) {
        Corps ox = (Corps) settings.elementAt(0), fuel = (Corps) settings.elementAt(1), out = (Corps) settings.elementAt(18);
        double mOx = (Double) settings.elementAt(2), mF = (Double) settings.elementAt(3), k = (Double) settings.elementAt(6);
        double nF = mF/fuel.M;
        double Hin = mOx*(Double) settings.elementAt(20) + mF*(Double) settings.elementAt(12) + nF*(Double) settings.elementAt(15);
        // moles of each gas (rows of GASES)
        double[] n = new double[GASES.length];
        for (Corps c : new Corps[] {ox, fuel}) {
            double nc = (c == ox ? mOx : mF)/c.M;
            for (int i = 0; i < c.gas.length; i++) n[java.util.Arrays.asList(GASES).indexOf(c.gas[i])] += nc*c.fracMol[i];
        }
        int O2 = 1, H2O = 2, CO2 = 3, H2 = 4, CO = 5, CH4 = 6;
        double needed = 0.5*n[H2] + 0.5*n[CO] + 2.*n[CH4];
        double lambda = n[O2]/needed, burnt = Math.min(1., lambda), release = 0.;
        for (int i : new int[] {H2, CO, CH4}) release += burnt*n[i]*d(GASES[i], 5);
        double water = burnt*(n[H2] + 2.*n[CH4]), co2 = burnt*(n[CO] + n[CH4]);
        n[O2] -= burnt*needed;
        n[H2O] += water;
        n[CO2] += co2*(1. - k);
        n[CO] = (1. - burnt)*n[CO] + co2*k;
        n[O2] += co2*k/2.;
        n[H2] *= 1. - burnt;
        n[CH4] *= 1. - burnt;
        release -= co2*k*d(GASES[CO], 5);
        double total = 0.;
        for (double ni : n) total += ni;
        String[] names = new String[GASES.length];
        double[] x = new double[GASES.length];
        for (int i = 0; i < x.length; i++) {
            names[i] = (String) GASES[i][0];
            x[i] = n[i]/total;
        }
        out.setComposition(names, x);
        double Hout = Hin + (Double) settings.elementAt(21)*release;
        double mOut = total*out.M;
        double T = out.getT_from_hP(Hout/mOut, 1.);
        Vector v = new Vector();
        for (Object o : new Object[] {out, T, lambda, mOut, burnt, k, Hout - Hin}) v.addElement(o);
        return v;
    }
}
