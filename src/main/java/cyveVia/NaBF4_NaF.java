package cyveVia;

/**
   class for datas concerning the NaBF4/NaF liquid mixture. <br>
   
   Choices for properties estimations : <br>
   	<ul>
	<li> heat capacity and density -> fitting </li>
	<li> viscosity -> fitting</li>
	<li> conductivity -> linear trend guessed</li>
	</ul>

*/
public class NaBF4_NaF extends BasicLiquid{

    
    ///////////////////////////////////////////////////
    // constructor, getters and setters
    ///////////////////////////////////////////////////

    /**
       public constructor.
    */
    public NaBF4_NaF() {
	super();

	M = 46;
	PC = 60;
	TC = 344;

	Tmini = 723.15;
	Tmaxi = 903.15;


	// Cp fitted

	aCv = 0.;
	bCv = 0.9617;

	// density fitted

	cV = -0.;
	aV = -0.;

	bV = 1399.3;

	// viscosity fitted

	cVisc = 0.766056428571428;
	aVisc = -61.9573173076923;
	bVisc = 1379.91400549451;
	dVisc = 0.;

	// conductivity guessed

	aCond = 0.000754285714285715;
	bCond = 0.384457142857143;
	cCond = 0.;

	chemForm = "NaBF4 - NaF";

    }


    /**
       returns the type entitled "NaBF4 - NaF" liquid mixture ...
       @return the type
    */
    public String getType() {
	return "NaBF4 - NaF";
    }

    /**
       returns the class description ...
    */
    public String getClassDescription() {
	return "Paul Martin";
    }


    ///////////////////////////////////////////////////
    // methods used during the simulation process
    ///////////////////////////////////////////////////

    /**
       computes the temperature from enthalpy and pressure data.
       @param enthalpy  in kJ/kg
       @param pressure in bar
       @returns the temperature in Kelvin (K)
    */
    public double getT_from_hP(double enthalpy, double pressure) {
	
	double T;

	// The search interval is Tmini to Tmaxi, 723.15 to 903.15 K.
	T = Util.dicho_T(this, enthalpy, pressure,
			 "calcH",
			 this.Tmini, this.Tmaxi, 0.0001);

	return T;
    }


    /**
       computes T from S and P !
       needed in turbine and compressor calculations. <br>
       @param entropy in kJ/kg
       @param pressure in bar
       @returns the temperature in Kelvin (K)
    */
    public double getT_from_sP(double entropy, double pressure)  {

	double T;
	
        T = Util.dicho_T(this, entropy, pressure,
                         "calcS",
                         this.Tmini, this.Tmaxi, 0.000001);

	return T;
                
    }


    /**
       computes the function f(X) to be inverted (by dichotomy in Util.dicho_T method).
       
       @param X the temperature in K
       @param P the pressure in bar
       @param fonc the name of the calling method : <br>
               calcS if looking for following f(X) = calcS(X, P) - S; <br>
	       calcH if looking for follwing f(X) = calcH(X, P) - H
       @returns the value of the function to be inverted 
    */
    public double f_dicho(double X, double P, String fonc) {

	if (fonc.equals("calcS")) 
	    return this.calcS(X, P, 0.);
	else if (fonc.equals("calcH"))
            return this.calcH(X, P, 0.);
	
	// Any other function name yields 0.
	return 0;
    }



    /**
       computes the enthalpy from T and P.
       
       @param T the temperature in K
       @param P the pressure in bar
       @param x useless parameter
       @returns the enthalpy in kJ/kg
    */
    public double calcH(double T, double P, double x) {

	double V;
	double TT;

	V = this.calcV(T, P, x);
	TT = T - 273.15;

	// V*(P-1)*1e2 turns bar into kPa, so m3/kg times kPa gives kJ/kg, and the term is zero at 1
	// bar. Example: at 500 °C and 1 bar, h = 0.9617*500 = 480.85 kJ/kg; at 11 bar add
	// 7.146e-4*10*100 ≈ 0.71 kJ/kg.
	return bCv*(TT)+(aCv)/2*TT*TT + V*(P-1)*1e2;
    }


    /**
       computes the entropy from T (P useless).
       
       @param T the temperature in K
       @param P the pressure in bar
       @param x useless parameter
       @returns the entropy in kJ/kg
    */
    public double calcS(double T, double P, double x) {
	
	double TT;
	TT = T - 273.15;

	// Entropy is zero at 273.15 K and has no pressure term, unlike calcH.
	return bCv*Math.log(T/273.15)+(aCv)*TT;
    }


    /**
       computes the isochoric heat capacity from T (P useless).
       
       @param T the temperature in K
       @param P the pressure in bar
       @param x useless parameter
       @returns the heat capacity in J/kg/K
    */
    public double calcCv(double T, double P, double x) {
	
	double TT;
	TT = T - 273.15;

	// bCv is in kJ/kg/K, hence the 1e3. This gives 961.7 J/kg/K while aCv is 0.
	return (bCv+aCv*(TT))*1e3;  
    }




    /**
       computes the isobaric heat capacity from T (P useless).
       
       @param T the temperature in K
       @param P the pressure in bar
       @param x useless parameter
       @returns the heat capacity in J/kg/K
    */
    public double calcCp(double T, double P, double x) {
	return this.calcCv(T, P, x);
    }


    /**
       computes the specific volume from T (T in K) (P useless).
       
       @param T the temperature in K
       @param P useless
       @param x useless
       @returns the specific volume in m3/kg
    */
    public double calcV(double T, double P, double x) {

	double TT;
	TT = T - 273.15;

	// With cV and aV at zero, the density is a constant 1399.3 kg/m3, so v ≈ 7.146e-4 m3/kg.
	return (1 / ( (cV)*TT*TT + (aV)*TT + bV));

    }

    /**
       computes the liquid dynamic viscosity from T.
       @param T the temperature in K(elvin)
       @returns the dynamic viscosity in Pa.s
    */
    public double getLiquidViscosity(double T) {

	double TT;
	TT = T - 273.15;

	// dVisc/T uses kelvin while the other terms use °C. At 500 °C this gives about 1.62 Pa.s.
	return (dVisc/T + cVisc*TT*TT + aVisc*TT + bVisc)/1.e5;

    }


    /**
       computes the vapor dynamic viscosity from T.
       @param T the temperature in K(elvin)
       @returns the dynamic viscosity in Pa.s
    */
    public double getVaporViscosity(double T) {

	double TT;
	TT = T - 273.15;

	return (dVisc/T + cVisc*TT*TT + aVisc*TT + bVisc)/1.e5;

    }


    /**
       computes the liquid thermal conductivity from T.
       @param T the temperature in K(elvin)
       @returns the thermal conductivity in W/m/K
    */
    public double getLiquidConductivity(double T) {

	double TT;
	TT = T - 273.15;

	// This is linear since cCond is 0; at 500 °C it gives about 0.762 W/m/K.
	return cCond*TT*TT + aCond*TT + bCond;

    }


    /**
       computes the vapor thermal conductivity from T.
       @param T the temperature in K(elvin)
       @returns the thermal conductivity in W/m/K
    */
    public double getVaporConductivity(double T) {

	double TT;
	TT = T - 273.15;

	return cCond*TT*TT + aCond*TT + bCond;

    }


}
