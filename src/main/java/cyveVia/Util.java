package cyveVia;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

import rg.corps.Corps;

/**
   static helpers shared by the external classes: reading and writing numbers in text fields and
   saved parameter lines ("key=value" entries separated by tabs), dichotomy, cubic equation, gas
   compositions (the Vectors of Corps.getGasComposition: 1 the names, 2 the molar fractions).
*/
public class Util {

    /**
       reads a double from a text; a null, empty or non-numeric text gives 0
    */
    public static double lit_d(String s) {
        if (s == null) return 0.;
        try {
            return Double.parseDouble(s.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0.;
        }
    }

    public static int lit_i(String s) {
        return (int) Math.round(lit_d(s));
    }

    public static boolean lit_b(String s) {
        return "true".equals(s);
    }

    public static String aff_b(boolean b) {
        return String.valueOf(b);
    }

    /**
       writes a double with all its significant digits
    */
    public static String aff_d(double d) {
        return Double.toString(d);
    }

    /**
       writes a double with the given number of decimals
    */
    public static String aff_d(double d, int decimals) {
        DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
        df.setMinimumFractionDigits(decimals);
        df.setMaximumFractionDigits(decimals);
        return df.format(d);
    }

    /**
       extracts the value of key from a line "key1=value1\tkey2=value2\t...", null if absent
    */
    public static String extr_value(String line, String key) {
        if (line == null) return null;
        String[] entries = line.split("\t");
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].startsWith(key + "=")) return entries[i].substring(key.length() + 1);
        }
        return null;
    }

    /**
       finds X in [Xmin, Xmax] where obj.f_dicho(X, P, fonc) equals target, to within eps on X,
       whether the function increases or decreases, taking the direction from an end where f is a
       number; where f - target keeps one sign, the end where it is nearest zero. The last
       evaluation is made at the returned X.
    */
    public static double dicho_T(Inversable obj, double target, double P, String fonc,
                                 double Xmin, double Xmax, double eps) {
        double fmin = obj.f_dicho(Xmin, P, fonc) - target;
        boolean fromMin = !Double.isNaN(fmin), signChange = false;
        double Xref = fromMin ? Xmin : Xmax, Xother = fromMin ? Xmax : Xmin, X = Xref;
        double fref = fromMin ? fmin : obj.f_dicho(Xmax, P, fonc) - target;
        for (int i = 0; i < 200 && Xmax - Xmin > eps; i++) {
            X = (Xmin + Xmax)/2.;
            double f = obj.f_dicho(X, P, fonc) - target;
            boolean sameSign = !Double.isNaN(f) && (f > 0) == (fref > 0);
            signChange |= !sameSign && !Double.isNaN(f);
            if (sameSign == fromMin) Xmin = X;
            else Xmax = X;
        }
        if (!signChange) {
            double fother = obj.f_dicho(Xother, P, fonc) - target;
            X = Math.abs(fother) < Math.abs(fref) ? Xother : Xref;
            obj.f_dicho(X, P, fonc);
        }
        return X;
    }

    /**
       solves coeffs[0] + coeffs[1]*x + coeffs[2]*x^2 + coeffs[3]*x^3 = 0 (coeffs[3] != 0);
       the real roots are put in roots, a single real root in roots[0]
       @return the number of real roots
    */
    public static int solveCubic(double[] coeffs, double[] roots) {
        double b = coeffs[2]/coeffs[3], c = coeffs[1]/coeffs[3], d = coeffs[0]/coeffs[3];
        // x = t - b/3 gives t^3 + p*t + q = 0
        double p = c - b*b/3., q = 2.*b*b*b/27. - b*c/3. + d;
        double disc = q*q/4. + p*p*p/27.;
        int n;
        if (disc >= 0) {
            double r = Math.sqrt(disc);
            roots[0] = Math.cbrt(-q/2. + r) + Math.cbrt(-q/2. - r) - b/3.;
            n = 1;
        } else {
            double m = 2.*Math.sqrt(-p/3.);
            double phi = Math.acos(3.*q/(p*m))/3.;
            for (int k = 0; k < 3; k++) roots[k] = m*Math.cos(phi - 2.*Math.PI*k/3.) - b/3.;
            n = 3;
        }
        // a few Newton steps make up for the rounding of the formulas
        for (int k = 0; k < n; k++) {
            for (int i = 0; i < 3; i++) {
                double x = roots[k];
                double f = ((x + b)*x + c)*x + d, df = (3.*x + 2.*b)*x + c;
                if (df != 0) roots[k] = x - f/df;
            }
        }
        return n;
    }

    /**
       molar fraction of a component in a gas composition, 0 if it is absent
    */
    public static double molarComp(Vector comp, String name) {
        String[] names = (String[]) comp.elementAt(1);
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) return ((Double[]) comp.elementAt(2))[i].doubleValue();
        }
        return 0.;
    }

    public static boolean contains(Vector comp, String name) {
        return java.util.Arrays.asList((String[]) comp.elementAt(1)).contains(name);
    }

    /**
       sets, in the composition itself, the molar fraction of a component it holds
    */
    public static void updateMolarComp(Vector comp, String name, double x) {
        String[] names = (String[]) comp.elementAt(1);
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) ((Double[]) comp.elementAt(2))[i] = Double.valueOf(x);
        }
    }

    /**
       a new ideal gas mixture, whose composition is then set by updateGasComposition
    */
    public static Corps createIdealGas(String name) {
        return new Corps(name);
    }
}
