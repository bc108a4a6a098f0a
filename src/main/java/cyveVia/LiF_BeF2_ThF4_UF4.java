package cyveVia;

// definition des proprietes du liquide LiF - BeF2 - ThF4 - UF4
public class LiF_BeF2_ThF4_UF4 extends BasicLiquid {
    public LiF_BeF2_ThF4_UF4() {
        M = 46.; // masse molaire en g/mole

        PC = 60.; // pression critique en bar
        TC = 344.; // temperature critique
            
        // Both dichotomy searches run only between these bounds, 550 °C to 705 °C.
        Tmini = 823.15; // temperature minimale en K
        Tmaxi = 978.15; // temperature maximale en K
            
        // chaleur specifique
        aCv = 0.;
        bCv= 0.38865;
        // density
        cV = -0.0;
        aV = -0.0;
        bV = 10933.;
            
        // viscosity
        cVisc= 0.766056428571428;
        aVisc= -61.9573173076923;
        bVisc= 1379.91400549451;
        dVisc= 0.0;
        // conductivity
        aCond= 0.000754285714285715;
        bCond= 0.384457142857143;
        cCond= 0.0;
            
        //Chemical formula
        chemForm = "LiF - BeF2 - ThF4 - UF4";
    }
    public String getType(){
			return "LiF - BeF2 - ThF4 - UF4";
    }
    public String getClassDescription() {
        return "P. Durand";
    }
    
    // T calcule pour un liquide a partir de h et P
    // utilisation d'une dichotomie
    public double getT_from_hP(double h, double P) {
        double T;
        T = Util.dicho_T(this, h, P, "calcH", Tmini, Tmaxi, 1.e-4);
        return T;
    }
    // T calcule pour un liquide a partir de s et P
    // utilisation d'une dichotomie
    public double getT_from_sP(double s, double P) {
        double T;
        T = Util.dicho_T(this, s, P, "calcS", Tmini, Tmaxi, 0.000001);
        return T;
    }
    
    public double f_dicho(double X, double P, String fonc) {
        // appelle calcS ou calcH selon fonc
        if (fonc.equals("calcS")) {
					return calcS(X, P, 0);
        } else if (fonc.equals("calcH")) {
					return calcH(X, P, 0);
        } else {
            // An unknown function name yields 0 rather than an error.
            return 0.;
        }
    }
    // calcul de h en KJ/kg
    public double calcH(double T, double P, double x){
			double V = calcV(T, P, x);
      double TT = T - 273.15;
			// Enthalpy in kJ/kg, zero at 0 °C and 1 bar; V in m3/kg times a pressure gap in bar
			// times 100 gives kJ/kg: with V = 1/10933 and P = 2 bar the term is about 0.0091
			// kJ/kg.
			return bCv * TT + aCv/2 * TT * TT + V * (P - 1.) * 100.;
		}
    public double calcS(double T, double P, double x) {
    	// unsure for the T in the log()!
			double TT = T - 273.15;
			
			// Entropy is zero at 273.15 K.
			return bCv * Math.log(T/273.15) + aCv * TT;
    }
    // chaleur specifique massique du liquide en j/kg/K
    public double calcCv(double T, double P, double x) {
			double TT = T - 273.15;
			// bCv is in kJ/kg/K, so 0.38865 becomes 388.65 J/kg/K.
			return (bCv + aCv * TT ) * 1000.;
			
    }
    // chaleur specifique massique du liquide en j/kg/K
    public double calcCp(double T, double P, double x) {
			// Cp is taken equal to Cv for this liquid.
			return calcCv(T, P, x);
    }
    // volume massique du liquide
    public double calcV(double T, double P, double x) {
			double TT = T - 273.15;
			// Density is a quadratic in °C; with cV and aV at zero it is 10933 whatever the
			// temperature.
			return 1. / (cV*TT*TT + aV*TT + bV);
    }
    
    // viscosite du liquide en Pa.s
    public double getLiquidViscosity(double T) {
        double TT = T - 273.15;
			// TT is in °C and dVisc is zero, so only the quadratic term remains; the sum is
			// divided by 100000 to give Pa.s.
			return (dVisc/T + cVisc*TT*TT + aVisc*TT + bVisc)/100000.;
    }
    // viscosite de la vapeur (idem liquide)
    public double getVaporViscosity(double T) {
        double TT = T - 273.15;
			return (dVisc/T + cVisc*TT*TT + aVisc*TT + bVisc)/100000.;
    }
    // conductivite thermique du liquide en W/m/K
    public double getLiquidConductivity(double T) {
			double TT = T - 273.15;
			// At 600 °C: 0.000754286 × 600 + 0.384457 = 0.837 W/m/K.
			return cCond*TT*TT + aCond*TT + bCond;
    }
    // conductivite thermique de la vapeur (idem liquide)
    public double getVaporConductivity(double T) {
        // W/m/K
			double TT = T - 273.15;
			return cCond*TT*TT + aCond*TT + bCond;
    }
}
