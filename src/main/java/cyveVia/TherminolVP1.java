package cyveVia;

/**
 * <p>Title: ThermOptim</p>
 * 
 */
public class TherminolVP1 extends BasicLiquid {

    public TherminolVP1() {
      super();
      type = getType();
		M = 166;
		PC = 31.34;
 		TC  = 770.15;
 		Tmini = 285.15;
 		Tmaxi = 698.15;
		chemForm = "C12H10O (73.5% vol), C12H10 (26.5% vol)";
		
		aCv = 0.002414;
		bCv = 1.498;
		cCv = 5.9591e-6;
		dCv = -2.9879e-8;
		eCv = 4.41726e-11;

		aV = -0.90797;
		bV = 1083.25;
		cV = 7.8116e-4;
		dV = -2.367e-6;
		
		
		
		          //Viscosité dyn
		aVisc = 544.149;
		bVisc = 114.43 ;
		cVisc = -2.59578 ;
		dVisc = 0;

 		aCond = -8.19477e-5;
		bCond = 0.137743;
		cCond = - 1.92257e-7;
		dCond = 2.5034e-11;
		eCond = - 7.2974e-15;

  }
  
      public double calcH(double T, double P, double x) {
        double V = calcV(T,P,x);
        double TT = T - 273.15;
        // This is the integral of the quartic heat capacity from 0 °C plus a pressure term, so it
        // is zero at 273.15 K with P = 1. The coefficients stay unscaled here, unlike in calcCv.
        return eCv/5.*TT*TT*TT*TT*TT + dCv/4.*TT*TT*TT*TT+ cCv/3.*TT*TT*TT + bCv * TT + aCv/2. * TT*TT + V * (P - 1.)*100. ;
    	}

        /**
          * Calcul entropie
          * @param T temperature K
          * @param P Pression kPa
          * @param x titre
          * 
          * @return entropie  J/kg/K
          */
     public double calcS(double T, double P, double x) {
       double TT = ( T - 273.15);
       // cp/T: the quartic in TT divided by T = TT + 273.15 (Horner), the remainder giving the log
       double d = dCv - 273.15*eCv, c = cCv - 273.15*d, a = aCv - 273.15*c, b = bCv - 273.15*a;
     return eCv/4.*TT*TT*TT*TT + d/3.*TT*TT*TT+ c/2.*TT*TT + b *Math.log( T / 273.15) + a * TT;
    }
     
         
    public double calcCv(double T, double P, double x) {
      double TT = (T - 273.15) ;
      // At 0 °C only bCv remains, giving 1498 J/kg/K. At 100 °C the quartic sums to about 1.7735,
      // giving 1773.5 J/kg/K.
      return  (eCv*TT*TT*TT*TT + dCv*TT*TT*TT+ cCv*TT*TT+ bCv + aCv * TT) * 1000.;
     }

    public double calcV(double T, double P, double x) {
        double TT = (T - 273.15);
        // The cubic gives density in kg/m3. At 100 °C it is about 997.9.
        return 1. / ( dV*TT*TT*TT + cV*TT*TT + aV*TT +bV  );
    }
  /**
	    * fonction retournant la viscosité liquide dynamique
	    * @param T double K
  	  * @return double  Pa.s
  	  */
 	 @Override   
 	 public  double getLiquidViscosity(double T) {
 	     double TT = (T - 273.15);
 	     double mu = Math.exp(aVisc+bVisc*TT + cVisc*TT*TT);
 	     // Kinematic viscosity comes from exp(a/(b + TT) + c) divided by 1e6. At 0 °C,
 	     // exp(544.149/114.43 − 2.59578) ≈ 8.67, so nu ≈ 8.67e-6. The denominator vanishes only at
 	     // −114.43 °C, far below Tmini.
 	     double nu = (Math.exp(aVisc/(bVisc + TT) + cVisc)) / 1.e6;
 	     // Dynamic viscosity is nu times the density 1/calcV at P = 1.
 	     mu = nu / calcV(T, 1., 0.) * 100000.;
 	     return mu;
  	  }
        
	  /**
       * fonction retournant la viscosité vapeur  dynamique en  Pa.s
       * @param T double K
       * @return double  Pa.s
       */
      @Override
      public double getVaporViscosity(double T) {
          double TT = (T - 273.15);
          double mu = Math.exp(aVisc+bVisc*TT + cVisc*TT*TT);
          double nu = (Math.exp(aVisc/(bVisc + TT) + cVisc)) / 1.e6;
          mu = nu / calcV(T, 1., 0.) * 100000.;
          return mu;
      }
        		
        		/**
         * fonction retournant la conductivité thermique du liquide en W K-1 m-1
         * @param T double K
         * @return double W K-1 m-1
         */
        @Override
      	  public  double getLiquidConductivity(double T) {
        	double TT = (T - 273.15);
            // At 0 °C only bCond remains, 0.137743 W/m/K.
            return eCond*TT*TT*TT*TT + dCond*TT*TT*TT+ cCond*TT*TT+ aCond*TT+bCond ;
      	  }

        		/**
          * fonction retournant la conductivité thermique de la vapeur en W K-1 m-1
          * @param T double K
          * @return double W K-1 m-1
          */
         @Override
       	  public  double getVaporConductivity(double T) {
         	double TT = (T - 273.15);
             return eCond*TT*TT*TT*TT + dCond*TT*TT*TT+ cCond*TT*TT+ aCond*TT+bCond ;
       	  }
// Therminol VP1
double cCv;
double dCv;
double eCv;
double dV;
/**
 * getCompType
 * 
 * @return String
 */
 @Override
 public String getCompType() {
     return "Therminol VP1";
 }

 
 @Override
 public String  getType() {
   return "Therminol VP1";
 }

 @Override
 public String  getClassDescription() {
   return "data from Therminol : 2018";
 }

 /**
  * These fields, like cCv, dCv, eCv and dV, hide any inherited fields of the same name. Only
  * methods declared in this class see the values set in the constructor, so every formula using
  * them must be declared here.
  */
 double cCond;
 double dCond;
 double eCond;
}
