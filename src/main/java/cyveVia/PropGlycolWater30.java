/*
 * Liquid property set for a 30 % by volume propylene glycol and water mix, filling in the
 * constants and coefficients that BasicLiquid declares.
 */
package cyveVia;

public class PropGlycolWater30 extends BasicLiquid
{
	public PropGlycolWater30()
	{
		super();
		type=getType();
		M = 29.;
		PC = 10.;
		TC = 350.;
		// The validity range is stored in kelvin: -15 °C becomes 258.15 K and 60 °C becomes 333.15
		// K.
		Tmini = -15 + 273.15;
		Tmaxi = 60 + 273.15;
		chemForm="propylene glycol 30% vol";

    aCv = 0.00264313946922645;
    bCv = 3.80053020892151;
    aV = -0.369596979107878;
    bV = 1035.91327498588;
    cV = -0.00224887069452256;
    aVisc = 322.36168392941;
    bVisc = -96118.9202943781;
    cVisc = -0.703385198415097;
    dVisc = 2.64581200805862E07;
    aCond = 0.00122893845285147;
    bCond = 0.42275607001694;
    cCond = -5.99096555618262e-06;
  }
  
  public String getCompType()
  {
    return "prop. glycol water 30%";
  }
}
