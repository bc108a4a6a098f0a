/*
 * Models the outlet side of a hydrogen solid oxide fuel cell as a divider that splits the cell
 * exhaust into a fuel branch and an air branch, plus one cooling thermocoupler. checkConsistency
 * sorts the two branches by their substance, and setupInletSOFC finds the matching inlet node on
 * the same main process. calculateProcess then reads the inlet node's flows and compositions,
 * applies an empirical cell voltage law, and updates both outlet gas compositions and mass flows.
 * It computes the electric power and heat release, solves the outlet temperature through f_dicho,
 * and pushes the results to the branches, the thermocoupler and the process energy balance.
 */
package cyveVia;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import rg.corps.Corps;
import rg.thopt.ComposantExt;

public class SOFCH2ThermoOutlet extends ExtDivider implements Inversable
{
				JLabel JLabel1 = new JLabel();
				JTextField A_value = new JTextField();
				JLabel JLabel2 = new JLabel();
				JTextField I_value = new JTextField();
				JLabel JLabel3 = new JLabel();
				JTextField Q_value = new JTextField();
				JLabel JLabel4 = new JLabel();
				JTextField Pelec_value = new JTextField();
				JLabel JLabel5 = new JLabel();
				JTextField Tout_value = new JTextField();
			
				JLabel JLabel9 = new JLabel();
				JLabel JLabel10 = new JLabel();
				JLabel JLabel11 = new JLabel();
				JLabel JLabel12 = new JLabel();
				JTextField Ncell_value = new JTextField();

				double Tamont ;
				double Taval ;
				double Pamont ;
				double Paval ;
				double P ;
				String linkProcess ;
				String outletFuelProcess ;
				String outletAirProcess ;
				String outletAirSubstanceName ;
				String outletFuelSubstanceName ;
				String linkPoint ;
				String outletFuelPoint ;
				String outletAirPoint ;
				Corps outletAirSubstance ;
				Corps outletFuelSubstance ;
				/**
				 * Outlet mass flows set in calculateProcess and read by f_dicho, so they must hold
				 * their new values before the temperature search starts.
				 */
				double flowAirPauvre ;
				double flowOutFuel ;
				double Vtot ;

				/**
				 * Inlet node of the same cell; it supplies the inlet fuel and air flows,
				 * compositions, temperature, pressure and total enthalpy.
				 */
				SOFCH2ThermoInlet inletSOFC ;
				
				String inletSOFCName = "" ;
				/**
				 * Aligned arrays for the fuel outlet mixture; molMass[0] is also used to turn the
				 * inlet fuel mass flow into a molar flow.
				 */
				String [] gasComp = {"H2","H2O"} ;
				double [] molMass = {2.01588, 18.01528} ;
																							
				Vector fuelComp ;
				Vector airComp ;
				double epsi ;
				double tau ;
				
public SOFCH2ThermoOutlet()
{
	// Absolute positioning is used, so every widget needs explicit bounds; the blue labels mark
	// the three inputs that calculateProcess reads (current, area, cell count).
	JPanel1.setLayout(null);
	JPanel1.setBounds(0,0,600,150); // taille panel racine
	
	JLabel1.setText("pElec intensity (A)");
	JLabel1.setForeground(Color.blue) ;
	JPanel1.add(JLabel1);
	JLabel1.setBounds(0,0,180,20);
	JPanel1.add(I_value);
	I_value.setBounds(180,0,124,20);
	I_value.setText("0.5");
		
	JLabel2.setText("active surface (cm2)");
	JLabel2.setForeground(Color.blue) ;
	JPanel1.add(JLabel2);
	JLabel2.setBounds(0,24,180,20);
	JPanel1.add(A_value);
	A_value.setBounds(180,24,124,20);
	A_value.setText("0.5");

	JLabel3.setText("heat released (W)");
	JPanel1.add(JLabel3);
	JLabel3.setBounds(0,48,180,20);
	JPanel1.add(Q_value);
	Q_value.setBounds(180,48,124,20);
	Q_value.setText("0");

	JLabel4.setText("electric power generated (W)");
	JPanel1.add(JLabel4);
	JLabel4.setBounds(0,72,180,20);
	JPanel1.add(Pelec_value);
	Pelec_value.setBounds(180,72,124,20);
	Pelec_value.setText("0");

	JPanel1.add(JLabel5);
	JLabel5.setBounds(0,96,180,20);
	JLabel5.setText("outlet temperature (K)");
	JPanel1.add(Tout_value);
	Tout_value.setBounds(180,96,124,20);
	Tout_value.setText("0");

	type = getCompType() ;

	JLabel11.setText("conversion efficiency") ;
	JPanel1.add(JLabel11) ;
	JLabel11.setBounds(400, 48, 300, 20)  ;
	
	JLabel10.setText("fuel use rate") ;
	JPanel1.add(JLabel10) ;
	JLabel10.setBounds(400, 24, 300, 20)  ;
	
	JLabel9.setBounds(400, 72, 300, 20)  ;
	JLabel9.setText("voltage") ;
	JPanel1.add(JLabel9) ;

	JLabel12.setText("Number of cells");
	JLabel12.setForeground(Color.blue) ;
	JPanel1.add(JLabel12);
	JLabel12.setBounds(400, 0, 100, 20);
	JPanel1.add(Ncell_value);
	Ncell_value.setBounds(500, 0, 124, 20);
	Ncell_value.setText("200");
	
	// This name must match the one passed to updateThermoCoupler in calculateProcess.
	thermoCouplerTypes = new String[1];
	thermoCouplerTypes[0] = "SOFC cooler" ;
}
public void init()
{
	getDividerStructure() ;
	// checkConsistency sets linkProcess, which setupInletSOFC needs to match the inlet node, so
	// this order matters.
	checkConsistency() ;
	setupInletSOFC() ;
}
public String getCompType()
{ 
	return "SOFC H2 thermo outlet" ;
}
public String getClassDescription()
{ 
	String description = "SOFC fuel cell model\noutlet divider\none thermocoupler\n\nauthor : P. Durand february 2005\n" +
					"\nRef : archive SOFCH2InletOutlet.zip" ;
	return description ;
}

public void calculateProcess()
{
	getDividerStructure() ;
		// Retourne pour chaque branche le nom du process et le point associes, le numero de branche, son indice (nBranches), le nom du process racine, le nom du point racine et le germe

	checkConsistency() ;
		// Verifie que le divider a deux branches et retourne les propriete de chaque branche
		
	if (inletSOFC == null) setupInletSOFC() ; 
	if (inletSOFC == null) { JOptionPane.showMessageDialog(de, "Impossible to find the SOFC inlet node on the process "+linkProcess) ; return ; }

	// The inlet is recalculated first so that its flows, compositions and Htot are current before
	// they are used here.
	inletSOFC.calculateProcess() ;
	if (isBuilt && ((ExtNode) inletSOFC).isBuilt)
	{
		airComp = inletSOFC.inputAirComp ;
		fuelComp = initGasComp(gasComp,molMass) ;
		double molFlowH2 = inletSOFC.fuelFlow / molMass[0] ;
		double xO2 = inletSOFC.fractO2 ;
		double airMolFlow = inletSOFC.airFlow / inletSOFC.airM ;
		double O2MolFlow = airMolFlow * xO2 ;
		double lambda = O2MolFlow/molFlowH2 ;
		System.out.println("molFlowH2 : "+molFlowH2+"  airMolFlow : "+airMolFlow+"  O2MolFlow : "+O2MolFlow) ;

		double A = Util.lit_d(A_value.getText()) ;
		double intens= Util.lit_d(I_value.getText()) ;
		double Ncell = Util.lit_d(Ncell_value.getText()) ;
	
		// Empirical cell law: with I = 0.5 A and A = 0.5 cm2, the current density is 1000,
		// log(2.5) - 2 = -1.084, so V = 0.94 - 0.581 + 1000*(0.000394 - 0.0002) = 0.552 V, and 200
		// cells give about 110.5 V.
		double E = 0.94 ; double b = 0.63 ; double Jd = 400 ; double delta = 2.e-4 ;
		double DH0 = -241830;
		double densCourant = 1000*intens/A;
		double tensionCell = E + b/(Math.log(densCourant/Jd)-2) + densCourant*(b/4./Jd - delta) ;
		Vtot = tensionCell*Ncell ;
		JLabel9.setText("voltage : "+Util.aff_d(Vtot,3)) ;
		// Fuel use rate grows with current per area; for example, I = 0.25 A and A = 0.5 cm2 give
		// tau = 0.6.
		tau = intens/A*1.2 ;
		JLabel10.setText("fuel use rate : "+Util.aff_d(tau,3)) ;
		
		// Converted hydrogen leaves as water, so with tau = 0.6 the fuel outlet is 40 % H2 and 60
		// % H2O by mole.
		double xH2 = 1.-tau ; double xH2O = tau ;
		Util.updateMolarComp(fuelComp, gasComp[0], xH2) ;
		Util.updateMolarComp(fuelComp, gasComp[1], xH2O) ;
		outletFuelSubstance.updateGasComposition(fuelComp) ;
		
		double molFlow  = molFlowH2*(tau) ;
		// Each mole of hydrogen converted consumes half a mole of oxygen.
		double O2conso = molFlow / 2.0 ;
		double O2restant = O2MolFlow -O2conso ;
		System.out.println("O2MolFlow : "+O2MolFlow+"  O2conso : "+O2conso+"  O2restant : "+O2restant) ;
		
			// This reduces to O2conso / O2MolFlow, the share of the incoming oxygen that was
			// consumed.
			double epsiO2 = (xO2 - O2restant/airMolFlow) / xO2 ;
			System.out.println("epsiO2 : "+epsiO2) ;

			for (int i = 0 ; i< inletSOFC.inletAirFractmol.length; i++)
			{
				// Removing oxygen shrinks the total moles to 1 - epsiO2*xO2 per mole of inlet air;
				// with xO2 = 0.21 and epsiO2 = 0.5, N2 at 0.79 becomes 0.79/0.895 = 0.883.
				double x_out = inletSOFC.inletAirFractmol[i] / (1. - epsiO2*xO2) ;
				Util.updateMolarComp(airComp, inletSOFC.inletAirComp[i], x_out) ;
			}
			// Set after the loop so it replaces whatever the loop wrote for O2; in the same
			// example it gives 0.105/0.895 = 0.117, and the fractions again sum to 1.
			double xO2_out = (1.-epsiO2)*xO2 / (1. - epsiO2*xO2) ;
			System.out.println("xO2_out : "+xO2_out) ;
			Util.updateMolarComp(airComp, "O2", xO2_out) ;
					
			outletAirSubstance.updateGasComposition(airComp) ;
			
		
		// The consumed oxygen mass (32 per mole) leaves the air stream and is added to the fuel
		// stream below, so both outlets together carry the inlet fuel plus air flow.
		double volFlowAirPauvre = airMolFlow * inletSOFC.airM - O2conso * 32.0  ;
		System.out.println("volFlowAirPauvre : "+volFlowAirPauvre) ;
		getPointProperties(outletAirPoint) ;
		getSubstProperties(nomCorps) ;
		double outAirM = Msubst ;
		flowAirPauvre = volFlowAirPauvre ;
		System.out.println("outAirM : "+outAirM) ;
		
		double volFlowOutFuel =   inletSOFC.fuelFlow + O2conso * 32.0 ;
		getPointProperties(outletFuelPoint) ;
		getSubstProperties(nomCorps) ;
		double outFuelM = Msubst ;
		System.out.println("outFuelM : "+outFuelM) ;
		flowOutFuel = volFlowOutFuel ;
		
		double totalFlow = flowAirPauvre + flowOutFuel ;
		
		// Produced power is kept negative, so adding it to the reaction heat of the converted
		// hydrogen leaves the heat that is not turned into electricity.
		double pElec = -Vtot*intens ;
		double Qlib = -DH0*tau*molFlowH2 + pElec ;
		// One third of the released heat goes to the cooler; the remaining two thirds heat the
		// exhaust gases.
		double Qcool = Qlib/3.0 ;
		Qlib -= Qcool ;

		double mcool = inletSOFC.fuelFlow + inletSOFC.airFlow ;
		
		// Electric power divided by the reaction enthalpy of the hydrogen actually converted.
		epsi = -pElec / (-DH0*tau*molFlowH2) ;
		JLabel11.setText("conversion efficiency : "+Util.aff_d(epsi,3)) ;
		
		Q_value.setText(Util.aff_d(Qlib,0)) ;
		Pelec_value.setText(Util.aff_d(pElec,0)) ;
		
		tauProduct = -pElec ;
		// Both pElec and DH0 are negative, so this is positive and equals epsi*tau, being referred
		// to all inlet hydrogen rather than the converted part.
		etaExer = pElec/DH0/molFlowH2 ;  // rendement exergetique
		deltaXhi = (1-etaExer)*tauProduct ;
			
		System.out.println("Qlib : "+Qlib+"  pElec : "+pElec) ;
		Q_value.setText(Util.aff_d(Qlib,2)) ;
		Pelec_value.setText(Util.aff_d(pElec,2)) ;
		
		double Htot = inletSOFC.Htot + Qlib ;
		System.out.println("Htot : "+Htot) ;
   		// Searches between the inlet air temperature and 2600 K, to within 0.01, for the
   		// temperature at which f_dicho returns zero.
   		Taval = Util.dicho_T(this, 0, Htot, "outletTemp", inletSOFC.TamontAir, 2600, 0.01) ;
   		Tout_value.setText(Util.aff_d(Taval,2)) ;

			updateThermoCoupler("SOFC cooler", inletSOFC.TamontAir, Taval, -Qcool, mcool) ;

    		// Three entries: index 0 is the fuel branch, 1 the air branch and 2 the main link,
    		// which carries the total flow.
    		vTransfo = new Vector [nBranches+1] ;
			vPoints = new Vector [nBranches+1] ;
			setupVector(outletFuelProcess,outletFuelPoint,0,flowOutFuel,Taval,1.0,0.) ;
			setupVector(outletAirProcess,outletAirPoint,1,flowAirPauvre,Taval,inletSOFC.PamontAir,0.) ;
			setupVector(linkProcess,linkPoint,2,totalFlow,Taval,inletSOFC.PamontAir,0.) ;

   			// The second argument is the specific enthalpy of the whole exhaust, that is, the
   			// total enthalpy over the total inlet mass flow.
   			updateDivider(vTransfo, vPoints,  Taval, Htot/(inletSOFC.airFlow+inletSOFC.fuelFlow)) ;
   			
			((ComposantExt) de).updateProcess(setEnergyTypes(linkProcess, pElec, -DH0*tau*molFlowH2,0)) ;
	}
}

/**
 * Builds a composition vector ordered as count, names, molar fractions, mass fractions and molar
 * masses, with every fraction starting at zero.
 */
public Vector initGasComp(String [] gasComp, double [] molMass)
{
	int nb_comp = gasComp.length ;
	Vector vComp = new Vector() ;
	Double [] fracMol = new Double[nb_comp] ;
	Double [] fracMass = new Double[nb_comp] ;
	Double [] molarMass = new Double[nb_comp] ;
	for (int j = 0 ; j < nb_comp ; j++)
	{
		fracMol[j] = new Double(0.) ;
		fracMass[j] = new Double(0.) ;
		molarMass[j] = new Double(molMass[j]) ;
	}
	vComp.addElement(new Integer(nb_comp)) ;
	vComp.addElement(gasComp) ;
	vComp.addElement(fracMol) ;
	vComp.addElement(fracMass) ;
	vComp.addElement(molarMass) ;
	return vComp ;
} 

private void checkConsistency()
{
	// isBuilt is set true here and turned false if there are not two branches or one branch
	// substance could not be classified.
	String [] args = new String[2] ;
	Vector vBranch[] = new Vector[2];

   	isBuilt =true;
	outletFuelProcess = "" ;
	outletAirProcess = "" ;

	
	if (nBranches == 2)
	{
		for (int j=0;  j < nBranches; j++) 
		{ 
			// Element 1 of a branch process's properties is its upstream point, whose substance
			// decides the branch's role.
			args[0] = "process" ; args[1] = nomBranche[j] ; vBranch[j] = proj.getProperties(args) ;
			String amont = (String)  vBranch[j].elementAt(1) ;
			getPointProperties(amont) ;
			getSubstProperties(nomCorps);
			
			// A pure substance counts as fuel only if it is named H2; a gas mixture is air if it
			// contains N2 and fuel otherwise.
			if (typeSubst == 3) 
			{
				String nom = nomCorps ;
				System.out.println(" ligne "+j+" nomCorps "+nomCorps ) ;
				if (nom.equals("H2")) { outletFuelProcess = nomBranche[j] ;  outletFuelPoint = amont; outletFuelSubstance = lecorps ; outletFuelSubstanceName = nomCorps ;}
			}
			else if (typeSubst == 4) 
			{
				Vector vComp = lecorps.getGasComposition()  ;
				System.out.println(" nbElements "+vComp.elementAt(0)) ;
				if (Util.contains(vComp,"N2"))  { outletAirProcess = nomBranche[j] ; outletAirPoint = amont ;
															args = new String[2] ;
															args[0] = "process" ; args[1] = outletAirProcess ;
															Vector vProp = proj.getProperties(args) ;
															amont = (String)vProp.elementAt(1) ;
															getPointProperties(amont) ;
															outletAirSubstance = lecorps ;
															outletAirSubstanceName = nomCorps ;
				}
				else { outletFuelProcess = nomBranche[j] ; outletFuelPoint = amont ;
															args = new String[2] ;
															args[0] = "process" ; args[1] = outletFuelProcess ;
															Vector vProp = proj.getProperties(args) ;
															amont = (String)vProp.elementAt(1) ;
															getPointProperties(amont) ;
															outletFuelSubstance = lecorps ;
															outletFuelSubstanceName = nomCorps ;
				}
			}
			else 
			{
				String msg;
        		msg = "Error: the outlet substance is not a gas" ;
        		JOptionPane.showMessageDialog(de, msg) ;
			}
		}
		// Both processes were reset to empty above, so this catches a branch that was not
		// classified, including the non-gas case, which only shows a message.
		if (outletFuelProcess.equals("") || outletAirProcess.equals(""))
		{
			String msg;
        	msg = "Error on at least one of the branch substances" ;
       		JOptionPane.showMessageDialog(de, msg) ;
   			isBuilt =false;
		}
	}
	else
	{
			String msg;
       		msg = "Error on the number of branches which is "+nBranches+" instead of 2";
       		JOptionPane.showMessageDialog(de, msg) ;
   			isBuilt =false;
	}

	// Element 2 of the main process's properties is its downstream point, which becomes the link
	// point.
	linkProcess = mainProcess ;
	args[0] = "process" ; args[1] = linkProcess ;
	Vector vPropMain = proj.getProperties(args) ;
	String aval = (String) vPropMain.elementAt(2) ;
	getPointProperties(aval) ;
	linkPoint = aval ;
	String nom = nomCorps ;
}

/**
 * Current and cell count change only when their key is present; the temperature, heat and power
 * fields are always reset from the parsed line.
 */
public void readCompParameters(String ligne_data)
{
	String valeur = Util.extr_value(ligne_data,"A_value");
	if (valeur != null)
	{
		epsi = Util.lit_d(valeur) ;
	}
	A_value.setText(Util.aff_d(epsi,3)) ;
	
	valeur = Util.extr_value(ligne_data,"I_value");
	if (valeur != null)
	{
		I_value.setText(valeur) ;
	}

	valeur = Util.extr_value(ligne_data,"Ncell_value");
	if (valeur != null)
	{
		Ncell_value.setText(valeur) ;
	}

	double Tout = Util.lit_d(Util.extr_value(ligne_data,"Tout_value")) ;
	Tout_value.setText(Util.aff_d(Tout,2)) ;
	double Q= Util.lit_d(Util.extr_value(ligne_data,"Q_value")) ;
	Q_value.setText(Util.aff_d(Q,2)) ;
	double pElec= Util.lit_d(Util.extr_value(ligne_data,"Pelec_value")) ;
	Pelec_value.setText(Util.aff_d(pElec,2)) ;
}
public String saveCompParameters()
{
	// Writes key=value pairs separated by tab, including the computed efficiency, use rate and
	// voltage.
	String h = "" ;
	h += "A_value="+A_value.getText()+tab;
	h += "I_value="+I_value.getText()+tab;
	h += "Ncell_value="+Ncell_value.getText()+tab;
	h += "Tout_value="+Tout_value.getText()+tab;
	h += "Q_value="+Q_value.getText()+tab;
	h += "Pelec_value="+Pelec_value.getText()+tab;
	h += "Epsi_value="+Util.aff_d(epsi)+tab;
	h += "Tau_value="+Util.aff_d(tau)+tab;
	h += "Vtot_value="+Util.aff_d(Vtot)+tab;
	return h ;

}

   		/**
   		 * For the outletTemp case, returns the total enthalpy minus the enthalpy both outlet
   		 * streams would carry at temperature T; the result is zero at the outlet temperature.
   		 */
   		public double f_dicho( double T, double Htot, String fonc)
   		{
    		if (fonc.equals("outletTemp")) 
    		{
    			Tpoint = T;
				outletFuelSubstance.CalcPropCorps(T, Ppoint, 1.0) ;
				getSubstProperties(outletFuelSubstanceName) ;
				double Hfuel = Hsubst ;

				outletAirSubstance.CalcPropCorps(T, Ppoint, 1.0) ;
				getSubstProperties(outletAirSubstanceName) ;
       			double diff = Htot - flowOutFuel*Hfuel - flowAirPauvre*Hsubst ;
    			return diff ;
    		}
    		else return 0 ;
    	}

	void setupInletSOFC()
	{
		// Each entry is an Object array holding kind, instance, name, node type and main process,
		// in that order.
		Vector vExt = proj.getExternalClassInstances() ;
		for (int i = 0 ; i<vExt.size() ; i++)
		{
			Object [] obj = new Object[6] ;
			obj = (Object []) vExt.elementAt(i) ;
			String type = (String) obj[0] ;
			if (type.equals("node"))
			{
				String main = (String) obj[4] ;
				String nodeType = (String) obj[3] ;
				if (main.equals(linkProcess) && nodeType.equals("SOFC H2 thermo inlet")) 
				{
					// No break follows, so if several inlet nodes match, the last one found is
					// kept; if none match, inletSOFC keeps its previous value.
					inletSOFC = (SOFCH2ThermoInlet) obj[1] ;
					inletSOFCName =  (String) obj[2] ;
					System.out.println("inletSOFC : "+inletSOFC+"  inletAirProcess : "+inletSOFC.inletAirProcess) ;
				}
			}
		}
	}
}
