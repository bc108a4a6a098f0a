package cyveVia;

/**
   liquid whose properties follow coefficient laws in TT = T - 273.15 (°C):
   Cv in kJ/kg/K linear, density quadratic, viscosity and conductivity as below.
*/
public class BasicLiquid extends ExtSubstance {

    double aCv, bCv;
    double aV, bV, cV;
    double aVisc, bVisc, cVisc, dVisc;
    double aCond, bCond, cCond;

    public BasicLiquid() {
        super();
    }

    // specific volume in m3/kg
    public double calcV(double T, double P, double x) {
        double TT = T - 273.15;
        return 1./(cV*TT*TT + aV*TT + bV);
    }

    // J/kg/K
    public double calcCv(double T, double P, double x) {
        double TT = T - 273.15;
        return (bCv + aCv*TT)*1000.;
    }

    // kJ/kg, zero at 0 °C and 1 bar
    public double calcH(double T, double P, double x) {
        double V = calcV(T, P, x);
        double TT = T - 273.15;
        return bCv*TT + aCv/2.*TT*TT + V*(P-1.)*100.;
    }

    // kJ/kg/K, zero at 0 °C
    public double calcS(double T, double P, double x) {
        double TT = T - 273.15;
        return (bCv - 273.15*aCv)*Math.log(T/273.15) + aCv*TT;
    }

    // Pa.s (dVisc/T with T in K, the rest in °C)
    public double getLiquidViscosity(double T) {
        double TT = T - 273.15;
        return (dVisc/T + cVisc*TT*TT + aVisc*TT + bVisc)/100000.;
    }

    // W/m/K
    public double getLiquidConductivity(double T) {
        double TT = T - 273.15;
        return cCond*TT*TT + aCond*TT + bCond;
    }
}
