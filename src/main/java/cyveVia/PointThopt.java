package cyveVia;

import java.util.Vector;

import rg.corps.Corps;
import rg.thopt.Projet;

/**
   a point of the project, as the external classes read it: its state is loaded from the project
   at construction and by getProperties(), and written back by update().
*/
public class PointThopt {

    Projet proj;
    public String name, nomCorps;
    public Corps lecorps;
    // T (K), P (bar), X, V (m3/kg), H (kJ/kg), S (kJ/kg/K)
    public double T, P, X, V, H, S;
    // moist gas: w (kg/kg dry gas), relative humidity, q' (kJ/kg dry gas), t' (°C), dry gas molar mass,
    // exergy per kg dry gas (kJ/kg), condensed water (kg/kg dry gas)
    public double W, Epsi, QPrime, Tprime, M_sec, XhPrime, Cond;

    public PointThopt(Projet proj, String name) {
        this.proj = proj;
        this.name = name;
        getProperties();
    }

    /**
       reloads the state from the project (nothing changes for a point the project does not have)
    */
    public void getProperties() {
        String[] args = {"point", name};
        Vector v = proj.getProperties(args);
        if (v.size() == 0) return;
        lecorps = (Corps) v.elementAt(0);
        nomCorps = (String) v.elementAt(1);
        double[] d = new double[v.size()];
        for (int i = 2; i < d.length; i++) d[i] = ((Double) v.elementAt(i)).doubleValue();
        T = d[2];
        P = d[3];
        X = d[4];
        V = d[5];
        H = d[6];
        S = d[7];
        W = d[8];
        Epsi = d[9];
        QPrime = d[10];
        Tprime = d[11];
        M_sec = d[12];
        XhPrime = d[13];
        Cond = d[14];
    }

    /**
       writes T, P and X, as flagged, into the project point, which the host computes again
    */
    public void update(boolean updateT, boolean updateP, boolean updateX) {
        proj.updatepoint(name, updateT, T, updateP, P, updateX, X, false, "", 0.);
        getProperties();
    }
}
