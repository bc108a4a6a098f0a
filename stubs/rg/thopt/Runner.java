/*
 * Stand-in for the simulation host's main program (the host program can't be had here): loads a
 * project file, computes it and prints its points, processes, thermocouplers and external
 * components; or opens a pilot on it, or runs an Emulable pilot with parameters as a batch
 * driver does.
 */
package rg.thopt;

import java.awt.Component;
import java.io.IOException;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import cyveVia.Emulable;
import cyveVia.ExtComponent;
import cyveVia.ExtPilot;
import cyveVia.ExtSubstance;

public class Runner {

    public static void main(String[] args) {
        if (args.length < 1) {
            System.out.println("usage: Runner <project file> [<pilot class> [<parameter> ...]]");
            return;
        }
        try {
            Projet proj = Projet.load(args[0]);
            proj.calcThopt();
            if (args.length == 1) print(proj);
            else {
                ExtPilot pilot = pilot(proj, args[1]);
                if (args.length == 2) {
                    pilot.setVisible(true);
                    return;
                }
                Emulable e = (Emulable) pilot;
                e.setParameters(java.util.Arrays.copyOfRange(args, 2, args.length));
                e.calculate();
                for (String row : e.getValues()) System.out.println(row);
                System.out.println("saved\t" + pilot.saveCompParameters());
            }
        } catch (ClassCastException e) {
            System.out.println("error: " + args[1] + " is not an Emulable pilot");
            System.exit(1);
        } catch (IllegalArgumentException e) {
            System.out.println("error: " + e.getMessage());
            System.exit(1);
        } catch (IOException e) {
            System.out.println("error: cannot read " + args[0]);
            System.exit(1);
        }
        System.exit(0);
    }

    /** the pilot of that class (cyveVia is the default package), with its saved parameters */
    public static ExtPilot pilot(Projet proj, String cl) {
        ExtPilot pilot;
        try {
            pilot = (ExtPilot) Class.forName(cl.indexOf('.') < 0 ? "cyveVia." + cl : cl).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
            throw new IllegalArgumentException("cannot create the pilot " + cl + ": " + (e.getCause() == null ? e : e.getCause()));
        }
        if (proj.pilots.containsKey(cl)) pilot.readCompParameters(proj.pilots.get(cl));
        return pilot;
    }

    static String f(double d) {
        return String.format(Locale.US, "%.6g", d);
    }

    static void print(Projet proj) {
        for (Projet.Point pt : proj.points.values()) System.out.println(describe(pt));
        for (Projet.Process p : proj.processes.values())
            System.out.println("process " + p.name + "\tflow=" + f(p.flow) + "\tenergy=" + f(p.energy()) + "\t" + p.energies);
        for (Projet.ThermoCoupler tc : proj.thermoCouplers)
            System.out.println("thermocoupler " + tc.name + "\ttype=" + tc.type + "\tTin=" + f(tc.Tin) + "\tTout=" + f(tc.Tout)
                + "\tQ=" + f(tc.Q) + "\tflow=" + f(tc.flow) + "\tUA=" + f(tc.UA));
        for (ComposantExt c : proj.components.values()) {
            ExtComponent ext = c.ext;
            System.out.println(c.kind + " " + c.name + " (" + ext.getCompType() + ")" + panel(ext.JPanel1));
            if (ext.exergyExtensor)
                System.out.println("  exergy\ttauPlus=" + f(ext.tauPlus) + "\tdeltaXhPlus=" + f(ext.deltaXhPlus) + "\ttauProduct="
                    + f(ext.tauProduct) + "\tdeltaXhProduct=" + f(ext.deltaXhProduct) + "\tdeltaXhi=" + f(ext.deltaXhi)
                    + "\tetaExer=" + f(ext.etaExer));
            System.out.println("  saved\t" + ext.saveCompParameters());
        }
    }

    /** the texts of a panel's labels, fields and buttons */
    static String panel(java.awt.Container panel) {
        String s = "";
        for (Component c : panel.getComponents()) {
            if (c instanceof JLabel) s += "\n  " + ((JLabel) c).getText();
            if (c instanceof JTextComponent) s += " [" + ((JTextComponent) c).getText() + "]";
            if (c instanceof AbstractButton)
                s += "\n  " + ((AbstractButton) c).getText() + (((AbstractButton) c).isSelected() ? " (on)" : "");
            if (c instanceof java.awt.Container && !(c instanceof JTextComponent) && !(c instanceof AbstractButton)
                && !(c instanceof JLabel)) s += panel((java.awt.Container) c);
        }
        return s;
    }

    /** one line for a point: its state, the moist gas values, the transport properties of an external substance */
    public static String describe(Projet.Point pt) {
        String s = "point " + pt.name + "\tsubst=" + pt.substName + "\tT=" + f(pt.T) + "\tP=" + f(pt.P)
            + "\tx=" + f(pt.x) + "\th=" + f(pt.H) + "\ts=" + f(pt.S) + "\tv=" + f(pt.V);
        if (pt.corps.isGas() && pt.W > 0)
            s += "\tw=" + f(pt.W) + "\tepsi=" + f(pt.Epsi) + "\tq'=" + f(pt.QPrime) + "\tt'=" + f(pt.Tprime);
        ExtSubstance ext = pt.corps.ext;
        if (ext != null && ext.calcCp(pt.T, pt.P, pt.x) != 0)
            s += "\tcp=" + f(ext.calcCp(pt.T, pt.P, pt.x)) + "\tmu=" + f(ext.getLiquidViscosity(pt.T))
                + "\tlambda=" + f(ext.getLiquidConductivity(pt.T));
        if (ext != null || pt.corps.typeCorps == 1)
            s += "\tPsat=" + f(pt.corps.getSatPressure(pt.T, pt.x)) + "\tTsat(P)=" + f(pt.corps.getSatTemperature(pt.P, pt.x));
        return s;
    }
}
