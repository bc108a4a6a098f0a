package cyveVia;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import rg.corps.Corps;
import rg.thopt.ComposantExt;

/**
Modele utilisant la performance d'une cellule SOFC alimentee en methane (reformage interne).
 */
public class SOFCCH4outlet extends ExtDivider implements Inversable {

	JLabel JLabel1 =new JLabel();
	JTextField  A_value = new JTextField();	
	JLabel JLabel2 =new JLabel();
	JTextField  I_value = new JTextField();	
	JLabel JLabel3 =new JLabel();
	JTextField  Q_value= new JTextField();	
	JLabel JLabel4 =new JLabel();
	JTextField  Pelec_value= new JTextField();	
	JLabel JLabel5 =new JLabel();
	JTextField  Tout_value = new JTextField();	
	JLabel JLabel9 =new JLabel();	
	JLabel JLabel10 =new JLabel();
	JLabel JLabel11 =new JLabel();
	
	JLabel JLabel12 =new JLabel();
	JTextField  Ncell_value = new JTextField();	
	
	//Temperatures et pressions des flux
	double Tamont, Taval, Pamont, Paval;
	
	//pression totale du melange
	double P;
	//nom des conduits de sortie
	String  linkProcess, outletFuelProcess, outletAirProcess, outletAirSubstanceName, outletFuelSubstanceName;
	//nom des points aval de ces conduits
	String  linkPoint, outletFuelPoint, outletAirPoint;
	//reference des corps des conduits aval (noms et objets)
	Corps outletAirSubstance, outletFuelSubstance;
	//debits de sortie
	double flowAirPauvre, flowOutFuel;
	
	//composant pile SOFC d'entree utilise pour recuperer certains parametres d'entree
	//(reference et nom du composant)
	SOFCCH4inlet inletSOFC;
	String inletSOFCName = "";
	
	String[] gasComp = {"CO", "CO2", "H2", "H2O"};
	double[] molMass = {28.0104, 44.0098, 2.01588, 18.01528};
	Vector fuelComp, airComp;
	
	//rendement electrique de la cellule
	double epsi;
	//taux d'utilisation du combustible
	double tau;
	
/**
 * constructeur
 */
//______________________________________________________________________*
	public SOFCCH4outlet() {
		JPanel1.setLayout( null );
		JPanel1.setBounds(0,0,600,150);

		// Blue labels mark the user inputs: current, area and cell count.
		JLabel1.setText("pElec intensity (A)" );
		JLabel1.setForeground(Color.blue);
		JPanel1.add(JLabel1);
		JLabel1.setBounds(0,0,180,20);
		JPanel1.add(I_value);
		I_value.setBounds(180,0,124,20);
		I_value.setText("0.5");

		JLabel2.setText("active surface (cm2)" );
		JLabel2.setForeground(Color.blue);
		JPanel1.add(JLabel2);
		JLabel2.setBounds(0,24,180,20);
		JPanel1.add(A_value);
		A_value.setBounds(180,24,124,20);
		A_value.setText("0.5");

		JLabel3.setText("heat released (W)" );
		JPanel1.add(JLabel3);
		JLabel3.setBounds(0,48,164,20);
		JPanel1.add(Q_value);
		Q_value.setBounds(164,48,124,20);
		Q_value.setText("0");

		JLabel4.setText("electric power generated" );
		JPanel1.add(JLabel4);
		JLabel4.setBounds(0,72,164,20);
		JPanel1.add(Pelec_value);
		Pelec_value.setBounds(164,72,124,20);
		Pelec_value.setText("0");

		JLabel5.setText("outlet temperature (K)" );
		JPanel1.add(JLabel5);
		JLabel5.setBounds(0,96,164,20);
		JPanel1.add(Tout_value);
		Tout_value.setBounds(164,96,124,20);
		Tout_value.setText("0");		

		JLabel11.setText("conversion efficiency" );
		JPanel1.add(JLabel11);
		JLabel11.setBounds(400,48,300,20);		
		
		JLabel10.setText("fuel use rate" );
		JPanel1.add(JLabel10);
		JLabel10.setBounds(400,24,300,20);
		
		JLabel9.setBounds(400,72,300,20);
		JLabel9.setText("voltage" );
		JPanel1.add(JLabel9);
		
		JLabel12.setText("Number of cells" );
		JLabel12.setForeground(Color.blue);
		JPanel1.add(JLabel12);
		JLabel12.setBounds(400,0,100,20);
		JPanel1.add(Ncell_value);
		Ncell_value.setBounds(500,0,124,20);
		Ncell_value.setText("200");		

		type = getCompType();
		thermoCouplerTypes = new String[1];
		// The name used in updateThermoCoupler must stay identical to this.
		thermoCouplerTypes[0]= "SOFC cooler";	
		}

/**
 * Methode appelee a l'initialisation de l'etude. 
 * 	<ul>
 *	<li>recherche du processus de sortie correspondant a chaque cote de la pile
 *	<li>recherche du composant d'entree de la pile
 *	</ul>
 */
	public void init(){
		//appel a getDividerStructure pour trouver le processus de sortie correspondant a chaque cote de la pile
		//et le micro-modele d'entree
		getDividerStructure();
		checkConsistency(); 		
		setupInletSOFC();		
		
		setExergyExtensor(false);
	}
	
/**
 * Methode appelee pour les calculs. 
 */
//______________________________________________________________________*
	public void calculateProcess() {
		//controle pour verifier si les liens avec les processus, la pile ou ses pertes
		//n'ont pas ete modifies
		getDividerStructure();
		checkConsistency();	
		// The inlet lookup runs only until it has found a component.
		if (inletSOFC==null) {
			setupInletSOFC();
		}
		if (inletSOFC==null) {
			JOptionPane.showMessageDialog(de, "Impossible to find the SOFC inlet node on the process "+linkProcess);
			return;
		}
		
		// The inlet is computed first so that its flows, fractions and Htot are current.
		inletSOFC.calculateProcess();		
		
		// Outputs are only updated when both this divider and the inlet component are built.
		if ((this.isBuilt)&&(inletSOFC.isBuilt)) {			

			// airComp is the inlet component's own Vector; no copy is made here.
			airComp = inletSOFC.inputAirComp;
			// Rebuilt on every call with zero fractions, so no earlier composition carries over.
			fuelComp = initGasComp(gasComp, molMass);
		
			//Conservation du carbone et de l'hydrogene.
			//alpha : hydratation, tau : taux d'utilisation du combustible
			
			//Lambda = exces d'air
			
			double alpha = inletSOFC.fractH2O / (1 - inletSOFC.fractH2O);
			// Methane molar flow is the fuel molar flow times the dry fraction. With fractH2O =
			// 0.5, half the moles are CH4 and alpha = 0.5/0.5 = 1 mol of water per mol of CH4.
			double molFlowCH4 = inletSOFC.fuelFlow / inletSOFC.fuelM * (1 - inletSOFC.fractH2O);	
			
			double xO2 = inletSOFC.fractO2;
			
			//nombre de moles d'air sec
			double airMolFlow = inletSOFC.airFlow / inletSOFC.airM ;
			
			double O2MolFlow = airMolFlow * xO2;
			double lambda = O2MolFlow / molFlowCH4;
			
			System.out.println("molFlowCH4 : " + molFlowCH4 + "  airMolFlow : " + airMolFlow
					+ "  O2MolFlow : " + O2MolFlow);			
			
			//lecture des donnees
			double A = Util.lit_d(A_value.getText());
			double intens = Util.lit_d(I_value.getText());
			//nb de cellules
			double Ncell = Util.lit_d(Ncell_value.getText());
			
			//parametres du modele SOFC
			double E = Util.lit_d(inletSOFC.E_value.getText());
			double b = Util.lit_d(inletSOFC.b_value.getText());			
			double Jd = Util.lit_d(inletSOFC.Jd_value.getText());
		    double delta = Util.lit_d(inletSOFC.delta_value.getText());			
					
			double DH0 = -1008450.00;
			//enthalpie de vaporisation de l'eau
			double DHvapo = 206140.00;
			
			// Current density, with the current in A and the area in cm2, times 1000. The defaults
			// 0.5 A and 0.5 cm2 give 1000. A must not be zero.
			double densCourant = 1000 * intens / A;		
		    // The log needs densCourant/Jd > 0, and its denominator is zero when the ratio equals
		    // e^2 (about 7.39).
		    double tensionCell = E+ b/(Math.log(densCourant/Jd)-2)+densCourant*(b/4/Jd-delta);
			
		    //voltage de la pile
			double Vtot = tensionCell * Ncell;
			
			JLabel9.setText("voltage : "+Util.aff_d(Vtot,3));
		
			// Utilisation grows linearly with the current density. The compositions below need 0
			// <= tau <= 1, since xCO = 1 - tau turns negative above 1.
			tau = intens / A * Util.lit_d(inletSOFC.tauJd_value.getText());
			JLabel10.setText("fuel use rate : "+Util.aff_d(tau,3));
			
			// Per mol of CH4 reformed: carbon gives CO + CO2 = 1, and hydrogen gives 2(H2 + H2O) =
			// 4 + 2*alpha. xH2O goes negative if 3*tau + alpha < 1.
			double xCO2 = tau;
			double xH2O = 3*tau + alpha - 1;
			double xCO =  1 - tau;
			
			double xH2 = 3*(1-tau);
			
			// sigma always equals 3 + alpha whatever tau is. With tau = 0.8 and alpha = 1: 0.8 +
			// 3.4 + 0.2 + 0.6 = 5.
			double sigma = xCO2 + xH2O+ xCO + xH2 ;
			
			// gasComp and molMass share index order (CO, CO2, H2, H2O), so these indexes and both
			// arrays must change together.
			Util.updateMolarComp(fuelComp, gasComp[0], xCO/sigma);
			Util.updateMolarComp(fuelComp, gasComp[1], xCO2 /sigma);	
			Util.updateMolarComp(fuelComp, gasComp[2], xH2/sigma);
			Util.updateMolarComp(fuelComp, gasComp[3], xH2O/sigma);			
			
			//Mise a jour des corps du modele (composition, masse molaire etc...)
			outletFuelSubstance.updateGasComposition(fuelComp);
			
			//O2conso est le debit molaire d'O2 consomme
			double molFlow = molFlowCH4 * tau;
			// Full oxidation of the used methane takes 2 mol of O2 per mol of CH4.
			double O2conso = molFlow * 2;
			
			//O2 restant en sortie
			double O2restant = O2MolFlow - O2conso;
			
			//test : assez d'oxygene dans l'air entrant
			if (O2restant >= 0) {
				
			System.out.println("O2MolFlow : "+O2MolFlow + "  O2conso : "+O2conso
				+ "  O2restant : "+O2restant);
			
			//epsiO2 : fraction de l'O2 entrant consommee
			double epsiO2 = (xO2 - O2restant/airMolFlow)/xO2;
			System.out.println("epsiO2 : " + epsiO2);			
										
			// epsiO2 reduces to O2conso / O2MolFlow. Removing that oxygen shrinks the total moles
			// by epsiO2*xO2, so each inlet fraction is rescaled. With xO2 = 0.21 and epsiO2 = 0.5,
			// N2 goes from 0.79 / 0.895 to 0.8827.
			for(int i=0;i<inletSOFC.inletAirFractmol.length;i++){
					
				double x_out = inletSOFC.inletAirFractmol[i] / (1- epsiO2*xO2);
				Util.updateMolarComp(airComp, inletSOFC.inletAirComp[i], x_out);
				
			}
			// Same example: 0.105 / 0.895 gives 0.1173, which brings the sum back to 1.
			double xO2_out = (1- epsiO2)*xO2  /(1- epsiO2*xO2);
			System.out.println("xO2_out : " + xO2_out);
			
			// This must run after the loop so that it overwrites whatever the loop wrote for O2.
			Util.updateMolarComp( airComp,"O2",xO2_out);
			outletAirSubstance.updateGasComposition(airComp);
						
			// The oxygen mass (32 per mol) that crosses to the fuel side leaves the air stream.
			double volFlowAirPauvre = airMolFlow * inletSOFC.airM -  O2conso * 32;
			System.out.println("volFlowAirPauvre : " + volFlowAirPauvre);
			
			getPointProperties(outletAirPoint);
			getSubstProperties(nomCorps);
			double outAirM = Msubst;
			
			flowAirPauvre  = volFlowAirPauvre;
			
			System.out.println("outAirM : " + outAirM);

			// The fuel stream gains exactly that oxygen mass, so totalFlow equals fuelFlow +
			// airFlow.
			double volFlowOutFuel = inletSOFC.fuelFlow + O2conso * 32;
			
			getPointProperties(outletFuelPoint);
			getSubstProperties(nomCorps);
			double outFuelM = Msubst;

			System.out.println("outFuelM : " + outFuelM);
			
			flowOutFuel = volFlowOutFuel;
			
			double totalFlow = flowAirPauvre + flowOutFuel;
			
			//puissance electrique (negative car produite)
			double pElec = -Vtot * intens;
			//Calcul de la chaleur liberee
			double Qlib = (- DH0 * tau - DHvapo) * molFlowCH4 + pElec;
					
			// pElec is negative, so tauProduct is the positive electric power. Qlib is the heat of
			// the utilised methane, less vaporisation, with the electric power taken off.
			tauProduct = - pElec;

			// Both terms are negative, so the ratio is positive. Its denominator uses the whole
			// CH4 flow, not only the utilised part.
			etaExer = pElec / DH0 / molFlowCH4;

			deltaXhi = (1-etaExer)*tauProduct;			
			
			//fraction de la chaleur cedee au refroidisseur
			double fractQthermo = Util.lit_d(inletSOFC.Qex_value.getText());
			
			// Qcool must be taken before Qlib is reduced. Qex_value is the fraction sent to the
			// cooler.
			double Qcool = Qlib * fractQthermo;
			Qlib = Qlib - Qcool;
			
			//debit de matiere sur lequel s'applique l'echange
			double mcool = inletSOFC.fuelFlow + inletSOFC.airFlow;
			
			//Rendement electrique de la cellule
			//Le rendement a pour dénominateur l'enthalpie molaire de combustion de CH4
			epsi = -pElec / (- DH0 * tau - DHvapo) / molFlowCH4;
			
			// epsi divides the power by the heat of the utilised methane net of vaporisation, not
			// by the full combustion heat.
			JLabel11.setText("conversion efficiency : "+Util.aff_d(epsi,3));
			
			System.out.println("Qlib : " + Qlib
				+ "  pElec : " + pElec);
			
			Q_value.setText(Util.aff_d(Qlib,2));
			Pelec_value.setText(Util.aff_d(pElec,2));
			
			//Somme des enthalpies d'entree
			double Htot = inletSOFC.Htot + Qlib;
			// Htot is the target of the bisection below, which searches between the inlet air
			// temperature and 2600 K to 0.01 using f_dicho with key "outletTemp".
			System.out.println("Htot : "+Htot);
			
			//recherche de la temperature de sortie par egalite des enthalpies
			Taval= Util.dicho_T(this, 0., Htot, "outletTemp",
					inletSOFC.TamontAir, 2600., 0.01);
				
			Tout_value.setText(Util.aff_d(Taval,2));
												
			// The coupler name must match thermoCouplerTypes from the constructor. The heat sign
			// is reversed.
			updateThermoCoupler("SOFC cooler", inletSOFC.TamontAir, Taval, -Qcool, mcool) ;						
			
			// Slots 0 and 1 hold the fuel and air outlets, and slot 2 holds the link process,
			// hence nBranches + 1.
			vTransfo = new Vector[nBranches+1];
			vPoints = new Vector[nBranches+1];
			
			setupVector(outletFuelProcess,outletFuelPoint,0,flowOutFuel, Taval, 1, 0.);
					
			setupVector(outletAirProcess,outletAirPoint,1,flowAirPauvre, Taval, inletSOFC.PamontAir, 0.);
			
			setupVector(linkProcess,linkPoint,2,totalFlow, Taval, inletSOFC.PamontAir, 0.);
					
			// The divisor equals totalFlow, so this passes an enthalpy per unit of flow.
			updateDivider(vTransfo, vPoints, Taval, Htot/(inletSOFC.airFlow + inletSOFC.fuelFlow));		
			
			((ComposantExt)de).updateProcess(setEnergyTypes(linkProcess, pElec, -DH0*tau*molFlowCH4, 0));
				
			}//fin test sur l'oxygene de l'air entrant
			else {
				String msg = "Attention, il n'y a pas assez d'oxyg\u00e8ne dans l'air entrant. " + 
						"Augmentez le d\u00e9bit d'air";
				
				// When oxygen is short, no output field or downstream point is updated.
				JOptionPane.showMessageDialog(de, msg);			
			}
		}		
	}

	/**
	 * Methode initialisant la composition d'un gaz, conserve sous la forme d'un gasComp
	 * 
	 * 
	 * <p> <b>Entrees</b> 
	 * 
	 * chaine de caracteres gasComp contenant l'ensemble des especes gazeuses
	 * chaine de double molMass contenant l'ensemble des masses molaires
	 * 
 	 * @return un Vector qui correspond au gasComp initialise (0 mol, 0 %mass,
 	 * les masses molaires ) 
 	 * 
 	*/	
		public Vector initGasComp(String[] gasComp, double[] molMass){
		
		int nb_comp=gasComp.length;
		
		Vector vComp = new Vector();
			
		Double[] fracMol, fracMass,molarMass;
			
		fracMol = new Double[nb_comp];
		fracMass = new Double[nb_comp];			
		molarMass = new Double[nb_comp];		
		
		for(int j=0;j<nb_comp;j++){
			
			fracMol[j]=new Double(0);
			fracMass[j]= new Double(0);
			molarMass[j]=new Double(molMass[j]);				
		}			

		vComp.addElement(new Integer(nb_comp));
		vComp.addElement(gasComp);
		vComp.addElement(fracMol);
		vComp.addElement(fracMass);							
		vComp.addElement(molarMass);
			
		return vComp;
	}
	
	
/**
 * Methode controlant la coherence de la structure du modele, v\'erifiant chaque processus adjacent 
 */
	private void checkConsistency(){
	
		//verifie les processus adjacents
		//-sortie air : composition contenant N2
		//-sortie combustible : autre gaz
		String[] args = new String[2];
		Vector[] vBranch = new Vector[2];
		String amont;
		// isBuilt is reset on each call and cleared only by the checks below.
		isBuilt = true;
	
		// These are cleared so that names left from an earlier call cannot pass the test after the
		// loop.
		outletFuelProcess = "";
		outletAirProcess = "";

		//2 conduits adjacents
		if (nBranches==2) {
	  	  for (int j=0;j<nBranches;j++) {
			args[0]="process";
			args[1]=nomBranche[j];
			vBranch[j] = proj.getProperties(args);
		
			// Element 1 of a process is its upstream point; element 2, used below, is its
			// downstream point.
			amont = (String)vBranch[j].elementAt(1);							    				
			getPointProperties(amont);
			getSubstProperties(nomCorps);	
			//corps pur gazeux
			if (typeSubst==3){
				String nom = nomCorps;	
				System.out.println(" ligne " + j + " nomCorps " + nomCorps);
				// A pure O2 branch counts as the fuel outlet.
				if (nom.equals("O2")) {
					outletFuelProcess = nomBranche[j];
					outletFuelPoint = amont;
					outletFuelSubstance = lecorps;
					outletFuelSubstanceName = nomCorps;
				}
			} //fin test si la substance est un gaz pur
			else if (typeSubst==4){
				//melange gazeux : la presence de N2 determine la sortie air
				Vector vComp = lecorps.getGasComposition();
				System.out.println(" nbElements " + vComp.elementAt(0));
				
				// If both branches contain N2, both become the air side, and the empty fuel name
				// triggers the error below.
				if (Util.contains(vComp, "N2")){
					//sortie air avec composition N2
					outletAirProcess = nomBranche[j];
					outletAirPoint = amont;
												
					//recherche de la substance de ce conduit
					args = new String[2];
					args[0]="process";
					args[1]=outletAirProcess;
					Vector vProp = proj.getProperties(args);
				
					//recuperation du point amont de ce processus
					amont = (String)vProp.elementAt(1);
					
					//recherche des corps d'interet pour les debits
					getPointProperties(amont);
					
					outletAirSubstance = lecorps;
					outletAirSubstanceName = nomCorps;
					
				} else {
					//sortie combustible si N2 pas detecte
					outletFuelProcess = nomBranche[j];
					outletFuelPoint = amont;
					
					//recherche de la substance de ce conduit
					args = new String[2];
					args[0]="process";
					args[1]=outletFuelProcess;
					Vector vProp = proj.getProperties(args);
				
					//recuperation du point amont de ce processus
					amont = (String)vProp.elementAt(1);
					getPointProperties(amont);

					outletFuelSubstance = lecorps;
					outletFuelSubstanceName = nomCorps;
				}
			}
			else {
				String msg = "Error: the outlet substance is not a gas";
				JOptionPane.showMessageDialog(de, msg);			
			}
			
		 } //fin boucle for sur les nbBranches		
	  
		  if (outletFuelProcess.equals("") || outletAirProcess.equals("")) {
			String msg = "Error on at least one of the branch substances";
			JOptionPane.showMessageDialog(de, msg);
			isBuilt = false;
		  }
		  		  
		} else {
			String msg = "Error on the number of branches which is " + nBranches + " instead of 2";
			JOptionPane.showMessageDialog(de, msg);
			isBuilt = false;				
		}	

		//recherche du processus principal
		linkProcess= mainProcess ;
		args[0]="process";
		args[1]=linkProcess;
		Vector vPropMain = proj.getProperties(args);
		
		String aval = (String)vPropMain.elementAt(2);
		getPointProperties(aval);			
		linkPoint = aval;
		
		//lecture du corps a l'aval de la pile
		String nom = nomCorps;
		
	}
	
/**
 * Methode appelee lors de la lecture des parametres du composant
 * @param ligne_data : chaine de caracteres lue dans la table
 */
//______________________________________________________________________*
	public void  readCompParameters(String ligne_data) {
		// Only the three inputs keep their previous text when a key is absent. The outputs are
		// always reparsed and shown to 2 decimals.
		String valeur = Util.extr_value(ligne_data, "A_value");
		if (valeur != null) A_value.setText(valeur);
		
		valeur = Util.extr_value(ligne_data, "I_value");
		if (valeur != null) I_value.setText(valeur);
		
		valeur = Util.extr_value(ligne_data, "Ncell_value");
		if (valeur != null) Ncell_value.setText(valeur);
		
		double Tout = Util.lit_d(Util.extr_value(ligne_data, "Tout_value"));
		Tout_value.setText(Util.aff_d(Tout,2));	
		
		double Q = Util.lit_d(Util.extr_value(ligne_data, "Q_value"));
		Q_value.setText(Util.aff_d(Q,2));	
		
		double pElec = Util.lit_d(Util.extr_value(ligne_data, "Pelec_value"));
		Pelec_value.setText(Util.aff_d(pElec,2));
		
	}
	
/**
 * N\'ecessaire pour la m\'ethode de dichotomie 
 */
//______________________________________________________________________*	
	public double f_dicho(double T, double Htot, String fonc) {
							
		if (fonc.equals("outletTemp")) {	
			Tpoint = T;

			// Hsubst is overwritten by the air call, so the fuel value has to be kept first. Both
			// streams use the current Ppoint.
			outletFuelSubstance.CalcPropCorps(T,Ppoint,1);
			getSubstProperties(outletFuelSubstanceName);
			
			double Hfuel=Hsubst;
			
			outletAirSubstance.CalcPropCorps(T,Ppoint,1);
			getSubstProperties(outletAirSubstanceName);
			
			// The residual is zero when the outlet enthalpy matches Htot.
			double diff = Htot - flowOutFuel * Hfuel - flowAirPauvre * Hsubst;
			
			return diff ;		
		}			
			// Any other key gives 0.
			return 0.;
		}
	
/**
 * Methode appelee pour sauver les donn\'ees du composant
 */
//______________________________________________________________________*	
	public String  saveCompParameters(){
		
		String h="";
		
		// The keys must match those read in readCompParameters. Entries are separated by tab.
		h+=("A_value="+A_value.getText()+tab);
		h+=("I_value="+I_value.getText()+tab);
		h+=("Ncell_value="+Ncell_value.getText()+tab);	
		h+=("Tout_value="+Tout_value.getText()+tab);
		h+=("Q_value="+Q_value.getText()+tab);
		h+=("Pelec_value="+Pelec_value.getText()+tab);
			
		return h;
	}
	
/**
 * Methode qui retourne le type du composant
 */
//______________________________________________________________________*	
	public String  getCompType(){
		// setupInletSOFC looks for the partner component by the matching string "SOFC CH4 inlet".
		return "SOFC CH4 outlet";
	}
	

/**
 * Methode qui recherche la pile a combustible en amont
 */
//______________________________________________________________________*	
	void setupInletSOFC() {
		
		String type, main, nodeType;
		Object[] obj = new Object[6];
		
		//recuperation des donnees externes
		Vector vExt = proj.getExternalClassInstances();
		
		for (int i=0; i<vExt.size();i++) {			
			// Entry layout: [0] kind, [1] instance, [2] name, [3] node type, [4] main process. If
			// several entries match, the last one wins.
			obj = (Object[])vExt.elementAt(i);
			type = (String)obj[0];
			if (type.equals("node")) {
				//processus rattache au micro-modele
				main = (String)obj[4];
				nodeType = (String)obj[3];
				
				if ((main.equals(linkProcess))&&(nodeType.equals("SOFC CH4 inlet"))) {
					inletSOFC = (SOFCCH4inlet)obj[1];
					inletSOFCName = (String)obj[2];
					System.out.println("inletSOFC : " + inletSOFC
							+ "  inletAirProcess : " + inletSOFC.inletAirProcess);
				}	//test processus et micro-modele
		
			}//type = node
		}//boucle for sur les objets du projet	
			
	}

  
}
