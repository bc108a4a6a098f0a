/*
 * Models a methanol regenerator as a divider. It takes the rich methanol-CO2 stream from the main
 * process and checks that the two outlet branches carry CO2 (substance type 3) and the
 * methanol-CO2 mixture. From the inlet X it solves a quadratic fit for the efficiency, and
 * polynomial fits in that efficiency then give boiler heat, condenser load, compression power and
 * two temperatures. Those results fill the text fields, two thermocouplers, the divider's branch
 * flows and the rich-solution process. Both init and calculateProcess call getDividerStructure and
 * then checkConsistency, which fills the shared fields that calculateProcess reads, including
 * isBuilt.
 */
package cyveVia;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import rg.corps.Corps;
import rg.thopt.ComposantExt;

/**
   implements the methanol regenerator process. 
*/
public class MethanolRegen extends ExtDivider{

    //////////////////////////////////////
    // local variables for the interface
    ///////////////////////////////////////

    JLabel JLabel1 = new JLabel();
    JTextField condenserLoad_value = new JTextField();
    JLabel JLabel2 = new JLabel();
    JTextField epsi_value = new JTextField();
    JLabel JLabel3 = new JLabel();
    JTextField Q_value = new JTextField();
    JLabel JLabel4 = new JLabel();
    JTextField Compr_value = new JTextField();
    JLabel JLabel5 = new JLabel();
    JTextField Tout_value = new JTextField();
    



    //////////////////////////////////////
    // local parameters and variables 
    ///////////////////////////////////////

    // Temperature and pressure at input and output
    double Tamont;
    double Taval;
    double Pamont;
    double Paval;

    // pressure
    double P;

    // characteristics of the inlet methanol-CO2 mixture
    double XInletMethanol;
    /**
     * Inlet state of the rich solution, copied from the main process point by checkConsistency
     * before each calculation.
     */
    double TInletMethanol;
    double HInletMethanol;
    
    // richSolutionFlow characteristics
    double richSolutionFlow;
    String richSolutionProcess;

    // CO2 characteristics
    String CO2Process;

    // poor solution characteristics
    String poorSolutionProcess;
    String poorSolutionSubstanceName;

    // properties of output substances
    String CO2SubstanceName;
    
    // branch and substance properties
    String richSolutionPoint;
    String CO2Point;
    String poorSolutionPoint;
    Corps poorSolutionSubstance;
    Corps CO2Substance;

    // MethanolRegen substance
    String outletMethanolAbsorName = "";

    // input and output conditions
    double epsi;
    double tau;
    

    ///////////////////////////////////////////////////
    // constructor and instruction methods
    ///////////////////////////////////////////////////

    /**
       constructor : parameters are set to a default value
    */
    public MethanolRegen() {
	super();

	// With a null layout every widget is placed by absolute bounds: rows sit 24 px apart, with a
	// 164 px label followed by a 100 px field.
	JPanel1.setLayout(null);
	JPanel1.setBounds(0,0,600,150);


	// efficiency

	JLabel1.setText("efficiency");
	JPanel1.add(JLabel1);
	JLabel1.setBounds(0, 0, 164, 20);

	JPanel1.add(epsi_value);
	epsi_value.setBounds(164, 0, 100, 20); 
	// This default is replaced by calculateProcess, and the efficiency is neither saved nor read
	// back by the parameter methods.
	epsi_value.setText("0.5");

	// condenser load

	JLabel2.setText("condenser load");
	JPanel1.add(JLabel2);
	JLabel2.setBounds(0,24,164,20); 

	JPanel1.add(condenserLoad_value);
	condenserLoad_value.setBounds(164,24,100,20); 
	condenserLoad_value.setText("0.5");

	// boiler heat

	JLabel3.setText("boiler heat");
	JPanel1.add(JLabel3);
	JLabel3.setBounds(0,48,164,20); 

	JPanel1.add(Q_value);
	Q_value.setBounds(164,48,100,20); 
	Q_value.setText("0");

	// compression power 

	JLabel4.setText("compression power");
        JPanel1.add(JLabel4);
	JLabel4.setBounds(0,72,164,20); 

        JPanel1.add(Compr_value);
	Compr_value.setBounds(164,72,100,20); 
	Compr_value.setText("0");

	// output CO2 temperature

	JLabel5.setText("CO2 temperature (°C)");
        JPanel1.add(JLabel5);
	JLabel5.setBounds(0,96,164,20); 

        JPanel1.add(Tout_value);
	Tout_value.setBounds(164,96,100,20); 
	Tout_value.setText("0");



	// default type
	this.type = getCompType();

	// thermocoupler types

	thermoCouplerTypes = new String[2];
	thermoCouplerTypes[0] = "boiling heat";
	thermoCouplerTypes[1] = "-30 °C methanol condenser";

    }

    ///////////////////////////////////////////////////
    // instruction and process methods
    ///////////////////////////////////////////////////


    public void init() {
	super.getDividerStructure();
	checkConsistency();
    }


    public String getCompType() {
	return "methanol regenerator";
    }

    public void calculateProcess() {

	// The structure and consistency are checked on every call, so branch names, flows and inlet
	// state reflect the current project.
	super.getDividerStructure();
	checkConsistency();

	// When a check failed, a dialog has already been shown and no result or flow is updated.
	if (isBuilt) {

	    // calculates efficiency and related data

	    double a = -0.159185507;
	    double b = 0.406453329;
	    double c = -0.100311563;
	    // Solves a*epsi^2 + b*epsi + c = XInletMethanol for the efficiency. Example:
	    // XInletMethanol = 0.1 gives delta ≈ 0.0377 and epsi ≈ 0.667, and the other root lies
	    // above 1.27. Above about 0.159, the fit has no root and nothing is calculated.
	    c = c - XInletMethanol;
	    double delta = b*b - 4*a*c;
	    if (delta < 0) {
		JOptionPane.showMessageDialog(de, "Error: the rich solution's X of "+XInletMethanol+
		    " is above the efficiency fit's maximum of "+Util.aff_d(c + XInletMethanol - b*b/4/a, 4));
		return;
	    }

	    // Because a is negative, the + square root picks the smaller root, the one that lies in
	    // the usable range.
	    this.epsi = (-b+Math.pow(delta,0.5))/2/a;
	    
	    // X is taken as the CO2 fraction of the rich flow. For example, a flow of 10 with X = 0.1
	    // sends 1.0 to the CO2 branch and 9.0 to the poor solution branch.
	    double CO2flow = richSolutionFlow*XInletMethanol;

	    // Each fit is evaluated at epsi and divided by 1e3. At epsi ≈ 0.667, Qboiling comes to
	    // about 2.2e4.
	    double Qboiling = 
		(4.955548042e8*epsi*epsi-8.592325175e8*epsi+3.744006809e8)/1e3;
	    // The leading minus gives the condenser load the opposite sign to the boiler heat.
	    double methanolCondenser =
		-(2.291983088e8*epsi*epsi-
		  3.737660364e8*epsi+1.522571741e8)/1e3;
	    double wMethanolCompr = 
		(1.387602617e7*epsi*epsi-2.359072928e7*epsi+1.166996831e7)/1e3;
	    // TCO2 and TpiedCol are in °C; 273 is added where they are used as temperatures.
	    double TCO2 = 
		64.35722868*epsi*epsi-108.2182619*epsi+16.50616741;
	    double TpiedCol = 
		601.8822588*epsi*epsi-531.5446537*epsi+5.238326043;

	    // update fields with calculation results

	    Compr_value.setText(Util.aff_d(wMethanolCompr, 2));
	    Q_value.setText(Util.aff_d(Qboiling, 2));
	    condenserLoad_value.setText(Util.aff_d(methanolCondenser, 2));
	    Tout_value.setText(Util.aff_d(TCO2, 2));
	    epsi_value.setText(Util.aff_d(epsi, 2));


	    // update thermocouplers

	    super.updateThermoCoupler("boiling heat",
				      273.+TpiedCol, 283.+TpiedCol,
				      Qboiling, richSolutionFlow, 
				      true, 10.);
	    super.updateThermoCoupler("-30 °C methanol condenser",
				      248., 238.,
				      methanolCondenser, richSolutionFlow, 
				      true, 10.);

	    // update divider flows


	    vTransfo = new Vector[nBranches + 1];
	    vPoints = new Vector[nBranches + 1];

	    setupVector(CO2Process, CO2Point, 0, 
			CO2flow, TCO2+273, 1.2, 1.0);
	    setupVector(poorSolutionProcess, poorSolutionPoint, 1, 
			richSolutionFlow-CO2flow, 
			249, 23.5, 0.0);
	    setupVector(richSolutionProcess, richSolutionPoint, 2, 
			richSolutionFlow, 
			TInletMethanol, 23.5, XInletMethanol);

	    // The divider receives the total inlet enthalpy, which is the specific enthalpy times the
	    // rich flow.
	    super.updateDivider(vTransfo, vPoints, TInletMethanol, 
				HInletMethanol*richSolutionFlow);


	    // update rich solution process
	    
            ((ComposantExt) de).updateProcess(setEnergyTypes(richSolutionProcess, 
					    wMethanolCompr, 0., 0.));

	}	
	
    }


    ////////////////////////////////////////////////////
    // check consistency of input parameters
    ////////////////////////////////////////////////////

    private void checkConsistency() {

        String mess, nom, amont, aval;
        double f;
	String[] args = new String[2];
        Vector[] vBranch = new Vector[2];
	Vector vPropMain;

	// First : on the 2 processes of the divider 


	isBuilt = true;

	// The names are cleared first so that values from an earlier call cannot satisfy the emptiness
	// test below.
	CO2Process = "";
	poorSolutionProcess = "";

	if (nBranches == 2) {
	    for (int j=0; j<nBranches; j++) {
		args[0] = "process";
		args[1] = nomBranche[j];
		vBranch[j] = proj.getProperties(args);
		amont = (String) vBranch[j].elementAt(1);
		getPointProperties(amont);
		getSubstProperties(nomCorps);
		nom = nomCorps;
		// A type-3 branch counts only if it is CO2. Any other branch must be the methanol-CO2
		// mixture, otherwise only a message is shown.
		if (this.typeSubst == 3) {
		    if (nom.equals("CO2")) {
			CO2Process = nomBranche[j];
			CO2Point = amont;
		    }
		}
		else {
		    if (nom.equals("methanol-CO2 mixture")) {
			poorSolutionProcess = nomBranche[j];
			poorSolutionPoint = amont;
		    }
		    else {
			mess = "Error: the outlet substance is not "+
			    "of the right type";
			JOptionPane.showMessageDialog(de,mess);
		    }
		}
	    }
	    // This test is what marks the component unbuilt when either outlet branch was not
	    // recognised.
	    if (CO2Process.equals("") || poorSolutionProcess.equals("")) {
		mess = "Error on at least one of the branch substances";
		JOptionPane.showMessageDialog(de,mess);
		isBuilt = false;
	    }
	}
	else {
	    mess = "Error on the number of branches which is "+
		nBranches+" instead of 2";
	    JOptionPane.showMessageDialog(de,mess);
	    isBuilt = false;
	}

	// Second : on the main process


	// get the main (rich solution) process properties

	richSolutionProcess = mainProcess;

	args[0] = "process";
	args[1] = richSolutionProcess;
	vPropMain = proj.getProperties(args);
	// In the property vector, index 3 holds the mass flow and index 2 the point used as the inlet;
	// branch points are taken from index 1.
	f = ((Double) vPropMain.elementAt(3)).doubleValue();
	richSolutionFlow = f;
	aval = (String) vPropMain.elementAt(2);
	getPointProperties(aval);
	richSolutionPoint = aval;
	// Xpoint, Tpoint and Hpoint are the values left by getPointProperties for the main process
	// point.
	XInletMethanol = this.Xpoint;
	TInletMethanol = this.Tpoint;
	HInletMethanol = this.Hpoint;

	// Second test on substance type of rich solution

	nom = this.nomCorps;
	if (!nom.equals("methanol-CO2 mixture")) {
	    mess = "Error on main process substance,which is "+
		nomCorps+" instead of methanol-CO2 mixture";
	    JOptionPane.showMessageDialog(de,mess);
	    isBuilt = false;
	}
	

    }

    ///////////////////////////////////
    // transfer file management
    ///////////////////////////////////

    public void readCompParameters(String ligne_data) {
	String valeur;
	double f = 0.;
	
	// The condenser load is guarded against a missing key, in which case f stays 0 and the field
	// shows 0.
	valeur = Util.extr_value(ligne_data, "condenserLoad_value");
	if (valeur != null)
	    f = Util.lit_d(valeur);
	condenserLoad_value.setText(Util.aff_d(f, 3));

	f = Util.lit_d(Util.extr_value(ligne_data, "Tout_value"));
	Tout_value.setText(Util.aff_d(f, 2));

	f = Util.lit_d(Util.extr_value(ligne_data, "Q_value"));
	Q_value.setText(Util.aff_d(f, 2));

	f = Util.lit_d(Util.extr_value(ligne_data, "Compr_value"));
	Compr_value.setText(Util.aff_d(f, 2));
    }

    public String saveCompParameters() {
	String h = "";    
	// Each key=value pair ends with tab, and the keys match those read back by readCompParameters.
	h = h + "condenserLoad_value="+condenserLoad_value.getText()+tab; 
	h = h + "Tout_value="+Tout_value.getText()+tab; 
	h = h + "Q_value="+Q_value.getText()+tab; 
	h = h + "Compr_value="+Compr_value.getText()+tab; 
	return h;
    }



}
