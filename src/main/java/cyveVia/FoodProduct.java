/*
 * Models a food product as water plus five dry components, giving properties as functions of
 * temperature T, pressure P and dry fraction x. The constructor fills the base-class constants and
 * the component table, then sums that table so each mixture formula can split x into component
 * mass fractions. Saturation pressure and temperature come from a water substance created on first
 * use, shifted by a temperature offset that grows with x. Specific volume, entropy and enthalpy
 * are sums of per-component temperature polynomials weighted by mass fraction.
 */
package cyveVia;

import static java.lang.Math.log;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import rg.corps.Corps;

public abstract class FoodProduct extends ExtSubstance {
    private static ResourceBundle resInt_fr = ResourceBundle.getBundle("IntTh", Locale.getDefault());
    /**
     * Water substance used only by the saturation methods; it stays null until one of them first
     * runs.
     */
    Corps eau;
    boolean isCreated = false;

    /**
     * Dry component amounts in the order of dryProductNames; only their ratios matter, because
     * every formula divides by their sum.
     */
    double[] dryProductComp = {0.59, 0.14, 9.85, 0.20, 0.41};
    double dryProductCompSum = 11.17;
    String[] dryProductNames = {"Protein", "Fat", "Carbohydrate", "Fiber", "Ash"};

    public FoodProduct(){
        super();
        super.type=getType();
        super.M=18.01528;
        super.PC=221.20;
        super.TC=647.3;
        super.Tmini=273.15;
        super.Tmaxi=1073.15;
        super.Pmaxi=1000.0;

        super.chemForm="orange juice";
        super.typeCorps=6;


        super.vMixtures=new Vector<>();
        // The sum is recomputed after setProductComp, so a subclass that overrides it still gets
        // dry fractions adding up to x.
        setProductComp(); //items for dry mass
        //dryProductCompSum
        dryProductCompSum = 0.0;
        for (int i=0;i<5;i++)
            dryProductCompSum += dryProductComp[i];


   	}



    public String getType(){
        return getCompType();
    }
    public String getCompType() {
        return "food product";
    }
    public void setProductComp(){
        //defaults values for orange
        //protein, fat, carbohydrate, fiber, ash
            dryProductComp[0]=0.59;
            dryProductComp[1]=0.14;
            dryProductComp[2]=9.85;
            dryProductComp[3]=0.20;
            dryProductComp[4]=0.41;
    }

    // temperature shift of the saturation curve as a function of the dry content x
    double getDelay(double x){
        // Example: x=0 gives 0.33 K, and x=0.5 gives 0.33*e^2, about 2.44 K.
        return 0.33 * Math.exp(4.0 * x);
    }

    public double getSatPressure(double T,double x) //[Pa]    (en fonction de T,x)
    {
        if (!isCreated) {
            Object obj = Corps.createSubstance(resInt_fr.getString("eau"));
            this.eau = (Corps) obj;
            isCreated=true;
        }
        // Water is evaluated at T minus the offset, so the product reaches water's saturation
        // pressure only at a higher temperature.
        double P=eau.getSatPressure(T-getDelay(x),0.0);
        return P;
    }
    public double getSatTemperature(double P,double x) //[K]    (en fonction de P,x)
    {
        if (!isCreated) {
            Object obj = Corps.createSubstance(resInt_fr.getString("eau"));
            this.eau = (Corps) obj;
        }
        // This mirrors getSatPressure: water's saturation temperature at P, raised by the same
        // offset.
        double T=eau.getSatTemperature(P,0.0);
        double delay=getDelay(x);
        double te=T+delay;
        return te;
    }
    public double calcV(double T,double P,double x) //[m3/kg]
    {
        double t=T-273.15;
        // Example with the default sum of 11.17 and x=0.2: Xp=0.59*0.2/11.17, about 0.0106; the
        // five fractions add up to x, and water takes the remaining 1-x.
        double Xp=(dryProductComp[0]*x)/dryProductCompSum;
        double Xf=(dryProductComp[1]*x)/dryProductCompSum;
        double Xc=(dryProductComp[2]*x)/dryProductCompSum;
        double Xfi=(dryProductComp[3]*x)/dryProductCompSum;
        double Xa=(dryProductComp[4]*x)/dryProductCompSum;
        double Xw=1-x;

        // Water's specific volume is held constant, while each dry component uses the reciprocal
        // of a density that is linear in Celsius t.
        double Vw=0.001;

        double Vp=1/(1329.90-0.5184*t);
        double Vf=1/(925.59-0.41757*t);
        double Vc=1/(1599.10-0.31046*t);
        double Vfi=1/(1311.50-0.36589*t);
        double Va=1/(2423.80-0.28063*t);

        double C = Vw*Xw + Vp*Xp + Vf*Xf + Vc*Xc + Vfi*Xfi + Va*Xa;
        return C;
    }
    public double calcS(double T,double P,double x)
    {
        double t=T-273.15;
        double Xp=(dryProductComp[0]*x)/dryProductCompSum;
        double Xf=(dryProductComp[1]*x)/dryProductCompSum;
        double Xc=(dryProductComp[2]*x)/dryProductCompSum;
        double Xfi=(dryProductComp[3]*x)/dryProductCompSum;
        double Xa=(dryProductComp[4]*x)/dryProductCompSum;
        double Xw=1-x;

        // The helper receives Celsius t, not the Kelvin T.
        double Cw=calcS(t,4.1762,-9.0864e-5,5.4731e-6);
        double Cp=calcS(t,2.0082,1.2089e-3,-1.3129e-6);
        double Cf=calcS(t,1.9842,1.4733e-3,-4.8008e-6);
        double Cc=calcS(t,1.5488,1.9625e-3,-5.9399e-6);
        double Cfi=calcS(t,1.8459,1.8306e-3,-4.6509e-6);
        double Ca=calcS(t,1.0926,1.8896e-3,-3.6817e-6);

        double C = Cw*Xw + Cp*Xp + Cf*Xf + Cc*Xc + Cfi*Xfi + Ca*Xa;
        return C;
    }
    /**
     * Integrates cp/T from 0 °C to t, with cp = a + b*t + c*t^2 and t in Celsius; the bracket
     * subtracted at the end is the antiderivative at t=0, so S is 0 at 0 °C.
     */
    public double calcS(double t,double a,double b,double c)
    {
        double S;
        double T0=273.15;
        S= a*log(t+T0)
        +b*(t-T0*log(t+T0))
        +c*(t*t/2.0-T0*t+T0*T0*log(t+T0))-
        (a*log(T0)
        +b*(-T0*log(T0))
        +c*(T0*T0*log(T0)));
        return S;
    }
    public double calcXx(double T,double P,double x)
    {
        // Returns the dry fraction unchanged.
        return x;
    }
    public double calcH(double T,double P,double x)
    {
        double t=T-273.15;

        double Xp=(dryProductComp[0]*x)/dryProductCompSum;
        double Xf=(dryProductComp[1]*x)/dryProductCompSum;
        double Xc=(dryProductComp[2]*x)/dryProductCompSum;
        double Xfi=(dryProductComp[3]*x)/dryProductCompSum;
        double Xa=(dryProductComp[4]*x)/dryProductCompSum;
        double Xw=1-x;
        // Each term integrates the same cp polynomial used for entropy from 0 °C to t, so every
        // component's enthalpy is 0 at 0 °C.
        double Cw=4.1762*t-9.0864e-5*t*t/2.0+5.4731e-6*t*t*t/3.0;
        double Cp=2.0082*t+1.2089e-3*t*t/2.0-1.3129e-6*t*t*t/3.0;
        double Cf=1.9842*t+1.4733e-3*t*t/2.0-4.8008e-6*t*t*t/3.0;
        double Cc=1.5488*t+1.9625e-3*t*t/2.0-5.9399e-6*t*t*t/3.0;
        double Cfi=1.8459*t+1.8306e-3*t*t/2.0-4.6509e-6*t*t*t/3.0;
        double Ca=1.0926*t+1.8896e-3*t*t/2.0-3.6817e-6*t*t*t/3.0;

        double C = Cw*Xw + Cp*Xp + Cf*Xf + Cc*Xc + Cfi*Xfi + Ca*Xa;
        return C;
    }

}
