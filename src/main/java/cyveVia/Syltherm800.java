package cyveVia;

public class Syltherm800 extends BasicLiquid { 

  public Syltherm800() {
    super();
    // The constructor copies the constant name from getType into type.
    type = getType();
    M = 166;
    PC = 10.9;
    TC = 640.15;
    Tmini = 233.14999999999998;  //Pr. atm -40C
    Tmaxi = 673.15;  //400C
    chemForm  = "Dimethyl Polysiloxane";

    // Isobaric heat capacity
    aCv    = 0.00170725524475524;
    bCv    = 1.57427738927739;
    
    // Density
    aV = -0.814735264735264;
    bV = 953.747252747253;
    cV = -0.000471403596403598;
    
    // Dynamic viscosity
    aVisc  = 7.46403944694203;
    bVisc  = -0.0186808156778249;
    cVisc  = 2.10106748837422e-05;
    dVisc  = 234997.5416;
    
    // Heat conductivity
    aCond    = -0.000188076923076923;
    bCond    = 0.138770512820513;

  }

  /**
   * Lecture de la composition du fluide
   * @return String composition du fluide
   */
  @Override
  public String  getCompType() {
    return "Syltherm 800";
  }


  @Override
  public String  getType() {
    return "Syltherm 800";
  }

  @Override
  public String  getClassDescription() {
    return "data from Therminol : 2018";
  }
  /**
   * Calcul viscosité liquide dynamique.
   * @param T double, K
   * @return double Pa s
   */
  @Override
  public double getLiquidViscosity(double T) {
    // The viscosity fit works in Celsius, so TT is 0 at 273.15 K. The coefficients set in the
    // constructor only hold on that scale.
    double TT = T - 273.15;
    return Math.exp( aVisc+bVisc*TT + cVisc*TT*TT);
  }

  /**
   * valeur extrapolée
   * @param T double  K
   * @return double Pa s
   */
  @Override
  public double getVaporViscosity(double T) {
    // Vapor viscosity reuses the liquid fit unchanged, so it extrapolates liquid data.
    double TT = T - 273.15;
    return Math.exp( aVisc+bVisc*TT + cVisc*TT*TT);
  }


} // fin class Syltherm800
