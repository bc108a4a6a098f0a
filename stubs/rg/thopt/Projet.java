/*
 * Stand-in for the simulation host's project (the host program can't be had here): the
 * substances and points read from a project file, computed with the stand-in's Corps.
 */
package rg.thopt;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;

import rg.corps.Corps;

/**
   A project file holds one item a line, its kind first, then "key=value" entries separated by
   tabs; "#" starts a comment line. A point: point, name, subst (water or an external substance
   class), P (bar), x, and T (K), or h (kJ/kg) or s (kJ/kg/K) from which the host finds T.
*/
public class Projet {

    /** a point of the project and its state */
    public static class Point {
        public String name, substName;
        public Corps corps;
        public double T, P, x, H, S, V;

        /** computes the point on its substance */
        public void calc() {
            corps.CalcPropCorps(T, P, x);
            x = corps.X;
            H = corps.H;
            S = corps.S;
            V = corps.V;
        }
    }

    public LinkedHashMap<String, Corps> substances = new LinkedHashMap<>();
    public LinkedHashMap<String, Point> points = new LinkedHashMap<>();

    /** reads a project file; IllegalArgumentException tells what is wrong in one line */
    public static Projet load(String file) throws IOException {
        Projet proj = new Projet();
        List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        for (String line : lines) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            proj.read(line);
        }
        return proj;
    }

    void read(String line) {
        String kind = line.split("\t", 2)[0].trim();
        if (kind.equals("point")) {
            Point pt = new Point();
            pt.name = value(line, "name", null);
            pt.substName = value(line, "subst", null);
            pt.corps = getSubstance(pt.substName);
            pt.P = Double.parseDouble(value(line, "P", "1"));
            pt.x = Double.parseDouble(value(line, "x", "0"));
            String h = value(line, "h", ""), s = value(line, "s", "");
            if (!h.isEmpty()) pt.T = pt.corps.getT_from_hP(Double.parseDouble(h), pt.P);
            else if (!s.isEmpty()) pt.T = pt.corps.getT_from_sP(Double.parseDouble(s), pt.P);
            else pt.T = Double.parseDouble(value(line, "T", null));
            points.put(pt.name, pt);
        } else throw new IllegalArgumentException("unknown item: " + kind);
    }

    /** the value of key in a "key=value" line; def if absent (an error if def is null) */
    static String value(String line, String key, String def) {
        for (String entry : line.split("\t")) {
            if (entry.startsWith(key + "=")) return entry.substring(key.length() + 1).trim();
        }
        if (def == null) throw new IllegalArgumentException("missing " + key + " in: " + line.replace('\t', ' '));
        return def;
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

    /** computes every point */
    public void calcThopt() {
        for (Point pt : points.values()) pt.calc();
    }
}
