/*
 * Models the outlet node of a spray dryer as a two-branch divider: one branch carries the humid
 * gas leaving the dryer, the other the concentrated product. calculateProcess validates the
 * branches, finds the paired SprayDryerInlet node on the same main process and recomputes it, then
 * builds its point handles once through initialize. It derives the product outlet flow and the
 * evaporated water by conserving flow times X, and solves the energy balance for the outlet gas
 * temperature through Util.dicho_T, which calls back f_dicho and calcQprime. It then computes
 * exergy flows and passes the branch flows and states to the divider.
 */
package cyveVia;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import rg.corps.Corps;

/**
 * dryer model
 * 
 * Ref : SprayDryerOutlet.doc
 * 
 */
@SuppressWarnings("serial")
public class SprayDryerOutlet extends ExtDivider implements Inversable {
	
	/**
	 * Bundle from which initialize reads the name of the water substance, under the key "eau".
	 */
	protected static ResourceBundle resIntTh_fr = ResourceBundle.getBundle("IntTh", Locale.getDefault());

	JLabel JLabel1 = new JLabel();

	/**
	 * Loss fraction, read again at every calculation; calcQprime multiplies the extracted water by
	 * it in its loss term.
	 */
	JTextField lossShare_value = new JTextField();

	JLabel JLabel2 = new JLabel();

	/**
	 * Display-only field: calculateProcess overwrites it with the computed fraction of product
	 * flow extracted, yet it is still saved and reloaded with the parameters.
	 */
	JTextField productFlowExtracted_value = new JTextField();

	JLabel JLabel3 = new JLabel();

	JLabel JLabel4 = new JLabel();

	JLabel JLabel5 = new JLabel();


	String gasProcess;
	String gasPoint;
	double gasT;
	double waterT;
	double outletT;  // outlet temperature of the inert bearing gas (dryer outlet)
	double gasP;
	double waterH; 
	double hamont;  // enthalpie of the gas-vapor mixture (inlet)
	double extractedwater;
	double lossShare;
	/**
	 * Dry gas flow, the basis of every per-unit enthalpy and humidity in calculateProcess and
	 * calcQprime.
	 */
	double flow_as;

	String linkProcess;   // link uniting the outlet gas temperature and the dryer outlet

	/**
	 * Paired inlet node found by setupInlet; calculateProcess returns early while it is null.
	 */
	SprayDryerInlet wq;
	String wqName = "";

	Corps drySynGasSubstance;

	PointThopt amontAir;   // air-vapor mixture point (inlet)
	PointThopt avalAir;    // outlet mixture point
	PointThopt amontProduit; // inlet product point 
	PointThopt avalProduit;  //  outlet product point
	PointThopt dryerLink;        
	double outlet_w;  // water content after the drying (down stream)

	/**
	 * Set by initialize so that the point handles are built only on the first calculation.
	 */
	boolean isInitialized = false;

	double epsiSol;
	double Qabs;
	double Qgen;
	double Tabs;
	double Tgen;
	double Xpoor;
	double Xconc;
	double mpoor;
	double mconc;
	double mbuees;
	double Pconc;
	double Tbuees;
	double Hbuees;
	double Hconc;
	double Hpoor;
	double Tpoor;
	double Tconc;
	double Ppoor;
	double Sbuees;
	double Sconc;
	double Spoor;
	String poorSolutionProcess;
	String bueesProcess;
	String concSolutionProcess;
	String poorSolutionPoint;
	String bueesPoint;
	String concSolutionPoint;

	/**
	 * Default reference temperature for exergy, replaced by getT0exer() at each calculation.
	 */
	double T0exer = 283.15;
	
	double hH2O0 = -46.278220768138084;

	Corps eau;

	
	public SprayDryerOutlet() {
		super();

		JPanel1.setLayout(null);
		JPanel1.setBounds(0, 0, 400, 300);

		JLabel2.setText("% of product flow extracted");
		JPanel1.add(JLabel2);
		JLabel2.setBounds(0, 0, 164, 24);
		JPanel1.add(productFlowExtracted_value);
		productFlowExtracted_value.setBounds(164, 0, 124, 24);
		productFlowExtracted_value.setText("0.2");
		productFlowExtracted_value.setEditable(false);
		
		JLabel1.setText("% losses");
		JPanel1.add(JLabel1);
		JLabel1.setBounds(0, 30, 164, 24);
		JPanel1.add(lossShare_value);
		lossShare_value.setBounds(164, 30, 124, 24);
		lossShare_value.setText("0.03");
		
		JLabel3.setText("\u0394Q'");
		JPanel1.add(JLabel3);
		JLabel3.setBounds(0, 55, 400, 24);
		
		JLabel4.setText("water involved");
		JPanel1.add(JLabel4);
		JLabel4.setBounds(0, 80, 164, 24);

		JLabel5.setText("approach (\u00b0C)");
		JPanel1.add(JLabel5);
		JLabel5.setBounds(0, 105, 300, 24);

		
		type = getCompType();
		
		thermoCouplerTypes = new String[0];

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see rg.thopt.FrameInst#getCompType()
	 */
	public String getCompType() {
		return "spray dryer";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see rg.thopt.FrameInst#getClassDescription()
	 */
	public String getClassDescription() {
		return "dryer model\n\n" + "author : A. Durand  january 2008\n\n"
				+ "Ref : SprayDryerOutlet.doc";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see rg.thopt.FrameInst#init()
	 */
	public void init() {

		// pick up the thermodynamic states and the splitting rules of each
		// gas stream
		getDividerStructure();

		// checkConsistency must follow getDividerStructure because it reads the branch data, and
		// setupInlet needs the linkProcess that checkConsistency sets.
		checkConsistency();
		
		setupInlet();


	}

	/**
	 * Runs once, after wq is known: inlet gas and product points come from element 2 of the inlet
	 * node's process properties, and outlet gas, product and link points from element 1 of this
	 * node's processes.
	 */
	void initialize() {
		
		isInitialized = true;
		
		
		// initialize dryer connections
		
		String[] args = new String[2];
		args[0] = "process";
		args[1] = wq.gasProcess;
		Vector vProp = proj.getProperties(args);
		String aval = (String)vProp.elementAt(2);
		amontAir = new PointThopt(proj, aval);

		args[1] = wq.poorSolutionProcess;
		vProp = proj.getProperties(args);
		aval = (String)vProp.elementAt(2);
		amontProduit = new PointThopt(proj, aval);

		args[1] = gasProcess;
		vProp = proj.getProperties(args);
		String amont = (String) vProp.elementAt(1);
		avalAir = new PointThopt(proj, amont);

		args[1] = concSolutionProcess;
		vProp = proj.getProperties(args);
		amont = (String) vProp.elementAt(1);
		avalProduit = new PointThopt(proj, amont);
		

		// dryer link
		args[1] = linkProcess;
		vProp = proj.getProperties(args);
		amont = (String) vProp.elementAt(1);
		// The link point lies on the main process, since checkConsistency sets linkProcess to
		// mainProcess.
		dryerLink = new PointThopt(proj, amont);	
		


		// water
		Object obj = Corps.createSubstance(resIntTh_fr.getString("eau"));
		eau = (Corps) obj;
		
		
	}



	/*
	 * (non-Javadoc)
	 * 
	 * @see rg.thopt.FrameInst#calculateProcess()
	 */
	public void calculateProcess() {
		
		// pick up the thermodynamic states and the splitting rules of each
		// gas stream
		getDividerStructure();

		checkConsistency();

		// The inlet node is searched again only while missing; without it nothing can be computed.
		if (wq == null)
			setupInlet();
		if (wq == null) return;
		
		// The inlet node is recomputed first so that the gas and product points read below hold
		// current states.
		wq.calculateProcess();
		
		if (!isInitialized)
			initialize();

		// checkConsistency clears isBuilt for a bad branch set, so an invalid structure skips the
		// whole calculation.
		if (isBuilt) {



			String[] args = new String[2];
			args[0] = "process";
			args[1] = wq.gasProcess;
			Vector vProp = proj.getProperties(args);
			amontAir.getProperties(); 
			Vector vComp = amontAir.lecorps.getGasComposition();
			// The dry gas substance of the outlet branch takes the composition of the inlet gas.
			drySynGasSubstance.updateGasComposition(vComp);

			T0exer = getT0exer();


			double inlet_w = amontAir.W;  // air mixture inlet humidity ratio
			Double f = (Double) vProp.elementAt(3);
			double flow = f.doubleValue();
			// Wet flow is turned into dry gas flow: a flow of 10.1 with inlet_w of 0.01 gives
			// flow_as 10.
			flow_as = flow / (1 + inlet_w);  // dry air inlet flowrate

			updatepoint(amontAir.name, false, 0, false, 0, false, 0, true, "setW and calculate q'", inlet_w);
			amontAir.getProperties(); 
			double XhPrimeAmont = amontAir.XhPrime; // inlet dry air exergy
			hamont = amontAir.QPrime; 


			args[1] = wq.poorSolutionProcess;
			vProp = proj.getProperties(args);

			amontProduit.getProperties(); 
			Xpoor = amontProduit.X;
			Hpoor = amontProduit.H;
			Spoor = amontProduit.S;

			avalProduit.getProperties(); 
			Xconc = avalProduit.X;

			f = (Double) vProp.elementAt(3);
			mpoor = f.doubleValue();

			double inletProductFlow = mpoor;
			// Conserves flow times X between inlet and outlet product: mpoor 1, Xpoor 0.4 and
			// Xconc 0.8 give mconc 0.5, so extractedwater is 0.5 and xe is 0.5.
			mconc =   inletProductFlow * Xpoor/ Xconc;   //  outlet product flowrate (solid or concentrated liquid) 
			
			extractedwater = inletProductFlow - mconc;  // extracted water at the dryer outlet

			double xe =  1-mconc / mpoor;

			productFlowExtracted_value.setText(Util.aff_d(xe, 4)); 

			// All extracted water goes into the gas: with the numbers above and flow_as 10,
			// outlet_w is 0.01 + 0.05 = 0.06.
			outlet_w = inlet_w + extractedwater/flow_as;  // moisture content down stream of the dryer
			lossShare = Util.lit_d(lossShare_value.getText());

			// outlet air temperature balancing the energy equation
			double TairAval = Util.dicho_T(this, 0.0, 1.0, "calcQprime", amontProduit.T, amontAir.T, 0.01);

			// TairAval is the temperature at which the residual of calcQprime vanishes; the outlet
			// point is set to it with humidity outlet_w, replacing the trial state left by the
			// search.
			updatepoint(avalAir.name, true, TairAval, false, 0, false, 0, true, "setW and calculate q'", outlet_w);
			avalAir.getProperties(); 
			double XhPrimeAval = avalAir.XhPrime; // outlet dry air  exergy

			// The link point takes the outlet temperature but keeps the inlet humidity, which
			// splits the gas enthalpy rise into a part at constant humidity and a part due to the
			// added water.
			updatepoint(dryerLink.name, true, TairAval, false, 0, false, 0, true, "setW and calculate q'", inlet_w);
			dryerLink.getProperties(); 
			double hDryerLink = dryerLink.QPrime;   // state of the gas inert bearing gas

			double haval = avalAir.QPrime;
			// Total enthalpy change of the gas on a dry gas basis; it equals DeltaH_w plus
			// DeltaH_t below and is the denominator of SHR.
			double DeltaQprime =  flow_as*(haval - hamont);

			
			double DeltaH_w = (hDryerLink - hamont)*flow_as;      // heat flow for drying water
			double DeltaH_t = (haval - hDryerLink)*flow_as;      // heat flow for drying product
			// Consumption per unit of extracted water; equal Xpoor and Xconc give zero
			// extractedwater and a non-finite result.
			double specCons=Math.abs(DeltaH_t)/extractedwater;

			double SHR=DeltaH_w/DeltaQprime;
			JLabel3.setText("\u0394Q': " + Util.aff_d(DeltaQprime, 1)+ " \u0394Ht: " + Util.aff_d(DeltaH_t, 1) +" spec. cons. (kJ/kg)"+ ": "+ Util.aff_d(specCons, 1));
			
			updatepoint(avalAir.name, false, 0, false, 0, false, 0, true, "modHum", 0);

			// calculate exergy flows
			Tconc = TairAval - 20;
			// The concentrated product is taken 20 degrees below the outlet gas temperature, at
			// its saturation pressure for Xconc.
			Pconc = wq.produit.getSatPressure(Tconc, Xconc);
			wq.produit.CalcPropCorps(Tconc, Pconc, Xconc);
			getSubstProperties(nomCorps);
			Hconc = Hsubst;
			Sconc = Ssubst;

			wq.produit.CalcPropCorps(T0exer, 1, Xpoor);
			// Product exergy is measured from the product at T0exer and pressure 1 with the same
			// X, so each stream's reference matches its own composition.
			double refExer = wq.produit.H - T0exer * wq.produit.S;
			double exerProdPoor = mpoor * (Hpoor - T0exer*Spoor - refExer); 

			wq.produit.CalcPropCorps(T0exer, 1, Xconc);
			refExer = wq.produit.H - T0exer * wq.produit.S;
			double exerProdConc = mconc * (Hconc - T0exer*Sconc - refExer);

			double DeltaXiProd = exerProdConc - exerProdPoor;
			double DeltaXiAir =  (XhPrimeAval- XhPrimeAmont)*flow_as;
			
			// Each side adds the dry gas exergy flow to the product exergy flow.
			double incomingExergy = XhPrimeAmont * flow_as + exerProdPoor;  
			double outgoingExergy = XhPrimeAval* flow_as + exerProdConc; 
			deltaXhPlus = incomingExergy; 
			deltaXhProduct = Math.abs(exerProdConc);
			deltaXhProduct = outgoingExergy;
			deltaXhi = deltaXhPlus - deltaXhProduct;

			etaExer = deltaXhProduct / (deltaXhProduct + deltaXhi);
			
			// Exergy efficiency is outgoing over incoming exergy, while deltaXhi holds their
			// difference.
			etaExer=deltaXhProduct / deltaXhPlus;

			refExer = eau.H - T0exer * eau.S;

			double airOutletFlow = flow_as * (1 + outlet_w); 
			// Inlet product minus the water picked up by the gas; this equals mconc because
			// outlet_w was built from extractedwater.
			double concProductFlow = inletProductFlow - (outlet_w - inlet_w)* flow_as; 

			JLabel4.setText("water involved : " + Util.aff_d((outlet_w - inlet_w)*flow_as, 5));
			
			JLabel4.setText("water involved : " + Util.aff_d(extractedwater, 5));

			// A positive Cond means the outlet point is saturated: the divider is then left
			// unchanged and isBuilt cleared.
			if (avalAir.Cond > 0) {
				
				String msg ="The air flow rate is too low: the outlet point is saturated and the calculations are false";
				JOptionPane.showMessageDialog(de, msg);
				isBuilt = false;
				
				JLabel5.setText("");

			}
			else {

				JLabel5.setText("SHR: " + Util.aff_d(SHR, 5));


				// The link point is moved to the outlet temperature and updated before its T and H
				// feed updateDivider.
				dryerLink.T = avalAir.T;
				
				dryerLink.update(true, false, false);

				// data preparation

				vTransfo = new Vector[nBranches+1];
				vPoints = new Vector[nBranches+1]; 
				
				// Index 0 is the gas branch, 1 the product branch and 2 the main process carrying
				// their combined flow; the arrays hold nBranches+1 entries, which is 3 for the two
				// required branches.
				setupVector(gasProcess, avalAir.name, 0, airOutletFlow, avalAir.T, gasP, 0);
				setupVector(concSolutionProcess, concSolutionPoint, 1, concProductFlow, Tconc, Pconc, Xconc);
				setupVector(mainProcess, avalAir.name, 2, airOutletFlow + concProductFlow, avalAir.T, gasP, 0);
				
				
						
				updateDivider(vTransfo, vPoints, dryerLink.T, dryerLink.H, false);
			}

		}

	}


	/**
	 * Callback for Util.dicho_T: the name "calcQprime" routes the trial value X to calcQprime; T
	 * is unused and any other name yields 0.
	 */
	public double f_dicho(double X, double T, String fonc) {
		if (fonc.equals("calcQprime" ))
			return calcQprime(X);
		else
			return 0.;
	}


	/**
	 * Energy balance residual per unit dry gas for a trial outlet temperature: outlet enthalpy at
	 * humidity outlet_w minus hamont, plus a term in extracted water times the product inlet minus
	 * gas outlet temperature, plus a loss term in extractedwater times lossShare. It moves avalAir
	 * to T as a side effect and needs hamont, outlet_w, extractedwater and flow_as already set by
	 * calculateProcess.
	 */
	double calcQprime(double T) {

		avalAir.T = T;
		
		avalAir.update(true, false, false);

		updatepoint(avalAir.name, false, 0, false, 0, false, 0, true, "setW and calculate q'", outlet_w);
		avalAir.getProperties(); 
		double haval = avalAir.QPrime;


		return haval - hamont + 4.19 *extractedwater* (amontProduit.T - avalAir.T) / flow_as + 2525 * extractedwater *lossShare/ flow_as ;


	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see rg.thopt.FrameInst#readCompParameters(java.lang.String)
	 */
	public void readCompParameters(String ligne_data) {

		// Each key is looked up on its own; a missing key leaves the field's current text.
		String valeur = Util.extr_value(ligne_data,
				"lossShare_value");
		if (valeur != null)
			lossShare_value.setText(valeur);
		
		valeur = Util.extr_value(ligne_data,
		"productFlowExtracted_value");
		if (valeur != null)
			productFlowExtracted_value.setText(valeur);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see rg.thopt.FrameInst#saveCompParameters()
	 */
	public String saveCompParameters() {
		// Stored as key=value entries, each followed by tab, the form readCompParameters reads
		// back.
		String h = "lossShare_value=" + lossShare_value.getText() + tab;

		h = h + "productFlowExtracted_value=" + productFlowExtracted_value.getText() + tab;
		return h;
	}


	/**
	 * Requires exactly two branches, one whose substance type is 6 (product) and one of type 4
	 * (gas); otherwise a message is shown and isBuilt cleared. A gas without H2O only raises a
	 * warning and still counts as the gas branch, and when two branches share a type the later one
	 * is kept.
	 */
	private void checkConsistency() {
		
		String nom;
		String[] args = new String[2];
		Vector[] vBranch = new Vector[2];
		String amont;

		isBuilt = true;

		// gather informations on exit branches

		concSolutionProcess = "";
		// Both names are reset so that a branch not found in this pass shows up in the empty
		// check.
		gasProcess = "";

		if (nBranches == 2) {

			for (int j = 0; j < nBranches; j++) {

				// get standard data on branch flow
				args[0] = "process";
				args[1] = nomBranche[j];

				vBranch[j] = proj.getProperties(args);

				amont = (String) vBranch[j].elementAt(1);
				getPointProperties(amont);
				nom = nomCorps;
				
				getPointProperties(amont);   

				getSubstProperties(nomCorps);
				if (typeSubst == 6) {
					concSolutionProcess = nomBranche[j];
					concSolutionPoint = amont;
					Pconc = Ppoint;
					Xconc = Xpoint;

				} else if (typeSubst == 4) {
					Vector vComp = lecorps.getGasComposition();
					drySynGasSubstance = lecorps;

					if (!Util.contains(vComp, "H2O"))  // Check composition
					{
						String msg ="Error on outlet substance,which is not a gas containing H2O";

						JOptionPane.showMessageDialog(de, msg);
					}
					gasProcess = nomBranche[j];
					gasPoint = amont;
					gasT = Tpoint;
					gasP = Ppoint;
				}

			}

			if (gasProcess.equals("") || concSolutionProcess.equals("")) 			{

				String msg ="Error on at least one of the branch substances";

				JOptionPane.showMessageDialog(de, msg);
				isBuilt = false;

			}


		} else {

			String msg ="Error on the number of branches which is " +nBranches + " instead of 2";
			JOptionPane.showMessageDialog(de, msg);
			isBuilt = false;
		}

		// Set on every path, errors included, so setupInlet always has a process to match.
		linkProcess = mainProcess; 

	}

	/**
	 * Scans the external class instances for a node whose main process is linkProcess and whose
	 * node type is "spray dryer inlet"; each entry holds the type at 0, the instance at 1, its
	 * name at 2, the node type at 3 and the main process at 4.
	 */
	void setupInlet() {

		boolean test = false;
		String type;
		String main;
		String nodeType;
		
		Vector vExt = proj.getExternalClassInstances();
		
		// the last matching inlet node on the link process is kept
		for (int i= 0; i< vExt.size(); i++) {
			Object[] obj = new Object[6];
			obj = (Object[]) vExt.elementAt(i);
			type = (String) obj[0];
			 if (type.equals("node")) {

				main = (String) obj[4];
				nodeType = (String) obj[3];
				if (main.equals(linkProcess) && nodeType.equals("spray dryer inlet")) {
					wq = (SprayDryerInlet) obj[1];
					wqName = (String) obj[2];
					if (wq != null) {
						test = true;
					}
				}
			}

		}
		
		// Shown when no non-null matching inlet was found in this scan; wq then keeps its previous
		// value.
		if (!test) {
			String msg = "Impossible to build the inlet node.\n" +
			"Check that its class is available in cyveVia2.zip or extUser2.zip";
			JOptionPane.showMessageDialog(new JFrame(), msg);
		}


	}


}
