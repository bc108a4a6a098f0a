/*
 * Stand-in for the simulation host's main program (the host program can't be had here): loads a
 * project file, computes it and prints every point.
 */
package rg.thopt;

import java.io.IOException;
import java.util.Locale;

import cyveVia.ExtSubstance;

public class Runner {

    public static void main(String[] args) {
        if (args.length < 1) {
            System.out.println("usage: Runner <project file>");
            return;
        }
        try {
            Projet proj = Projet.load(args[0]);
            proj.calcThopt();
            for (Projet.Point pt : proj.points.values()) System.out.println(describe(pt));
        } catch (IllegalArgumentException e) {
            System.out.println("error: " + e.getMessage());
            System.exit(1);
        } catch (IOException e) {
            System.out.println("error: cannot read " + args[0]);
            System.exit(1);
        }
    }

    static String f(double d) {
        return String.format(Locale.US, "%.6g", d);
    }

    /** one line for a point: its state, and the transport properties of an external substance */
    public static String describe(Projet.Point pt) {
        String s = "point " + pt.name + "\tsubst=" + pt.substName + "\tT=" + f(pt.T) + "\tP=" + f(pt.P)
            + "\tx=" + f(pt.x) + "\th=" + f(pt.H) + "\ts=" + f(pt.S) + "\tv=" + f(pt.V);
        ExtSubstance ext = pt.corps.ext;
        if (ext != null && ext.calcCp(pt.T, pt.P, pt.x) != 0)
            s += "\tcp=" + f(ext.calcCp(pt.T, pt.P, pt.x)) + "\tmu=" + f(ext.getLiquidViscosity(pt.T))
                + "\tlambda=" + f(ext.getLiquidConductivity(pt.T));
        if (ext != null || pt.corps.typeCorps == 1)
            s += "\tPsat=" + f(pt.corps.getSatPressure(pt.T, pt.x)) + "\tTsat(P)=" + f(pt.corps.getSatTemperature(pt.P, pt.x));
        return s;
    }
}
