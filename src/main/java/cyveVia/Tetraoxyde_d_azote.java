package cyveVia;

public class Tetraoxyde_d_azote extends BasicLiquid {


    public Tetraoxyde_d_azote() {
      super();
      M			= 92;
      PC		= 7.65;
      TC  		= 344;
      Tmini		= 261;
      Tmaxi		= 394; //120C

    	aCv = 0.00323208791208794;
    	bCv = 3.64034945054945;

        // Densité
        cV = -0.00211868131868184;
        aV = -0.428065934065913;
        bV = 1044.78120879121;

        //Viscosité dyn
        cVisc = 0.766056428571428;
        aVisc = -61.9573173076923;
        bVisc = 1379.91400549451; 
        dVisc = 0;

        // Conductivité thermique W/m-K
        aCond = 0.000754285714285715;
        bCond = 0.384457142857143;
        cCond = 0;

      chemForm  ="tétraoxyde d'azote";
    }

    /**
     * Lecture du type de fuide
     * @return String type de fuide
     */
    @Override
    public String  getType() {
      return "tétraoxyde d'azote";
    }

    //Choix du modèle
    @Override
    public String  getClassDescription() {
      return "Alex Martin";
    }


    @Override
    public double getT_from_hP(double h, double P)  {
      // Both inversions search only between Tmini and Tmaxi (261 to 394 K). The function names
      // passed here must match those tested in f_dicho.
      double T = Util.dicho_T( this, h, P, "calcH", Tmini, Tmaxi, 0.0001);
      return T;
    }

    @Override
    public double getT_from_sP(double s, double P)  {
      double T = Util.dicho_T( this, s, P, "calcS", Tmini, Tmaxi, 0.000001);
      return T;
    }

    /**
     * Fonction appellée par methode dichotomie.
     * @param double T (K)
     * @param double P (kPa)
     * @param String fonction identification ("calcS", "calcH" ,..)
     * @return double
     */
    @Override
    public double f_dicho(double X, double P, String fonc)  {
      if (fonc.equals( "calcS")) return calcS( X, P, 0.);
      if (fonc.equals( "calcH")) return calcH( X, P, 0.);
      // An unrecognised function name yields 0 rather than an error.
      return 0;
    }



    /**
     * Calcul enthalpie
     * @param T temperature K
     * @param P Pression kPa
     * @param x titre
     * 
     * @return enthalpie  J/kg
     */
    @Override
    public double calcH(double T, double P, double x) {
        double V = calcV(T,P,x);
        double TT = T - 273.15;
        // This is the integral of the linear heat capacity from 0 °C plus a pressure term, so it
        // is zero at 273.15 K with P = 1. Here bCv and aCv are not scaled by 1000, unlike in
        // calcCv.
        return bCv * TT + aCv/2. * TT*TT + V * (P - 1.)*100. ;
    }

    /**
     * Calcul entropie
     * @param T temperature K
     * @param P Pression kPa
     * @param x titre
     * 
     * @return entropie  J/kg/K
     */
    @Override
    public double calcS(double T, double P, double x) {

      double TT = ( T - 273.15);
      // Entropy is zero at 273.15 K and has no pressure term: cp/T with cp = bCv + aCv*TT and
      // T = TT + 273.15.
      return (bCv - 273.15*aCv) * Math.log( T / 273.15)  + aCv * TT;
    }
    
    //***********************************************************************
    
    
    /**
     * Retourne la capacité thermique à volume constant Cv(T,P)
     * @param T
     * @param P
     * @param x
     * @return
     */
    @Override
    public double calcCv(double T, double P, double x) {
      double TT = (T - 273.15) ;
      // The fit yields kJ/kg/K, so it is scaled by 1000. At 20 °C: (3.64035 + 0.003232 × 20) ×
      // 1000 ≈ 3705 J/kg/K.
      return  (bCv + aCv * TT) * 1000.;
     }

    
    
   
    
  
    /**
     * Retourne la capacité thermique à pression constante Cp(T,P)
     * @param T
     * @param P
     * @param x
     * @return
     */
    @Override
    public double calcCp(double T, double P, double x) {
        // The liquid is treated as incompressible, so Cp equals Cv.
        return calcCv( T, P, x);
    } 

    //***********************************************************************

    
    
    /**
     * calcul du volume massique
     * @param T Temperature [K]
     * @param P Pression non utilisée (0)
     * @param x Titre (1)
     * @return Volume massique (m3/kg)
     */
    public double calcV(double T, double P, double x) {
        double TT = (T - 273.15);
        // The quadratic gives density in kg/m3. At 20 °C it is about 1035.4, so V ≈ 9.66e-4 m3/kg.
        return 1 / ( cV * TT * TT + aV * TT + bV * 1.);
    }

    //***********************************************************************


    /**
     * fonction retournant la viscosité dynamique du liquide en Pa.s
     * @param T double K
     * @return double  Pa.s
     */
    @Override    
    public  double getLiquidViscosity(double T) {
    	double TT = (T - 273.15);
    	// With dVisc set to 0 the dVisc/T term vanishes. At 0 °C this returns 1379.914/100000 ≈
    	// 0.0138.
    	return (dVisc/T + cVisc * TT*TT + aVisc * TT + bVisc)/100000.;
    }

	  /**
	    * valeur extrapolée
	    * @param T double  K
	    * @return double Pa s
	    */
    @Override
    public double getVaporViscosity(double T) {
    	double TT = (T - 273.15);
    	// Vapor viscosity reuses the liquid fit unchanged.
    	return (dVisc/T + cVisc * TT*TT + aVisc * TT + bVisc)/100000.;
    }
    //***********************************************************************
    
      /**
      * fonction retournant la conductivité thermique du liquide en W/K/m
      * @param T double K
      * @return double W/K/m
      */
			@Override
  	  public double getLiquidConductivity(double T) {
  	    	double TT = (T - 273.15);
          // cCond is 0, so the fit is linear. At 0 °C it returns 0.3845 W/m/K.
          return  cCond * TT*TT + aCond*TT+bCond ;
  	  }

	  @Override
    public double getVaporConductivity(double T) {
      double TT = (T - 273.15);
     	return  cCond * TT*TT + aCond*TT+bCond ;
  	}
    //***********************************************************************
}// fin class Tetraoxyde_d_azote
