package cyveVia;

/**
 * Therminol 66 heat transfer fluid
 */
 public class HTF66 extends BasicLiquid
 {
 
 /**
  * dCv and eCv are never assigned, so they stay 0 and the heat-capacity polynomial is quadratic.
  */
 double cCv,dCv,eCv;
 	
 public HTF66()
  {	type = getType();
     	
     M = 252;    // g/mol
     
     PC = 10.9;
     TC = 640.15;      // K
     // Valid range is 0 to 345 °C.
     Tmini = 273.15;       // K
     Tmaxi = 618.15;       // K
     
     chemForm = "not indicated";
    
    // isobaric heat data : in J/g/K
    aCv = 0.003313;
	bCv = 1.496005;
	cCv = 8.970785e-7 ;
    
    // volume law coefficients
    aV =  -0.614254; 
    bV = 1020.620;
    cV = -0.000321;

   // viscosity coefficients, overwritten below
    aVisc =  10.48357468;
 	bVisc = -0.047431513d;
 	cVisc =  7.88591e-5;
 	dVisc =  0.0;
 
   // viscosity coefficients used by the kinematic viscosity law
    aVisc =  586.375;
 	bVisc =  62.5;
 	cVisc =  -2.2809d;
 	dVisc =  0.0;
 	
 		
 	// conductivity
 	cCond = -1.5e-7;
 	aCond = -3.3e-5;
	bCond = 0.118294;
 		

  }
 
public String getCompType()
{
	final String name = "HTF 66";
	return name;
}
 
public String getType()
  {
	final String name = "HTF 66";
	return name;
  }
  
 public String getClassDescription()
   {
 	final String cl = "data from Therminol : 2018";
   	return cl;
   }
 
 /**
  * Liquid Viscosity Law in Pa.s (dynamic viscosity)
  * the Therminol parameters give rise to kinematic viscosity in cSt so we use the local density to evaluate the dynamic viscosity
  * */
 public  double getLiquidViscosity(double T)
  {
  // method using kinematic viscosity 
     double mu;
     double TT = T - 273.15;
     mu = Math.exp(aVisc+bVisc*TT+cVisc*TT*TT);
     // kinematic viscosity, cSt converted to m2/s
      double nu = Math.exp(aVisc/(bVisc + TT) + cVisc )/1e6;
      // density taken at the requested temperature
      mu =  nu/calcV(T,1.0,0.)* 100000.;
    return mu;
}
 
 public double getVaporViscosity(double T)
 {
	    double mu;
	    double TT = T - 273.15;
	    mu = Math.exp(aVisc+bVisc*TT+cVisc*TT*TT);
	   
	    // kinematic viscosity, cSt converted to m2/s
	    double nu = Math.exp(aVisc/(bVisc + TT) + cVisc )/1e6;
	   
	    // density taken at the requested temperature
	    mu =  nu/calcV(T,1.0,0.)* 100000.;
	  return mu;
	    
   
}
 
 
 /**
  * enthalpie en kJ/kg
  */
 public double calcH(double T, double P, double x)
   { 
	 double V = calcV(T,P,x);
	 double TT = T - 273.15;   // K => °C
	 // Integral of calcCv from 0 °C plus a pressure term, zero at 0 °C and 1 bar; aCv is the
	 // linear coefficient and bCv the constant.
	 return  eCv/5.*TT*TT*TT*TT*TT+dCv/4.*TT*TT*TT*TT+ cCv/3.*TT*TT*TT+bCv*TT + aCv/2.*TT*TT + V*(P-1.)*100.;	  
     
   }
 // (kJ/kg/K)
 public double calcS(double T, double P, double x)
  {
	 double TT = T - 273.15;   // K => °C
	 // cp/T: the quartic in TT divided by T = TT + 273.15 (Horner), the remainder giving the log
	 double d = dCv - 273.15*eCv, c = cCv - 273.15*d, a = aCv - 273.15*c, b = bCv - 273.15*a;
	 return eCv/4.*TT*TT*TT*TT+d/3.*TT*TT*TT+ c/2.*TT*TT+b*Math.log(T/273.15) + a*TT;
}
 /**
  * J/kg/K
  */
 public double calcCv(double T, double P, double x)
   { 
	 double TT = T - 273.15;   // K => °C
	 // Times 1000 turns J/g/K into J/kg/K; at 100 °C: (0.3313+1.496+0.00897)*1000 ≈ 1836.
	 return (eCv*TT*TT*TT*TT+dCv*TT*TT*TT+cCv*TT*TT+bCv+aCv*TT)*1000.;
   }
 
 }
