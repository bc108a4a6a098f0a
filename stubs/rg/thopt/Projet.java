/*
 * Stand-in for the simulation host's project (the host program can't be had here): the
 * substances, points, processes, external components and thermocouplers read from a project
 * file, computed with the stand-in's Corps.
 */
package rg.thopt;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import cyveVia.ExtComponent;
import rg.corps.Corps;

/**
   A project file holds one item a line, its kind first, then "key=value" entries separated by
   tabs; "#" starts a comment line. The kinds and their keys:
   project (T0, the exergy reference temperature in K);
   gas (name, then a molar fraction for each component, such as N2=0.79);
   point (name, subst, P in bar, x, and T in K, or h in kJ/kg or s in kJ/kg/K from which T is found);
   process (name, amont, aval, flow in kg/s, then type, one of Compression and Expansion (with
   eta, the isentropic efficiency), Exchange and Throttle, or class for an external process);
   mixer and divider (name, class, main, branches separated by commas, and setLoad, a heat load
   in kW handed to the component's setLoad after each calculation);
   thermocoupler (name, comp, type, process: the process whose fluid gives or takes the heat);
   pilot (class, then the pilot's saved parameters).
   The line of an external component or a pilot is also handed to its readCompParameters.
*/
public class Projet {

    /** a point of the project and its state */
    public class Point {
        public String name, substName;
        public Corps corps;
        public double T, P, x, H, S, V;
        // moist gas: w, relative humidity, q', t' (°C), dry gas molar mass, condensed water
        public double W, Epsi, QPrime, Tprime, Msec, Cond;

        /** computes the point on its substance */
        public void calc() {
            corps.CalcPropCorps(T, P, x);
            x = corps.X;
            H = corps.H;
            S = corps.S;
            V = corps.V;
            if (corps.isGas()) {
                double[] m = corps.getMoistProperties(T, P);
                W = m[0];
                Epsi = m[1];
                QPrime = m[2];
                Tprime = m[3];
                Msec = m[4];
                Cond = m[5];
            }
        }
    }

    /**
       a process: its points, its flow (imposed on the processes chained to it when set), and the
       energies an external class gave it; "ProcessPoint" is the type of a process the host does
       not calculate
    */
    public class Process {
        public String name, amont, aval, energies = "", type;
        public double flow, eta;
        public boolean setFlow;

        /** flow times the enthalpy change (kW) */
        public double energy() {
            return flow*(points.get(aval).H - points.get(amont).H);
        }
    }

    /** a thermocoupler: the heat a component gives or takes through the fluid of a process */
    public class ThermoCoupler {
        public String name, comp, type, process;
        public double Tin, Tout, Q, flow, UA, exergy;
    }

    /** the project the host works on, the last one loaded */
    public static Projet current;

    public String file = "";
    public double T0 = 288.15;
    public LinkedHashMap<String, Corps> substances = new LinkedHashMap<>();
    public LinkedHashMap<String, Point> points = new LinkedHashMap<>();
    public LinkedHashMap<String, Process> processes = new LinkedHashMap<>();
    public LinkedHashMap<String, ComposantExt> components = new LinkedHashMap<>();
    public List<ThermoCoupler> thermoCouplers = new ArrayList<>();
    /** the saved parameters of the pilots, by class */
    public LinkedHashMap<String, String> pilots = new LinkedHashMap<>();

    /** reads a project file; IllegalArgumentException tells what is wrong in one line */
    public static Projet load(String file) throws IOException {
        Projet proj = new Projet();
        current = proj;
        proj.file = file;
        List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        for (String line : lines) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            proj.read(line);
        }
        return proj;
    }

    void read(String line) {
        String kind = line.split("\t", 2)[0].trim();
        if (kind.equals("project")) {
            T0 = number(line, "T0", null);
        } else if (kind.equals("gas")) {
            String[] entries = line.split("\t");
            String[] names = new String[entries.length - 2];
            double[] x = new double[names.length];
            for (int i = 0; i < names.length; i++) {
                names[i] = entries[i + 2].split("=")[0];
                x[i] = number(line, names[i], null);
            }
            Corps c = new Corps(value(line, "name", null));
            c.setComposition(names, x);
            substances.put(c.nom, c);
        } else if (kind.equals("point")) {
            Point pt = new Point();
            pt.name = value(line, "name", null);
            pt.substName = value(line, "subst", null);
            pt.corps = getSubstance(pt.substName);
            pt.P = number(line, "P", "1");
            pt.x = number(line, "x", "0");
            String h = value(line, "h", ""), s = value(line, "s", "");
            if (!h.isEmpty()) pt.T = pt.corps.getT_from_hP(Double.parseDouble(h), pt.P, pt.x);
            else if (!s.isEmpty()) pt.T = pt.corps.getT_from_sP(Double.parseDouble(s), pt.P, pt.x);
            else pt.T = number(line, "T", null);
            // water found two-phase takes the quality of the enthalpy or entropy given
            if ((!h.isEmpty() || !s.isEmpty()) && pt.corps.ext == null) pt.x = pt.corps.X;
            points.put(pt.name, pt);
        } else if (kind.equals("process")) {
            Process p = new Process();
            p.name = value(line, "name", null);
            p.amont = point(line, "amont");
            p.aval = point(line, "aval");
            p.flow = number(line, "flow", "1");
            p.type = value(line, "type", "ProcessPoint");
            p.eta = number(line, "eta", "1");
            processes.put(p.name, p);
            if (!value(line, "class", "").isEmpty()) addComponent(line, kind, p.name, new String[0]);
        } else if (kind.equals("mixer") || kind.equals("divider")) {
            String main = value(line, "main", null), branches = value(line, "branches", "");
            addComponent(line, kind, main, branches.isEmpty() ? new String[0] : branches.split(","));
        } else if (kind.equals("pilot")) {
            pilots.put(value(line, "class", null), line);
        } else if (kind.equals("thermocoupler")) {
            ThermoCoupler tc = new ThermoCoupler();
            tc.name = value(line, "name", null);
            tc.comp = value(line, "comp", null);
            tc.type = value(line, "type", null);
            tc.process = value(line, "process", null);
            if (!processes.containsKey(tc.process)) throw new IllegalArgumentException("unknown process: " + tc.process);
            thermoCouplers.add(tc);
        } else throw new IllegalArgumentException("unknown item: " + kind);
    }

    void addComponent(String line, String kind, String main, String[] branches) {
        String name = value(line, "name", null), cl = value(line, "class", null);
        ExtComponent ext;
        try {
            ext = (ExtComponent) Class.forName(cl.indexOf('.') < 0 ? "cyveVia." + cl : cl)
                .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
            throw new IllegalArgumentException("unknown external class: " + cl);
        }
        ComposantExt c = new ComposantExt(this, name, kind, main, branches, ext);
        c.load = value(line, "setLoad", "");
        components.put(name, c);
        ext.readCompParameters(line);
    }

    String point(String line, String key) {
        String name = value(line, key, null);
        if (!points.containsKey(name)) throw new IllegalArgumentException("unknown point: " + name);
        return name;
    }

    /** the value of key in a "key=value" line; def if absent (an error if def is null) */
    static String value(String line, String key, String def) {
        for (String entry : line.split("\t")) {
            if (entry.startsWith(key + "=")) return entry.substring(key.length() + 1).trim();
        }
        if (def == null) throw new IllegalArgumentException("missing " + key + " in: " + line.replace('\t', ' '));
        return def;
    }

    static double number(String line, String key, String def) {
        return Double.parseDouble(value(line, key, def));
    }

    /** the project's substance of that name, created on first use */
    public Corps getSubstance(String name) {
        Corps c = substances.get(name);
        if (c == null) {
            c = Corps.createSubstance(name);
            if (c == null) throw new IllegalArgumentException("unknown substance: " + name);
            substances.put(name, c);
        }
        return c;
    }

    static Vector vector(Object... items) {
        Vector v = new Vector();
        for (Object o : items) v.addElement(o);
        return v;
    }

    /**
       the properties of a project item, args = {kind, name}:
       "process": 0 name, 1 upstream point, 2 downstream point, 3 Double flow, 4 Double energy;
       an unknown process gives empty names and zero flow;
       "point": 0 Corps, 1 substance name, then Doubles 2 T, 3 P, 4 x, 5 v, 6 h, 7 s, 8 w,
       9 relative humidity, 10 q', 11 t' (°C), 12 dry gas molar mass, 13 exergy h-T0.s per kg dry
       gas, 14 condensed water; nothing for an unknown point;
       "substance": 0 Corps; "project": 0 file, 1 Double P0 (bar), 2 Double T0 (K);
       "node": 0 kind, 1 main process, 2 String[] branches;
       "thermocoupler" {kind, component, type}: Doubles 0 Tin, 1 Tout, 2 Q, 3 flow, 4 UA, 5 exergy input
    */
    public Vector getProperties(String[] args) {
        String name = args[1];
        if (args[0].equals("process")) {
            Process p = processes.get(name);
            if (p == null) return vector("", "", "", 0., 0.);
            return vector(p.name, p.amont, p.aval, p.flow, p.energy());
        }
        if (args[0].equals("point")) {
            Point pt = points.get(name);
            if (pt == null) return new Vector();
            return vector(pt.corps, pt.substName, pt.T, pt.P, pt.x, pt.V, pt.H, pt.S, pt.W, pt.Epsi, pt.QPrime,
                pt.Tprime, pt.Msec, (pt.H - T0*pt.S)*(1. + pt.W), pt.Cond);
        }
        if (args[0].equals("substance")) return substances.containsKey(name) ? vector(substances.get(name)) : new Vector();
        if (args[0].equals("project")) return vector(file, 1.01325, T0);
        if (args[0].equals("node")) {
            ComposantExt c = components.get(name);
            return vector(c.kind, c.main, c.branches.clone());
        }
        for (ThermoCoupler tc : thermoCouplers) {
            if (tc.comp.equals(name) && tc.type.equals(args[2]))
                return vector(tc.Tin, tc.Tout, tc.Q, tc.flow, tc.UA, tc.exergy);
        }
        return new Vector();
    }

    /** a "type=...<TAB>name=..." line for each process and external component */
    public String[] getEditorComponentList() {
        List<String> list = new ArrayList<>();
        for (Process p : processes.values())
            if (!components.containsKey(p.name)) list.add("type=" + p.type + "\tname=" + p.name);
        for (ComposantExt c : components.values()) list.add("type=" + c.ext.getCompType() + "\tname=" + c.name);
        return list.toArray(new String[0]);
    }

    /**
       changes a process, as a pilot asks: its flow, imposed or not on the processes chained to
       it, its isentropic efficiency, then calculates it again
    */
    public void updateprocess(String name, boolean recalc, boolean isSetFlow, boolean updateFlow, double flow,
                              boolean updateEta, double eta) {
        Process p = processes.get(name);
        if (p == null) return;
        if (updateFlow) p.flow = flow;
        if (updateEta) p.eta = eta;
        if (isSetFlow) {
            p.setFlow = true;
            setFlow(p);
        }
        if (recalc) recalc(p);
    }

    // the flow of a process passes to the processes before and after it, point to point
    void setFlow(Process p) {
        for (boolean forward : new boolean[] {true, false}) {
            Process q = p;
            for (int i = 0; i < processes.size(); i++) {
                Process next = null;
                for (Process r : processes.values())
                    if (forward ? r.amont.equals(q.aval) : r.aval.equals(q.amont)) next = r;
                if (next == null || next == p) break;
                next.flow = p.flow;
                q = next;
            }
        }
    }

    /**
       calculates the downstream point of a process from its upstream one: isentropic compression
       or expansion corrected by the efficiency, throttling at constant enthalpy, an exchange
       keeping the point as set
    */
    void recalc(Process p) {
        Point a = points.get(p.amont), b = points.get(p.aval);
        double h = a.H;
        if (p.type.equals("Compression") || p.type.equals("Expansion")) {
            b.corps.CalcPropCorps(b.corps.getT_from_sP(a.S, b.P, b.x), b.P, b.corps.ext == null ? b.corps.X : b.x);
            double hs = b.corps.H;
            h = p.type.equals("Compression") ? a.H + (hs - a.H)/p.eta : a.H - p.eta*(a.H - hs);
        } else if (!p.type.equals("Throttle")) {
            b.calc();
            return;
        }
        b.T = b.corps.getT_from_hP(h, b.P, b.x);
        if (b.corps.ext == null) b.x = b.corps.X;
        b.calc();
    }

    /**
       each external component: 0 "node" or "process", 1 the instance, 2 its name, 3 its type
       (getCompType), 4 its main process
    */
    public Vector getExternalClassInstances() {
        Vector v = new Vector();
        for (ComposantExt c : components.values()) {
            String kind = c.kind.equals("process") ? "process" : "node";
            v.addElement(new Object[] {kind, c.ext, c.name, c.ext.getCompType(), c.main});
        }
        return v;
    }

    /**
       sets T, P and x of a point as flagged, then with humid the task on its substance's water:
       "setW..." sets w to value, "setEpsi..." sets the relative humidity to value at the point's T
       and P, "modHum" keeps them; the point is then computed again
    */
    public void updatepoint(String name, boolean setT, double T, boolean setP, double P, boolean setX, double X,
                            boolean humid, String task, double value) {
        Point pt = points.get(name);
        if (pt == null) return;
        if (setT) pt.T = T;
        if (setP) pt.P = P;
        if (setX) pt.x = X;
        if (humid && task.startsWith("setW")) pt.corps.setHumidity(value);
        if (humid && task.startsWith("setEpsi")) pt.corps.setHumidity(pt.corps.getW(pt.T, pt.P, value));
        pt.calc();
    }

    /** an external process sets its downstream point: T, P, x */
    void setupPointAval(String process, Vector v) {
        updatepoint(processes.get(process).aval, true, (Double) v.elementAt(0), true, (Double) v.elementAt(1),
            true, (Double) v.elementAt(2), false, "", 0.);
    }

    /** a node sets the flows of its processes and the states of its points */
    public void updateNode(String comp, Vector[] vTransfo, Vector[] vPoints, double T, double H) {
        for (int i = 0; i < vTransfo.length; i++) {
            if (vTransfo[i] != null && processes.containsKey(vTransfo[i].elementAt(0)))
                processes.get(vTransfo[i].elementAt(0)).flow = (Double) vTransfo[i].elementAt(1);
            if (vPoints[i] != null) {
                Vector v = vPoints[i];
                updatepoint((String) v.elementAt(0), true, (Double) v.elementAt(1), true, (Double) v.elementAt(2),
                    true, (Double) v.elementAt(3), false, "", 0.);
            }
        }
    }

    /**
       the heat Q (kW, > 0 when the component receives it) of a component's thermocoupler passes
       to the fluid of its process, whose downstream point is computed again
    */
    public void updateThermoCoupler(String comp, String type, double Tin, double Tout, double Q, double flow) {
        for (ThermoCoupler tc : thermoCouplers) {
            if (!tc.comp.equals(comp) || !tc.type.equals(type)) continue;
            tc.Tin = Tin;
            tc.Tout = Tout;
            tc.Q = Q;
            tc.flow = flow;
            Process p = processes.get(tc.process);
            Point a = points.get(p.amont), b = points.get(p.aval);
            b.T = b.corps.getT_from_hP(a.H - Q/p.flow, b.P, b.x);
            if (b.corps.ext == null) b.x = b.corps.X;
            b.calc();
            // counter-flow exchanger
            double dT1 = a.T - Tout, dT2 = b.T - Tin;
            double lmtd = Math.abs(dT1 - dT2) < 1e-9 ? dT1 : (dT1 - dT2)/Math.log(dT1/dT2);
            tc.UA = dT1*dT2 > 0 ? Q/lmtd : 0.;
            tc.exergy = p.flow*(a.H - b.H - T0*(a.S - b.S));
        }
    }

    /**
       computes every point, then the processes that the host calculates, then each external
       component (init on the first run), then the points again, on the substances as the
       components left them
    */
    public void calcThopt() {
        for (Point pt : points.values()) pt.calc();
        for (Process p : processes.values()) {
            if (p.setFlow) setFlow(p);
            if (!p.type.equals("ProcessPoint")) recalc(p);
        }
        for (ComposantExt c : components.values()) {
            try {
                if (!c.initialized) {
                    c.initialized = true;
                    c.ext.init();
                }
                c.ext.calculateProcess();
                if (!c.load.isEmpty()) c.ext.getClass().getMethod("setLoad", double.class).invoke(c.ext, Double.parseDouble(c.load));
            } catch (ReflectiveOperationException e) {
                System.out.println("error in " + c.name + ": " + e.getCause());
            } catch (RuntimeException e) {
                System.out.println("error in " + c.name + ": " + e);
            }
        }
        for (Point pt : points.values()) pt.calc();
    }
}
