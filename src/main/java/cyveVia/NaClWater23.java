package cyveVia;

/**
   implements the properties of NaCl brine, mass fraction of 23%
*/
public class NaClWater23 extends BasicLiquid{

  
    ///////////////////////////////////////////////////
    // constructor, getters and setters
    ///////////////////////////////////////////////////



    public NaClWater23() {
	super();

	this.type = this.getType();

	this.M = 35.6;
	this.PC = 10.;
	this.TC = 350.;

	// The range is 252.55 to 303.15 K, about -20.6 to 30 °C. The coefficients below feed the
	// BasicLiquid formulas.
	this.Tmini = 252.55;
	this.Tmaxi = 303.15;

	this.chemForm = "NaCl 23% mass";

	this.aCv = 0.00115008706397799;
	this.bCv = 3.32186457338651;

	this.aV = -0.441575002586282;
	this.bV = 1181.74430631905;
	this.cV = -0.00181022929092097;

	this.aVisc = -0.128918234061829;
	this.bVisc = 3.18810009981291;
	this.cVisc = 0.00250036140978837;

	this.aCond = 0.00183957759928102;
	this.bCond = 0.43265273643019;



    }


    /**
       returns the type entitled "NaCl brine 23%" ...
       @return the type
    */
    public String getType() {
	return "NaCl brine 23%";
    }


}
