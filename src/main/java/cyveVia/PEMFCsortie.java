/*
 * Models the outlet side of a PEM fuel cell as a divider node that carries one cooling
 * thermocoupler. checkConsistency must run before any calculation: it picks out which of the two
 * outlet branches carries fuel and which carries air, records the link process, and sets isBuilt.
 * setupInletPEMFC then finds the matching PEMFCentree node on that link process. calculateProcess
 * reads that node's flows, fractions, pressures and hydrogen utilisation, and computes the anode
 * and cathode outlet compositions, enthalpies, electrical power, released heat and water
 * condensation heat. It pushes the resulting cooling load to the thermocoupler and the flows to
 * both outlet branches and the link process.
 */
package cyveVia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import rg.corps.Corps;
import rg.thopt.ComposantExt;

/**
 * Registers itself as listener on the two mode buttons, so a mode change shows or hides fields on
 * the inlet node's panel.
 */
public class PEMFCsortie extends ExtDivider implements ActionListener 
{
	// Variable globales
	javax.swing.JLabel JLabel1 = new JLabel();
	javax.swing.JLabel JLabel2 = new JLabel();
	javax.swing.JTextField out_T = new JTextField();
	javax.swing.JLabel JLabel3 = new JLabel();
	javax.swing.JTextField epsi_value = new JTextField();
	javax.swing.JLabel JLabel4 = new JLabel();
	javax.swing.JTextField r_value = new JTextField();
	javax.swing.JLabel JLabel5 = new JLabel();
	javax.swing.JTextField Current_value = new JTextField();
	javax.swing.JLabel JLabel6 = new JLabel();
	javax.swing.JTextField Q_value = new JTextField();
	javax.swing.JLabel JLabel7 = new JLabel();
	javax.swing.JLabel JLabel8 = new JLabel();
	javax.swing.JLabel JLabel9 = new JLabel();
	javax.swing.JLabel JLabel10 = new JLabel();
	javax.swing.JLabel JLabel11 = new JLabel();
	javax.swing.JRadioButton bMode1 = new JRadioButton();
	javax.swing.JRadioButton bMode2 = new JRadioButton();
	/**
	 * groupCalcType keeps the two mode buttons mutually exclusive. Taval is the outlet temperature
	 * in kelvin, taken from out_T plus 273.15, and T0 is the 298.15 K reference used for Q2.
	 */
	final javax.swing.ButtonGroup groupCalcType = new ButtonGroup();	double Taval, T0, Htot;

	/**
	 * Process and point names filled by checkConsistency; linkProcess is also the key
	 * setupInletPEMFC matches on.
	 */
	String linkProcess, outletFuelProcess, outletAirProcess, outletAirSubstanceName, outletFuelSubstanceName;
	String linkPoint, outletFuelPoint, outletAirPoint;
	Corps outletAirSubstance, outletFuelSubstance;
	
	/**
	 * Outlet mass flows, each one a total molar flow times the mixture molar mass read from the
	 * outlet point.
	 */
	double flowAirPauvre, flowOutFuel;
	PEMFCentree inletPEMFC;
	String inletPEMFCName = "";
	
	/**
	 * Parallel to molMass by index. calculateProcess writes fractions through gasComp[0] to
	 * gasComp[6], so the order of both arrays must stay aligned.
	 */
	String[] gasComp = {"H2", "CO2", "H2O", "CH4 ` m\351thane", "N2", "CO", "Ar"};
	double[] molMass = {2.01588, 44.0098, 18.01528, 16.0428, 28.0134, 28.0104, 39.950};
	/**
	 * calculateProcess writes air fractions with the literals "O2", "N2", "H2O" and "Ar", so these
	 * entries must stay equal to them.
	 */
	String[] gasComp2 = {"O2", "N2", "H2O", "Ar"};
	double[] molMass2 = {31.9988, 28.0134, 18.01528, 39.950};

	Vector fuelComp, airComp;
	/**
	 * current holds the electrical power, not an amperage. With the negative DH0 it comes out
	 * negative, and Vtot is later recovered as -current/intens.
	 */
	double epsi, tau,r, current, Qlib, intens, Vtot, densCourant, tensionCell, Q2;
	double  molflowH2Oliqfuel, Qcondfuel, molflowH2Oliqair, molflowH2OliqIN, molflowH2OliqINair,Qcondair;

	/**
	 * Uses absolute positions because the panel layout is null. Defaults are 70 °C outlet,
	 * efficiency 0.5 and mode 1. It declares the single thermocoupler "cool", the name
	 * calculateProcess later updates.
	 */
	public PEMFCsortie()
	{
		JPanel1.setLayout(null);
		JPanel1.setBounds(0,0,600,150);

		bMode1.setText("calcul avec \u03B5 donn\351");
		JPanel1.add(bMode1); bMode1.setBounds(0, 0, 150, 20);

		bMode2.setText("calcul avec A donn\351");
		JPanel1.add(bMode2); bMode2.setBounds(150, 0, 150, 20);

		groupCalcType.add(bMode1);
		groupCalcType.add(bMode2);	
		bMode1.setSelected(true);
		
		bMode1.addActionListener(this);
		bMode2.addActionListener(this);
				
		JPanel1.add(JLabel1); JLabel1.setBounds(300, 0, 450, 20);
				
		JLabel2.setText("temp\351rature de sortie");
		JPanel1.add(JLabel2); JLabel2.setBounds(0, 48, 150, 20);

		JPanel1.add(out_T); out_T.setBounds(150, 48, 50, 20);
		out_T.setText("70");
				
		JLabel3.setText("rendement \351nerg\351tique");
		JPanel1.add(JLabel3); JLabel3.setBounds(0, 24, 150, 20);
		
		JPanel1.add(epsi_value); epsi_value.setBounds(150, 24, 50, 20);
		epsi_value.setText("0.5");
				
		JLabel4.setText("coefficient de partage");
		JPanel1.add(JLabel4); JLabel4.setBounds(0, 72, 150, 20);
				
		JPanel1.add(r_value); r_value.setBounds(150, 72, 50, 20);
		r_value.setText("0");
									
		JLabel5.setText("puissance \351lectrique");
		JPanel1.add(JLabel5); JLabel5.setBounds(0, 96, 150, 20);
				
		JPanel1.add(Current_value); Current_value.setBounds(150, 96, 50, 20);
		Current_value.setText("0");
		
		JLabel6.setText("chaleur r\351action (25\260C)");
		JPanel1.add(JLabel6); JLabel6.setBounds(0, 120, 150, 20);
				
		JPanel1.add(Q_value); Q_value.setBounds(150, 120, 50, 20);
		Q_value.setText("0");

		JPanel1.add(JLabel7);	JLabel7.setBounds(240, 48, 250, 20);
		JPanel1.add(JLabel8);	JLabel8.setBounds(240, 96, 250, 20);
		JPanel1.add(JLabel9);	JLabel9.setBounds(240, 72, 250, 20);
		JPanel1.add(JLabel10);	JLabel10.setBounds(240, 120, 250, 20);
		JPanel1.add(JLabel11);	JLabel11.setBounds(210, 24, 300, 20); 

		type = getCompType();
		thermoCouplerTypes = new String[1];
		thermoCouplerTypes[0] = "cool";
	}

	/**
	 * Mode 1 removes the inlet node's area, current and cell-count fields and their labels, and
	 * mode 2 adds them back. inletPEMFC must already be set by init or calculateProcess.
	 */
	public void actionPerformed(ActionEvent e)
	{	// traite les actions .
		Object o = e.getSource();
		if ( o.equals( bMode1))
		{
			inletPEMFC.JPanel1.remove(inletPEMFC.A_value);
			inletPEMFC.JPanel1.remove(inletPEMFC.intensite_value);
			inletPEMFC.JPanel1.remove(inletPEMFC.Ncell_value);
			inletPEMFC.JPanel1.remove(inletPEMFC.JLabel1);
			inletPEMFC.JPanel1.remove(inletPEMFC.JLabel2);
			inletPEMFC.JPanel1.remove(inletPEMFC.JLabel5);
			inletPEMFC.JPanel1.remove(inletPEMFC.JLabel6);
			inletPEMFC.JPanel1.remove(inletPEMFC.JLabel7);
			inletPEMFC.JPanel1.remove(inletPEMFC.JLabel10);			
			inletPEMFC.JPanel1.repaint();
		}
		if ( o.equals( bMode2))
		{
			inletPEMFC.JPanel1.add(inletPEMFC.A_value);
			inletPEMFC.JPanel1.add(inletPEMFC.intensite_value);
			inletPEMFC.JPanel1.add(inletPEMFC.Ncell_value);
			inletPEMFC.JPanel1.add(inletPEMFC.JLabel1);
			inletPEMFC.JPanel1.add(inletPEMFC.JLabel2);
			inletPEMFC.JPanel1.add(inletPEMFC.JLabel5);
			inletPEMFC.JPanel1.add(inletPEMFC.JLabel6);
			inletPEMFC.JPanel1.add(inletPEMFC.JLabel7);
			inletPEMFC.JPanel1.add(inletPEMFC.JLabel10);			
			inletPEMFC.JPanel1.repaint();
		}
	}

	/**
	 * The order matters: checkConsistency sets linkProcess, which setupInletPEMFC needs for its
	 * match.
	 */
	public void init()
	{
		getDividerStructure();
		checkConsistency();
		setupInletPEMFC();
	}
	
	public String getCompType()
	{
		return "PEMFC_sortie";
	}
	
 // fonctions donnant des renseignements sur le component
	public String getClassDescription()
	{ return  "PEMC fuel cell model\noutlet divider\nwith thermocoupler\n\nauthor :  J. Martin feb 2004\n\nRef : archive ??";}

	/**
	 * Returns the value typed in epsi_value.
	 */
	private double getEpsilon(PEMFCentree inletPEMFC)
	{
		return Util.lit_d( epsi_value.getText() );
	}

	
	/**
	 * Nothing is computed unless both this node and the inlet node are built. Results land in
	 * fields, text boxes and labels as well as in the connected processes.
	 */
	public void calculateProcess()
	{
	
	System.out.println("+++++++DEBUT DES COMMENTAIRES DU NOEUD PEMsortie++++++");
	
	getDividerStructure();
	checkConsistency();
	
	// The lookup is retried lazily, and the method stops with a dialog if still no inlet node is
	// found.
	if ( inletPEMFC == null)	setupInletPEMFC();
	if ( inletPEMFC == null) {
		javax.swing.JOptionPane.showMessageDialog(de, "Impossible to find the PEMFC inlet node on the process "+linkProcess);
		return;
	}
	
	// Runs the inlet node first so its tauH2_calc, flows, fractions and pressures are up to date.
	inletPEMFC.calculateProcess();
			if ( isBuilt  && inletPEMFC.isBuilt )
			{
			// Fresh composition vectors on each run, every fraction starting at zero.
			airComp = initGasComp(gasComp2, molMass2);
			fuelComp = initGasComp(gasComp, molMass);
			
			//R\351cup\351ration des param\350tres :
			epsi  = getEpsilon(inletPEMFC);
			tau = inletPEMFC.tauH2_calc;
			r = Util.lit_d(r_value.getText());
			Taval = Util.lit_d( out_T.getText() )+273.15;
			
			// A stoichiometric factor is the inverse of utilisation, so a tau of 0.8 shows 1.25.
			JLabel1.setText("facteur stoechio. H2 = " + Util.aff_d(1/tau,2) + "  ;  facteur stoechio. O2 = " + Util.aff_d(1/inletPEMFC.tauO2_calc,2));
						
			// BILAN MATIERE	

			// Composition molaire de sortie de la PAC :
			// CALCUL MATIERE :Entr\351e mixeur avant r\351action
			double molFlowH2 =  inletPEMFC.fuelFlow*inletPEMFC.fractH2/inletPEMFC.fuelM;
			// Each species flow is the total molar flow fuelFlow/fuelM times its fraction; for 1
			// mol/s total and fractH2 0.7 that gives 0.7 mol/s.
			double molFlowCO2 =  inletPEMFC.fuelFlow*inletPEMFC.fractCO2/inletPEMFC.fuelM;
			double molFlowH2Oan =  inletPEMFC.fuelFlow*inletPEMFC.fractH2O/inletPEMFC.fuelM;
			double molFlowCH4 =  inletPEMFC.fuelFlow*inletPEMFC.fractCH4/inletPEMFC.fuelM;
			double molFlowN2 =  inletPEMFC.fuelFlow*inletPEMFC.fractN2/inletPEMFC.fuelM;
			double molFlowCO =  inletPEMFC.fuelFlow*inletPEMFC.fractCO/inletPEMFC.fuelM;
			double molFlowAr =  inletPEMFC.fuelFlow*inletPEMFC.fractAr/inletPEMFC.fuelM;

			// The cathode side is built the same way from airFlow/airM.
			double O2MolFlow = inletPEMFC.airFlow*inletPEMFC.fractO2/inletPEMFC.airM;
			double N2airMolFlow = inletPEMFC.airFlow*inletPEMFC.fractN2air/inletPEMFC.airM;
			double H2OairMolFlow = inletPEMFC.airFlow*inletPEMFC.fractH2Oair/inletPEMFC.airM;
			double ArairMolFlow = inletPEMFC.airFlow*inletPEMFC.fractArAir/inletPEMFC.airM;
						
			//Composition anode en sortie
			double molFlowH2out = molFlowH2*(1.-tau);
			double molFlowH2Oanout = molFlowH2Oan+r*tau*molFlowH2;
			
			// Mole fractions are the species flows over this total; a zero total gives NaN
			// fractions.
			double molFlowtot = molFlowH2out+molFlowH2Oanout+molFlowCO2+molFlowCH4+molFlowN2+molFlowCO+molFlowAr;

			double xH2 = molFlowH2out/molFlowtot;
			double xCO2 = molFlowCO2/molFlowtot;
			double xH2O = molFlowH2Oanout/molFlowtot;
			double xCH4 = molFlowCH4/molFlowtot;
			double xN2 =  molFlowN2/molFlowtot;
			double xCO =  molFlowCO/molFlowtot;
			double xAr =  molFlowAr/molFlowtot;
			
			// Index order follows gasComp, so xH2 goes to "H2", xCH4 to the methane entry, and so
			// on.
			Util.updateMolarComp( fuelComp, gasComp[0], xH2);
			Util.updateMolarComp( fuelComp, gasComp[1], xCO2);
			Util.updateMolarComp( fuelComp, gasComp[2], xH2O);
			Util.updateMolarComp( fuelComp, gasComp[3], xCH4);
			Util.updateMolarComp( fuelComp, gasComp[4], xN2);
			Util.updateMolarComp( fuelComp, gasComp[5], xCO);
			Util.updateMolarComp( fuelComp, gasComp[6], xAr);

			// outletFuelSubstance was bound by checkConsistency to the fuel outlet point's
			// substance.
			outletFuelSubstance.updateGasComposition(fuelComp);	
					
//Composition cathode en sortie
			double O2MolFlowout = O2MolFlow-tau/2*molFlowH2;

			// One O2 per two consumed H2, so 1 mol/s H2 at tau 0.8 removes 0.4 mol/s O2. Only a
			// dialog is shown, and the method carries on.
			if (O2MolFlowout < 0) 
			{
				String msg = "PEMout Error: not enought O2";
				javax.swing.JOptionPane.showMessageDialog(de,msg);
			}
			
			double H2OairMolFlowout = H2OairMolFlow+(1-r)*tau*molFlowH2;
				
			double molFlowtotair = O2MolFlowout+N2airMolFlow+H2OairMolFlowout+ArairMolFlow;

			double xO2 = O2MolFlowout/molFlowtotair;
			double xN2air = N2airMolFlow/molFlowtotair;
			double xH2Oair = H2OairMolFlowout/molFlowtotair;
			double xArAir = ArairMolFlow/molFlowtotair;
			
			Util.updateMolarComp( airComp, "O2", xO2);
			Util.updateMolarComp( airComp, "N2", xN2air);
			Util.updateMolarComp( airComp, "H2O", xH2Oair);
			Util.updateMolarComp( airComp, "Ar", xArAir);
			
			outletAirSubstance.updateGasComposition(airComp);
							
			// getPointProperties and getSubstProperties load the point's substance into the
			// inherited Msubst, Hsubst and lecorps. Msubst turns molar flow into mass flow, and
			// Hsubst times that flow gives the enthalpy flux.
			getPointProperties(outletAirPoint);						// en sortie du stack
			getSubstProperties( nomCorps );
			double outAirM = Msubst;
			flowAirPauvre = molFlowtotair*outAirM;
			
			double Htot_air = Hsubst*flowAirPauvre;
			
			double Q2air;				//Chaleur r\351cuperable \340 25\260C (<0) (W)
			
			//Calcul du Q2 de la reaction
			T0 = 298.15;
			// lecorps is still the outlet air substance loaded just above, so this order is
			// needed. Q2air is its enthalpy change from 298.15 K to Taval at the inlet air
			// pressure times the air mass flow.
			lecorps.CalcPropCorps(T0, inletPEMFC.PamontAir,1 );
			getSubstProperties( nomCorps );
			double Hair0 = Hsubst;
			lecorps.CalcPropCorps(Taval, inletPEMFC.PamontAir ,1);
			getSubstProperties( nomCorps );
			Q2air = ( Hsubst - Hair0 )* flowAirPauvre;

			//R\351cup\351ration des valeurs (conditions de sortie fuel):
			getPointProperties(outletFuelPoint);						// en sortie du stack
			// Reloads lecorps with the fuel outlet substance before the same T0 to Taval enthalpy
			// difference is taken for the fuel side.
			getSubstProperties( nomCorps );
			double outFuelM = Msubst;
			flowOutFuel = molFlowtot*outFuelM;

			double Htot_fuel = Hsubst*flowOutFuel;
			
			// This local Htot, not the field, is what updateDivider receives below.
			double Htot = Htot_fuel+Htot_air;
		
			double Q2fuel;		//Chaleur r\351cuperable \340 25\260C (<0)
			
			//Calcul du Q2 de la reaction
			lecorps.CalcPropCorps(T0, inletPEMFC.PamontFuel, 1);
			getSubstProperties( nomCorps );
			double Hfuel0 = Hsubst;
			
			lecorps.CalcPropCorps(Taval, inletPEMFC.PamontFuel, 1);
			getSubstProperties( nomCorps );
			Q2fuel = ( Hsubst - Hfuel0 )* flowOutFuel;

			// The combined mass flow feeds both the thermocoupler and the link branch.
			double totalFlow = flowAirPauvre+flowOutFuel;
			
			//Calcul de Q2 :
			Q2 = Q2air + Q2fuel;
			
			System.out.println("Q1: "+  Util.aff_d(inletPEMFC.Q1,1) );
			System.out.println("Q2: "+  Util.aff_d(Q2,1) );
			
			
			// Negative reaction enthalpy per mole of consumed H2, so power and released heat come
			// out negative in both modes.
			double DH0 = -241830.;
      // Mode 1 splits the reaction enthalpy by the imposed efficiency. For tau 0.8, molFlowH2 0.01
      // and epsi 0.5, current and Qlib are both -967.3.
      if ( bMode1.isSelected())
			{ 
        current = tau*DH0*epsi*molFlowH2;
				Qlib = tau*DH0*(1.-epsi)*molFlowH2;
				JLabel11.setText(" (sur PCI H2 consomm\351, impos\351 par l'utilisateur)");
			}
			else
			{	
				// Mode 2 computes current density as 1000*I/A, shown in mA/cm2. It gets the cell
				// voltage from the fixed polarisation expression below and the stack voltage from
				// the cell count.
				intens = inletPEMFC.I;
				densCourant = 1000*inletPEMFC.I/inletPEMFC.A;
				
        double E = 0.94;
				double b = 0.63;
				double Jd = 190;
				double delta = 0.000565;
				tensionCell = E+(b/(Math.log(densCourant/Jd)-2))+densCourant*((b/4)/Jd-delta);
				Vtot = tensionCell*inletPEMFC.Ncell;
				// Power is -Vtot*I, and the heat is the reaction enthalpy minus that power. epsi
				// is then back-computed and written to the efficiency field, replacing the user's
				// value.
				current =-Vtot*intens;
				Qlib = DH0*tau*molFlowH2-current;
      	epsi = current/(DH0*tau*molFlowH2) ;
				epsi_value.setText(Util.aff_d(epsi,3));
				JLabel11.setText("    (sur PCI H2 consomm\351, calcul\351, mod\350le \351lec.)");
			}
			// Both modes write their results back into the text fields, which saveCompParameters
			// later stores.
			Q_value.setText(Util.aff_d(Qlib,0) );
			Current_value.setText(Util.aff_d(current,0) );
	
//Affichage de l'\351lectronique
			
			intens = inletPEMFC.I;
			// intens comes from the inlet node in both modes.
			JLabel7.setText("intensit\351 = " + Util.aff_d(intens,1) + " A");
	
			// In mode 1 this is how stack voltage is obtained, for example -967.3 W at 50 A gives
			// 19.3 V. In mode 2 it reproduces the model value. A zero current makes it infinite.
			Vtot = -current/intens;
			
			JLabel8.setText("tension de stack = " + Util.aff_d(Vtot,1) + " V");
			
			densCourant = 1000*inletPEMFC.I/inletPEMFC.A;
			// Cell voltage is the stack voltage over Ncell from the inlet node.
			tensionCell = Vtot/inletPEMFC.Ncell;
	
			JLabel9.setText("    densit\351 de courant = " + Util.aff_d(densCourant,0) + " mA/cm2");
			JLabel10.setText("    tension de cellule = " + Util.aff_d(tensionCell,3) + " V");
					
			// Latent heat as a linear function of temperature, equal to 42542.4 at 333.15 K, taken
			// at the outlet and at both inlet temperatures.
			double L0 = 42542.4 - 41.8829525416598*(Taval-333.15);
			double L0in = 42542.4 - 41.8829525416598*(inletPEMFC.TamontFuel-333.15);
			double L0inair = 42542.4 - 41.8829525416598*(inletPEMFC.TamontAir-333.15);
	
			// The saturation correlation takes the temperature in °C. Dividing by a stream
			// pressure gives the saturated water fraction, and relative humidity is 100 times the
			// water fraction over that.
			double Psat = 0.048187678*Math.exp( 0.032365412*(Taval-273.15) ) - 0.033025595 + ((Taval-273.15)*-0.001724773);
			double fractH2Ovapfuelin = (0.048187678*Math.exp( 0.032365412*(inletPEMFC.TamontFuel-273.15) ) - 0.033025595 + ((inletPEMFC.TamontFuel-273.15)*-0.001724773))/inletPEMFC.PamontFuel;
			double RHanodeIN = 100.*inletPEMFC.fractH2O/fractH2Ovapfuelin;
			
			System.out.println("RH anode IN  : " + Util.aff_d(RHanodeIN,1) + " %");
			
			double fractH2Ovapfuel= Psat/inletPEMFC.PamontFuel;
			double RHGSAout = 100.*xH2O/fractH2Ovapfuel;
			System.out.println("RH anode out  : " + Util.aff_d(RHGSAout,1) + " %");
			
			// At 100 % or more, the condensed flow total*(x-xsat)/(1-xsat) leaves vapour exactly
			// at saturation. For total 1, x 0.3 and xsat 0.2 it removes 0.125, leaving 0.175 of
			// 0.875, which is 0.2.
			if (RHGSAout < 100.)
			{
				molflowH2Oliqfuel = 0.;			
				}
			else {molflowH2Oliqfuel = molFlowtot*(xH2O-fractH2Ovapfuel)/(1.-fractH2Ovapfuel);}
			if (RHanodeIN < 100.)
			{
				molflowH2OliqIN = 0.;			
				}
			else {molflowH2OliqIN = inletPEMFC.fuelFlow/inletPEMFC.fuelM * (inletPEMFC.fractH2O-fractH2Ovapfuelin)/(1.-fractH2Ovapfuelin);}
			
			// Condensation heat at the outlet minus the heat of any liquid already present at the
			// fuel inlet, each at its own temperature.
			Qcondfuel = L0*molflowH2Oliqfuel-molflowH2OliqIN*L0in;
			System.out.println("Q_condensation_eau_GSA : " + Util.aff_d(Qcondfuel,1));
			
	
			// Same saturation check for the air side, using the air inlet temperature and
			// pressure.
			double fractH2OvapairIN = (0.048187678*Math.exp( 0.032365412*(inletPEMFC.TamontAir-273.15) ) - 0.033025595 + ((inletPEMFC.TamontAir-273.15)*-0.001724773))/inletPEMFC.PamontAir;
			double RHcathodeIN = 100.*inletPEMFC.fractH2Oair/fractH2OvapairIN;
			
			System.out.println("RH cathode IN  : " + Util.aff_d(RHcathodeIN,1) + " %");
			
			double fractH2Ovapair= Psat/inletPEMFC.PamontAir;
			double RHairout = 100.*xH2Oair/fractH2Ovapair;
			System.out.println("RH cathode out  : " + Util.aff_d(RHairout,1) + " %");
			
			if (RHairout < 100.)
			{
				molflowH2Oliqair = 0.;			
				}
			else {molflowH2Oliqair = molFlowtotair*(xH2Oair-fractH2Ovapair)/(1.-fractH2Ovapair);}
			if (RHcathodeIN < 100.)
			{
				molflowH2OliqINair = 0.;			
				}
			else {molflowH2OliqINair = inletPEMFC.airFlow/inletPEMFC.airM * (inletPEMFC.fractH2Oair-fractH2OvapairIN)/(1.-fractH2OvapairIN);}
			
			Qcondair = L0*molflowH2Oliqair-L0inair*molflowH2OliqINair;
			System.out.println("Q_condensation_eau_air  : " + Util.aff_d(Qcondair,1) );
			
			// Cooling load is released heat plus Q2 plus the inlet node's Q1, less both
			// condensation terms.
			double FCLoad = Qlib + Q2 + inletPEMFC.Q1 -Qcondfuel-Qcondair;
			System.out.println("FCLoad  : " + Util.aff_d(FCLoad,1) );
			
			// The "cool" thermocoupler gets Taval at both ends together with FCLoad and the
			// combined flow.
			updateThermoCoupler( "cool", Taval, Taval, FCLoad, totalFlow, true, 10);
	
			// Slots 0 and 1 hold the fuel and air branches and slot 2 the link process. That
			// relies on nBranches being 2, which isBuilt guarantees here.
			vTransfo = new Vector[nBranches+1];
   			vPoints = new Vector[nBranches+1];
	  
		    setupVector( outletFuelProcess, outletFuelPoint, 0, flowOutFuel, Taval, inletPEMFC.PamontFuel, 1); 
		    setupVector( outletAirProcess, outletAirPoint, 1, flowAirPauvre, Taval, inletPEMFC.PamontAir, 1);		    
			setupVector(linkProcess, linkPoint, 2, totalFlow, Taval, inletPEMFC.PamontAir, 1);
			// Passes the branch vectors, the outlet temperature and the summed enthalpy flux Htot
			// to updateDivider.
			updateDivider(vTransfo,vPoints, Taval, Htot);

			((ComposantExt) de).updateProcess( setEnergyTypes(linkProcess, current, 0, 0) );
			}
	// Printed on every call, whether or not the calculation ran.
	System.out.println("+++++++FINS DES COMMENTAIRES DU NOEUD PEMsortie++++++");
			
	
	}

			
			/**
			 * Builds the vector layout count, names, molar fractions, mass fractions, molar
			 * masses, with both fraction arrays at zero. molMass must be at least as long as
			 * gasComp.
			 */
			public Vector initGasComp(String gasComp[], double molMass[])
			{
					int nb_comp = gasComp.length;
					//Vecteur d'interface pour les corps gazeux :
					Vector vComp = new Vector();
					Double fracMol[] = new Double[nb_comp];
					Double fracMass[] = new Double[nb_comp];
					Double molarMass[] = new Double[nb_comp];
					
					for (int j = 0; j < nb_comp; j++)
					{
						fracMol[j] = new Double( 0. );
						fracMass[j] = new Double( 0. );
						molarMass[j] = new Double( molMass[j] );
					}	
					vComp.addElement( new Integer( nb_comp ) );
					vComp.addElement( gasComp );
					vComp.addElement( fracMol );
					vComp.addElement( fracMass );
					vComp.addElement( molarMass );
	
					return vComp;
			}
	
 	/* verifie que les points avant et arriere du noeud 
	 * sont ceux attendus
	 */
		private void checkConsistency()
		{
			// isBuilt starts true and is cleared on any failure. The outlet process names are
			// reset so values from an earlier call cannot pass the check at 527.
			String[] args = new String[2];
			Vector[] vBranch= new Vector[2];
			
			isBuilt = true;
			outletFuelProcess = ""; outletAirProcess = "";
		
			if ( nBranches == 2 )

			{
				// Element 1 of each branch's process properties is used as the point whose
				// substance classifies the branch.
				for ( int j = 0; j < nBranches; j++ )
				{
					args[0] = "process";
					args[1] = nomBranche[j];
					vBranch[j] = proj.getProperties(args);
					String amont = (String)vBranch[j].elementAt(1);
					
					getPointProperties(amont);
					getSubstProperties( nomCorps );
	
					// A pure-substance branch (code 3) counts as fuel only when it is H2; any
					// other pure substance is left unassigned.
					if ( typeSubst == 3 )	//si corps pur
					{
						String nom = nomCorps;
						if (nom.equals("H2"))
						{
							outletFuelProcess = nomBranche[j];
							outletFuelPoint = amont;
							outletFuelSubstance = lecorps;
							outletFuelSubstanceName = nomCorps;
						}
					}
					else if ( typeSubst == 4 )	//si melange de gaz 
					{
						Vector vComp = lecorps.getGasComposition();
						// A gas mixture containing O2 is taken as the air branch and any other
						// mixture as the fuel branch. Re-reading the point leaves lecorps on that
						// branch's substance before it is stored.
						if ( Util.contains(vComp, "O2"))
						{
							outletAirProcess = nomBranche[j];
							outletAirPoint = amont;
							
							args = new String[2];
							args[0] = "process";
							args[1] = outletAirProcess;
							Vector vProp = proj.getProperties(args);
							amont = (String)vProp.elementAt(1);
							getPointProperties(amont);
							
							outletAirSubstance = lecorps;
							outletAirSubstanceName = nomCorps;
						}
						else 
						{
							outletFuelProcess = nomBranche[j];
							outletFuelPoint = amont;
							
							args = new String[2];
							args[0] = "process";
							args[1] = outletFuelProcess;
							Vector vProp = proj.getProperties(args);
							amont = (String)vProp.elementAt(1);
							getPointProperties(amont);
							
							outletFuelSubstance = lecorps;
							outletFuelSubstanceName = nomCorps;
						}
					}
					else
					{
						// Only warns, and leaves isBuilt unchanged.
						String msg = "Error: at least one the outlet substances is not a mixed gas";
						javax.swing.JOptionPane.showMessageDialog(de,msg);		
					}
				}
				
				// Both branches must be found, including when two branches both classify as air or
				// both as fuel.
				if (outletFuelProcess.equals("") || outletAirProcess.equals(""))
		    {
		      String msg = "PEMout : Error on at least one of the branch substances";
		      javax.swing.JOptionPane.showMessageDialog(de,msg);
		      isBuilt = false;
    	  }
			}
			else
			{
			 	 String msg = "PEMout : Error on the number of branches which is " + nBranches + " instead of 2";
				 javax.swing.JOptionPane.showMessageDialog(de,msg);
				 isBuilt = false;
			}
			
			// The link process is the main process, with its element 2 taken as the point after
			// this node.
			linkProcess = mainProcess;
			args[0] = "process";
			args[1] = linkProcess;
			Vector vPropMain = proj.getProperties(args);
		
			String aval = (String)vPropMain.elementAt(2);
			getPointProperties(aval);
	   		linkPoint = aval;
			String nom = nomCorps;
		}
		
	public void readCompParameters( String ligne_data )
	{
		// epsi is overwritten only when its key is present. The other keys are parsed directly and
		// written back to the text boxes with fixed decimals.
		String valeur = Util.extr_value(ligne_data, "epsi_value");
		if ( valeur != null ) epsi = Util.lit_d(valeur);
		epsi_value.setText(Util.aff_d(epsi,3));
		
		double valeurT = Util.lit_d(Util.extr_value(ligne_data, "out_T"));
		out_T.setText(Util.aff_d(valeurT,1));

		double valeurr = Util.lit_d(Util.extr_value(ligne_data, "r_value"));
		r_value.setText(Util.aff_d(valeurr,3));
	
		double Q = Util.lit_d(Util.extr_value(ligne_data, "Q_value"));
		Q_value.setText(Util.aff_d(Q,0));
		double current = Util.lit_d(Util.extr_value(ligne_data, "Current_value"));
		Current_value.setText(Util.aff_d(current,0));
		
		// A true modeCalc selects mode 1 and false selects mode 2; a missing key keeps the current
		// selection.
		valeur = Util.extr_value(ligne_data, "modeCalc");
		if ( valeur != null )
		{
			bMode1.setSelected( Util.lit_b(valeur) );
			bMode2.setSelected( !Util.lit_b(valeur) );
		}
	}
	
	/**
	 * Writes the keys readCompParameters expects, each as key=value followed by the inherited tab
	 * string. modeCalc stores whether mode 1 is selected.
	 */
	public String saveCompParameters()
	{
		String h = "";

		h +=	"out_T"+"="+out_T.getText()+tab+
					"epsi_value"+"="+epsi_value.getText()+tab+
					"r_value"+"="+r_value.getText()+tab+
					"Q_value"+"="+Q_value.getText()+tab+
					"Current_value"+"="+Current_value.getText()+tab+
					"modeCalc"+"="+Util.aff_b(bMode1.isSelected())+tab;
		return h;
	}

	
/**
 * Scans the project's external instances for a node of type PEMFC_entree whose main process equals
 * linkProcess. Index 1 is taken as the instance and index 2 as its name. The last match wins, and
 * with no match inletPEMFC keeps its previous value.
 */
void setupInletPEMFC()
	{
		Vector vExt = proj.getExternalClassInstances();
		for ( int i = 0; i < vExt.size(); i++ )
		{
			Object[] obj = new Object[6];
			obj = (Object[])vExt.elementAt( i );
			String type = (String)( obj[0] );
           	if ( type.equals( "node" ) )
           	{
				String main = (String)( obj[4] );
				String nodeType = (String)( obj[3] );
				if ( main.equals( linkProcess ) && nodeType.equals("PEMFC_entree"))
				{
					inletPEMFC = (PEMFCentree)(obj[1]);
					inletPEMFCName = (String)(obj[2]);
				}	
			}
		}
	}
}
