/*
 * Computes the outlet node of a sparging saturator, where a water branch and a gas branch
 * containing H2O leave at one shared temperature. calculateProcess finds and runs the paired inlet
 * node, builds an enthalpy balance from the upstream gas point and that node's water, then bisects
 * on the outlet temperature through f_dicho until the gas, humidified to a fraction of saturation,
 * plus the leftover water carry that enthalpy. f_dicho leaves remainingWater, outletFlow and
 * DeltaQprime from its last evaluation in fields, which calculateProcess then writes to the
 * branches and uses for the exchanger figures. Nothing past the setup runs unless checkConsistency
 * leaves isBuilt true.
 */
package cyveVia;

import java.awt.Color;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import rg.corps.Corps;

public class SpargingSaturator extends ExtDivider implements Inversable {
	
/**
 * Looked up for the localized water substance name, used both to create the water Corps and to
 * recognise the water branch.
 */
protected static ResourceBundle resIntTh_fr = ResourceBundle.getBundle("IntTh",Locale.getDefault());

JLabel JLabel1 = new JLabel();
JTextField inletEpsi_value = new JTextField();
JLabel JLabel2 = new JLabel();
JTextField outletEpsi_value = new JTextField();
JLabel JLabel3 = new JLabel();
JTextField DeltaQprime_value = new JTextField();
JLabel JLabel4 = new JLabel();
JTextField water_value = new JTextField();
JLabel JLabel5 = new JLabel();
JTextField approach_value = new JTextField();
JLabel JLabel6 = new JLabel();
JTextField range_value = new JTextField();
JLabel JLabel7 = new JLabel();
JLabel JLabel8 = new JLabel();
JLabel JLabel9 = new JLabel();
JLabel JLabel10 = new JLabel();
JLabel JLabel11 = new JLabel();
JTextField compRef = new JTextField();

String waterProcess;
String gasProcess;
String waterPoint;
String gasPoint;
double gasT;
double waterT;
double outletT;
double gasP;
double waterH;
double hamont; //enthalpie/(1+w)
String linkProcess;

SpargingSaturatorInlet ss;  //instance of the corresponding spargingsaturator inlet
String ssName = "";

Corps drySynGasSubstance;  
Corps eau;

double inletEnthalpy=0.;
double flow_as=0.;
double inlet_w=0.;
double remainingWater=0.;
double Heau=0.;
double DeltaQprime=0.;
double outletFlow=0.;
/**
 * Fraction of saturation humidity applied to the outlet gas in f_dicho; refreshed from
 * outletEpsi_value on each calculateProcess.
 */
double epsi = 1.;

boolean debug = false;

public SpargingSaturator() {
	
	super();
	
	// Null layout: the left column at x=0 holds inputs and balance results, and the labels at
	// x=200 show the exchanger indicators.
	JPanel1.setLayout(null);
	JPanel1.setBounds(0,0,450,650);
	
	JLabel2.setText("% of outlet sat. humidity");
	JPanel1.add(JLabel2);
	JLabel2.setBounds(0,0,164,24);
	
	JPanel1.add(outletEpsi_value);
	outletEpsi_value.setBounds(164,0,124,24);
	outletEpsi_value.setText("0.99");
	
	JLabel1.setText("inlet rel. humidity");
	JPanel1.add(JLabel1);
	JLabel1.setBounds(0,30,164,24);
	
	JLabel3.setText("\u0394Q\'");
	JPanel1.add(JLabel3);
	JLabel3.setBounds(0,55,164,24);

	JLabel4.setText("water involved");
	JPanel1.add(JLabel4);
	JLabel4.setBounds(0,80,164,24);
	
	JLabel5.setText("approach (\u00B0C)");
	JPanel1.add(JLabel5);
	JLabel5.setBounds(0,105,164,24);

	JLabel6.setText("range (\u00B0C)");
	JPanel1.add(JLabel6);
	JLabel6.setBounds(0,130,164,24);

	JLabel7.setText("epsilon");
	JPanel1.add(JLabel7);
	JLabel7.setBounds(200,30,108,24);

	JLabel8.setText("UA");
	JPanel1.add(JLabel8);
	JLabel8.setBounds(200,55,500,24);

	JLabel9.setText("NUT");
	JPanel1.add(JLabel9);
	JLabel9.setBounds(200,80,500,24);

	JLabel10.setText("R");
	JPanel1.add(JLabel10);
	JLabel10.setBounds(200,105,108,24);

	JLabel11.setText("DTML");
	JPanel1.add(JLabel11);
	JLabel11.setBounds(200,130,108,24);
	
	type = getCompType();
	
	// An empty array means no thermocoupler types are offered for this node.
	thermoCouplerTypes = new String[] {};     
	
}

public String getCompType() {  
	return "sparging saturator outlet"; 
}
  

public String getClassDescription() {
	  String txt = ("satur model\n"+
	  "outlet divider\n\n"+
	  "author : J. Martin  may 2017\n\n"+
	  "Ref : Satur.doc");
	  return txt;
}
  
public void init() {
	getDividerStructure();
	checkConsistency();
	// setupInlet matches on linkProcess, which checkConsistency sets, so this order is required.
	setupInlet();
}

public void calculateProcess() {
	
	getDividerStructure() ;
	checkConsistency() ;//check the substances and build the object
	
	if (ss==null) setupInlet() ;
	// Without a paired inlet node there is no water flow or enthalpy to balance, so the
	// calculation stops.
	if (ss==null) return;
	
	ss.calculateProcess();
	
	
	if (this.isBuilt) {
		
		String[] sBranch = {"process",""};
		Vector vProp;
				
		
		String amont = "";

		//retrieving the minimum needed parameters
		sBranch[1] = ss.gasProcess;
		vProp = this.proj.getProperties(sBranch);
		amont = (String) vProp.elementAt(2);  //point
		this.getPointProperties(amont);
		this.getSubstProperties(this.nomCorps);
		double M = this.Msubst;
		Vector vComp = this.lecorps.getGasComposition();
		this.drySynGasSubstance.updateGasComposition(vComp);
		double fractH2O = Util.molarComp(vComp,"H2O");
		// Converts the molar H2O fraction x into water mass per unit of dry gas; e.g. x=0.1 and
		// dry molar mass 28 give 0.1*18.01528/28/0.9 ≈ 0.0715.
		this.inlet_w = fractH2O*18.01528/this.M_secpoint / (1-fractH2O);
		this.hamont = ss.hamont/(1.+ inlet_w);
		this.getPointProperties(amont);
		double inletT = this.Tpoint;
		// Sets the upstream point's water content to inlet_w so the q' read next is the enthalpy
		// per unit of dry gas at that humidity.
		this.updatepoint(amont,false,0,false,0,false,0,true,"setW and calculate q'",inlet_w); //update the point with the current water composition
		this.getPointProperties(amont);
		this.hamont = this.QPrimepoint;
		Double f = (Double) vProp.elementAt(3);
		double flow =  f.doubleValue();//mass flow
		// Dry-gas flow; e.g. a mass flow of 10 with w=0.0715 gives 10/1.0715 ≈ 9.333.
		this.flow_as = flow/(1.+inlet_w);
		// Total enthalpy entering: dry gas times q' plus the inlet node's water flow times its
		// enthalpy; f_dicho drives the outlet side to match it.
		this.inletEnthalpy = this.hamont*this.flow_as + ss.waterH*ss.waterFlow; //water flow : dry air equivalent flow
		// Always shows a fixed value of 1.
		JLabel1.setText("inlet rel. humidity : "+Util.aff_d(1.,3));
				
		//outlet point : the one we modify
		sBranch = new String[2];
		sBranch[0] = "process";
		sBranch[1] = this.gasProcess;
		vProp = this.proj.getProperties(sBranch);
		String aval = (String) vProp.elementAt(1); //aval
		this.getPointProperties(aval);
		this.outletT = this.Tpoint;
		
		//computation of the outlet wet conditions: temperature and its relative humidity
		if (debug) System.out.println("inletEnthalpy : "+this.inletEnthalpy);
		// Read before the search because f_dicho applies it on every evaluation.
		this.epsi = Util.lit_d(this.outletEpsi_value.getText());
		sBranch = new String[2];
		sBranch[0] = "process";
		sBranch[1] = this.waterProcess;
		vProp = this.proj.getProperties(sBranch);
		String waterOut = (String) vProp.elementAt(1); //aval
		this.getPointProperties(waterOut);
		this.getSubstProperties(this.nomCorps);
		if (debug) System.out.println("ss.Tpoint : "+ss.Tpoint);
		//find the outlet conditions : T fixed in algorithm

		double Tmax = inletT;
		// The upper bound of the search is the hotter of the gas inlet and the water inlet
		// temperatures; the lower bound is 285.
		if (ss.Tpoint > Tmax) Tmax = ss.Tpoint; 
		// f_dicho ignores its P argument and uses the outlet gas point's own pressure.
		double T = Util.dicho_T(this,0.,this.Ppoint,"qprime2",285.,Tmax,0.01);//0.01 is the required result in degrees
		if (debug)	System.out.println("T result : "+T);
		//T set, final update
		this.outletT = T;
		JLabel3.setText("\u0394Q\' : "+Util.aff_d(DeltaQprime,3)); 
		// Water taken up by the gas: outlet minus inlet humidity times dry-gas flow, using the
		// outlet Wpoint left by the last f_dicho evaluation.
		JLabel4.setText("water involved : "+Util.aff_d((this.Wpoint-this.inlet_w)*this.flow_as,5));
		this.updatepoint(aval,false,0,false,0,false,0,true,"modHum",0);
		JLabel5.setText("approach (\u00B0C) : "+Util.aff_d(inletT-T,3));
		JLabel6.setText("range (\u00B0C) : "+Util.aff_d(ss.waterT-T,3));
		
		//branch updates. This is where the results are stored
		this.vTransfo = new Vector[this.nBranches+1];
		this.vPoints = new Vector[this.nBranches+1];
		this.setupVector(this.gasProcess,aval,0,this.outletFlow,T,this.gasP,0.);
	    this.setupVector(this.waterProcess,this.waterPoint,1,this.remainingWater,T,this.gasP,0.);
	    this.setupVector(this.mainProcess,ss.linkPoint,2,this.remainingWater+this.outletFlow,T,this.gasP,0.);
	    this.updateDivider(vTransfo,vPoints,T,this.QPrimepoint);
	    
	    //logarithmic mean temperature and UA, R
	    //no phase change 
	    double mCpc = this.DeltaQprime / (ss.waterT-T);
	    double mCpf = this.DeltaQprime / (this.outletT - inletT);
	    double Tfe = inletT;
	    double Tfs = this.outletT;
	    double Tce = ss.waterT;
	    double Tcs = T;
	    double UA,NUT,R;
	    double epsilon;		
	    double Tfmin = Tfe;
	    double Tfmax = Tfs;
		// If the first epsilon exceeds 1, the other gas end temperature is used as reference so
		// epsilon stays a ratio below 1.
		if (mCpc>mCpf) {// entering fluid is the limitant one
			 epsilon = Math.abs((Tfs-Tfe)/(Tfmin-Tce));
			 if (epsilon > 1.) epsilon = Math.abs((Tfs-Tfe)/(Tfmax-Tce));
			 R = mCpf/mCpc;
			 NUT = NUT_epsi(epsilon,R);
			 UA = mCpf*NUT;			 
		}else{//hot fluid is the limitant one			
			 epsilon = Math.abs((Tcs-Tce)/(Tfmin-Tce));
			 if (epsilon > 1.) epsilon = Math.abs((Tcs-Tce)/(Tfmax-Tce));
			 R = mCpc/mCpf;
			 NUT = NUT_epsi(epsilon,R);
			 UA = mCpc*NUT;
		}
	    //DTML
		double Delta = (Tce-Tfs)*(Tce-Tfs) - (Tcs-Tfe)*(Tcs-Tfe);
		if (Delta<0) Delta = -Delta;
		double DTML;
		if (Delta>1.e-6) DTML = ((Tce-Tfs)+(Tfe-Tcs))/Math.log((Tce-Tfs)/(Tcs-Tfe));
		else DTML = Tce-Tfs;
		if (DTML<0) DTML = -DTML;
		JLabel7.setText("epsilon : "+Util.aff_d(epsilon,3));
		JLabel8.setForeground(Color.black);
		JLabel9.setForeground(Color.black);
		JLabel8.setText("UA : "+Util.aff_d(UA,3));
		JLabel9.setText("NUT : "+Util.aff_d(NUT,3));
		JLabel10.setText("R : "+Util.aff_d(R,3));
		JLabel11.setText("DTML : "+Util.aff_d(DTML,3));

	} else {
		if (debug)  System.out.println("hors boucle");
	}//hors boucle isbuilt
		
}

/**
 * Counterflow relation between effectiveness and number of transfer units; e.g. epsilon 0.5 and R
 * 0.5 give ln(0.75/0.5)/0.5 ≈ 0.811, and R exactly 1 switches to epsilon/(1-epsilon).
 */
double NUT_epsi(double epsilon,double R) {
	double result;
	if (R != 1) {
		double X = (1.-epsilon*R)/(1.-epsilon);
		result = Math.log(X)/(1.-R);
	}else{
		result = epsilon/(1.-epsilon);
	}
	return result;
}

/**
 * Residual called by the bisection for a trial temperature T; any fonc other than "qprime2"
 * returns 0, and the zero of the residual is the outlet temperature.
 */
public double f_dicho(double T,double P,String fonc) {
			
	if (fonc.equals("qprime2")) { //enthalpy  balance to find the outlet point thermodynamic state
    	double Psat,wsat,deltaW,diff;
    	String[] sBranch = {"process",""};
    	Vector vProp;
    	sBranch[1] = this.gasProcess;
    	vProp = this.proj.getProperties(sBranch);
    	String aval = (String) vProp.elementAt(1); //aval,2:amont
    	this.getPointProperties(aval);
    	this.outletT = this.Tpoint;
    	//computation of the saturation water content : Wsat
    	//calculate psat for a given temperature. 
    	Psat = this.eau.getSatPressure(T,0.); 
    	// Saturation humidity at T scaled by epsi; e.g. Psat at 5% of P and molar mass 28 give
    	// 0.6434*0.05263 ≈ 0.0339, then about 0.0335 with 0.99.
    	wsat = (18.01528/this.M_secpoint*Psat/(this.Ppoint-Psat))*epsi;   
    	if (debug) System.out.println("Psat out : "+Psat);
    	if (debug) System.out.println("wsat out : "+wsat);
    	//difference between outlet and inlet composition
    	deltaW = wsat - this.inlet_w;
    	//water remaining flow to re-supply this the gas desired extra water content
    	eau.CalcPropCorps(T,this.Ppoint,0.);
    	double[] state = eau.getState();
    	this.getSubstProperties("eau");
    	this.Heau = state[5];
    	// Water not absorbed by the gas, which leaves through the water branch; it turns negative
    	// if the gas needs more water than the inlet node supplies.
    	this.remainingWater = this.ss.waterFlow - this.flow_as*deltaW;
    	if (debug) System.out.println("remainingWater : "+this.remainingWater+"  Heau : "+this.Heau);
    	//update
    	this.updatepoint(aval,true,T,false,0,false,0,false,"",0.);
    	this.updatepoint(aval,false,0,false,0,false,0,true,"setW and calculate q'",wsat);
    	this.getPointProperties(aval);
    	// Positive when the outlet side carries less enthalpy than entered.
    	diff = this.inletEnthalpy - (this.QPrimepoint*this.flow_as)-(this.remainingWater*this.Heau); 
    	if (debug)	System.out.println("T : "+T+"  diff : "+diff);
    	// These fields keep the values of the last trial temperature, which calculateProcess reads
    	// after the search.
    	this.DeltaQprime = this.flow_as*(this.QPrimepoint-this.hamont);
    	this.outletFlow = this.flow_as*(1.+this.Wpoint);//gas outlet flow  
    	return diff;    		
    }
    return 0.;
	
	
}

/**
 * Each key found in the line overrides its field; missing keys keep the current text.
 */
public void  readCompParameters(String ligne_data) {
	
	String valeur;
	
	valeur = Util.extr_value(ligne_data,"water_value") ;
	if (valeur != null) this.water_value.setText(valeur);
	
	valeur = Util.extr_value(ligne_data,"inletEpsi_value") ;
	if (valeur != null) this.inletEpsi_value.setText(valeur);
	
	valeur = Util.extr_value(ligne_data,"outletEpsi_value") ;
	if (valeur != null) this.outletEpsi_value.setText(valeur);
	
	valeur = Util.extr_value(ligne_data,"DeltaQprime_value") ;
	if (valeur != null) this.DeltaQprime_value.setText(valeur);
}


/**
 * Writes key=value pairs separated by tab using the same four keys readCompParameters reads.
 */
public String saveCompParameters() {
	String h = "inletEpsi_value="+this.inletEpsi_value.getText()+tab+
	"outletEpsi_value="+this.outletEpsi_value.getText()+tab+
	"DeltaQprime_value="+this.DeltaQprime_value.getText()+tab+
	"water_value="+this.water_value.getText()+tab;
	return h;
}

/**
 * Needs exactly two branches: the water branch is recognised by its substance name, and the gas
 * branch by substance type 4. A missing branch clears isBuilt, while a gas without H2O only raises
 * a warning.
 */
private void checkConsistency() {

	String nom;
    String[] sBranch = new String[2];
	Vector[] vBranch = new Vector[2];

	//checking the number of branches
	this.isBuilt = true;
	this.waterProcess = "";
	this.gasProcess = "";
	
	//water substance used for the saturation properties
	Object obj = Corps.createSubstance(SpargingSaturator.resIntTh_fr.getString("eau"));
	this.eau = (Corps) obj;

    if (this.nBranches==2) {
	    for (int j=0;j<this.nBranches;j++) {
	    	sBranch[0] = "process";
		    sBranch[1] = this.nomBranche[j];
			vBranch[j] = this.proj.getProperties(sBranch);
			// Element 2 is the slot calculateProcess reads as the upstream point.
			String aval = (String) vBranch[j].elementAt(2);
			this.getPointProperties(aval);
			nom = this.nomCorps;
			if (nom.equals(SpargingSaturator.resIntTh_fr.getString("eau"))) {
				this.waterProcess = this.nomBranche[j];
				this.waterPoint = aval;
				this.waterT = this.Tpoint;
			}
			
			//need to manage te case of an argon or N2 input
			this.getSubstProperties(this.nomCorps);
			if (this.typeSubst == 4) {//recognizing the gas
				Vector vComp = this.lecorps.getGasComposition();
				this.drySynGasSubstance = this.lecorps ;  
				//check if gaz contains H2O
				if (!(Util.contains(vComp,"H2O"))) {
					String msg = "Error on outlet substance,which is not a gas containing H2O";
					JOptionPane.showMessageDialog(de,msg);
				}
				this.gasProcess = this.nomBranche[j];
				this.gasPoint = aval;
				this.gasT = this.Tpoint;
				this.gasP = this.Ppoint;
			} 
	    }
	    if (this.gasProcess.equals("") || this.waterProcess.equals("")) {
	    	String msg = "Error on at least one of the branch substances";
			JOptionPane.showMessageDialog(de,msg);
			this.isBuilt = false;
	    }    	
    	
    }else{
    	String msg = "Error on the number of branches which is "+this.nBranches+" instead of 2";
		JOptionPane.showMessageDialog(de,msg);
    	this.isBuilt = false;
    }
    
    this.linkProcess = this.mainProcess;
    
}

/**
 * Picks the "sparging saturator inlet" node sharing this node's main process; if several match,
 * the last one wins, and if none match, ss keeps its previous value.
 */
void setupInlet() {
	//to set the choice of the associated SpargingSaturatorInlet
	Vector vExt = this.proj.getExternalClassInstances();
	Object[] obj = new Object[6];
	String type,main,nodeType;
	boolean test = false;
	for (int i=0;i<vExt.size();i++) {
		obj = (Object[]) vExt.elementAt(i);
		type = (String) obj[0];
		if (type.equals("node")) {
			main = (String) obj[4]; //mainProcess
			nodeType = (String) obj[3]; 
			if (main.equals(this.linkProcess) && nodeType.equals("sparging saturator inlet")) { //same mainProcess
				this.ss = (SpargingSaturatorInlet) obj[1]; //instance of the inlet node
				this.ssName = (String) obj[2];  //node name
				if (this.ss!=null) test = true;
			}
		}
	}
	if (!test) {
		String msg = "Impossible to build the inlet node.\nCheck that its class is available in cyveVia2.zip or extUser2.zip";
	 	JOptionPane.showMessageDialog(new JFrame(),msg);
	}
} 

}
