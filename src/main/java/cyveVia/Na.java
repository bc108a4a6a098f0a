package cyveVia;

/**
   class for datas concerning liquid sodium. <br>
   properties are fitted on data from the ANL/RE-95/2 Argonne National Laboratory report.
*/
public class Na extends ExtSubstance {

    ///////////////////////////////////////////////////
    // constructor, getters and setters
    ///////////////////////////////////////////////////


    /**
       public constructor (with predefined type, molar mass, critical parameters, etc..).
    */
    public Na() {

	super();

	this.type = this.getType();

	this.M = 22.98977;
	this.PC = 254.6;
	this.TC = 2503.7;
	this.VC = 0.00456621;

	// The fits in this class are never checked against these bounds.
	this.Tmini = 371.;
	this.Tmaxi = 2000.;

	this.chemForm = "Na";

    }


    /**
       returns the type entitled "Na" ...
       @return the type
    */
    public String getCompType() {
	return "Na";
    }


    /**
       returns the class description ...
    */
    public String getClassDescription() {
	return  "sodium properties, data from Argonne National Laboratory "+
            "(ref :ANL/RE-95/2)\n\n"+
            "author : P. Martin,  january 2008";
    }

    ///////////////////////////////////////////////////
    // methods used during the simulation process
    ///////////////////////////////////////////////////

    /**
       computes the temperature from enthalpy and pressure data. <br>
       basic formula : 
       enthalpy*1000 = c*T + b*T^2/2 + a*T^3/3 (T in °C), solved for T
       @param enthalpy  in kJ/kg
       @param pressure  useless parameter in this class
       @returns the temperature in Kelvin (K)
    */
    public double getT_from_hP(double enthalpy, double pressure) {

	double a, b, c;
	double[] coeffs, roots;
	double T;

	a = 4.46264E-04;
	b = -5.92859E-01;
	c = 1444.064005;

	coeffs = new double[4];
	roots = new double[3];
	// Solves the cubic a/3*TT^3 + b/2*TT^2 + c*TT - 1000*h = 0 in °C, the inverse of calcH.
	// Example: h = 539.7 kJ/kg gives TT ≈ 400, returned as 673.15 K. The result is not clamped to
	// Tmini or Tmaxi.
	coeffs[0] = -enthalpy*1000.;
	coeffs[1] = c;
	coeffs[2] = b/2.;
	coeffs[3] = a/3.;

	Util.solveCubic(coeffs, roots);

	// only the first root is considered (no triple root possibility)
	
	return (273.15+roots[0]);
    }

    /**
       computes the enthalpy from T and P.
       @param T the temperature in Kelvin(K)
       @param P the pressure (useless parameter here)
       @param x useless
       @returns the enthalpy in kJ/kg
    */
    public double calcH(double T, double P, double x) {
	double a, b, c, TT;
	a = 4.46264E-04;
	b = -5.92859E-01;
	c = 1444.064005;
	TT = T - 273.15;
	// Enthalpy is zero at 0 °C; at 400 °C this gives about 539.7 kJ/kg.
	return (c*TT + b*TT*TT/2. + a*TT*TT*TT/3.)/1e3;
    }

    /**
       computes the entropy from T and P.
       @param T the temperature in Kelvin (K)
       @param P the pressure in bar (useless here)
       @param x useless
       @returns the entropy in kJ/kg
    */
    public double calcS(double T, double P, double x) {

	double a, b, c;
	a = 4.46264E-04;
	b = -5.92859E-01;
	c = 1444.064005;

	// conversion of coeffs to an expansion in T (instead of T-273.15)

	c = c - 273.15*b + 273.15*273.15*a;
	b = b - 2.*273.15*a;

	// entropy relative to 373 K

	return (c*Math.log(T/373) + b*(T-373) +
		a/2.*(T*T-373.*373.))/1e3;
    }

    /**
       computes the isochoric heat capacity from T (P useless).
       @param T the temperature in K(elvin)
       @param P useless
       @param x useless
       @returns the isochoric heat capacity in J/kg/K
    */
    public double calcCv(double T, double P, double x) {
	double a, b, c, TT;
	a = 4.46264E-04;
	b = -5.92859E-01;
	c = 1444.064005;
	TT = T - 273.15;
	// This is the derivative of calcH times 1000, in J/kg/K. At 673.15 K it is about 1278 J/kg/K.
	return c + b*TT + a*TT*TT;
    }


    /**
       computes the isobaric heat capacity from T.
       @param T the temperature in K(elvin)
       @param P useless
       @param x useless
       @returns the isobaric heat capacity in J/kg/K
    */
    public double calcCp(double T, double P, double x) {
	// Cp and Cv share one fit.
	return this.calcCv(T, P, x);
    }

    /**
       computes the specific volume from T (P useless)
       @param T the temperature in Kelvin (K)
       @param P useless
       @param x useless
       @returns the specific volume in m3/kg
    */
    public double calcV(double T, double P, double x)  {
	double a, b, c, d;

	d = -3.11621E-08;
	c = 8.04351E-05;
	b = -3.01129746E-01;
	a = 1.031601124E+03;
	// density is in kg/m3

	return 1./(a + b*T + c*T*T + d*T*T*T);

    }



    /**
       computes the liquid dynamic viscosity from T (in log(nu) = A + B/T + C*log(T).
       @param T the temperature in K(elvin)
       @returns the dynamic viscosity in Pa.s
    */
    public double getLiquidViscosity(double T) {
	
	double a, b, A, log;

	A = -6.455996778;
	a = 557.7666541;
	b = -0.393679166;

	log = A + a/T + b*Math.log(T);
	return Math.exp(log);
    }

    /**
       computes the vapor dynamic viscosity from T (in log(nu) = A + B/T + C*log(T).
       @param T the temperature in K(elvin)
       @returns the dynamic viscosity in Pa.s
    */
    public double getVaporViscosity(double T) {
	
	double a, b, A, log;

	A = -6.455996778;
	a = 557.7666541;
	b = -0.393679166;

	log = A + a/T + b*Math.log(T);
	return Math.exp(log);
    }

    /**
       computes the liquid thermal conductivity from T.
       @param T the temperature in K(elvin)
       @returns the thermal conductivity in W/m/K
    */
    public double getLiquidConductivity(double T) {

	double a, b, c, d;

	a = 1.246571008E+02;
	b = -1.13781203E-01;
	c = 5.52021E-05;
	d = -1.18363E-08;

	// The cubic is in kelvin, and dividing by 1 leaves the value in W/m/K.
	return (a + b*T + c*T*T + d*T*T*T)/1.e0;

    }



    /**
       computes the vapor thermal conductivity from T.
       @param T the temperature in K(elvin)
       @returns the thermal conductivity in W/m/K
    */
    public double getVaporConductivity(double T) {

	double a, b, c, d;

	a = 1.246571008E+02;
	b = -1.13781203E-01;
	c = 5.52021E-05;
	d = -1.18363E-08;

	// This is the same fit as the liquid.
	return (a + b*T + c*T*T + d*T*T*T)/1.e0;

    }

}
