/*
 * Models a combustion chamber inside a mixer-based process component. It takes three inlet
 * branches (an oxidizer gas holding O2 and N2, a fuel gas and a water stream) and one outlet gas
 * branch. checkConsistency classifies the branches and caches their flows, points and substances
 * in fields, and calculateProcess must run after it. calculateProcess builds a corrected oxidizer
 * and a humidified fuel, passes them to the inherited external-combustion routine, mixes the
 * unburnt water into the outlet, and derives purchased energy, LHV and exergy figures, which it
 * pushes back to the points and the panel. Parameters live in the Swing text fields, and
 * readCompParameters and saveCompParameters convert them to and from key=value text.
 */
package cyveVia;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import rg.corps.Corps;
import rg.thopt.ComposantExt;

/** 
 *
 * Object model of a combustion using directly a raw biomass.
 * The biomass composition is simplified to only the following elements:
 * C, NH3, ashes and water. The oxidizer composition is corrected for the
 * O2 consumed by the NH3 and the solid C contained in the dry mass, and
 * only part of the water may take part in the combustion, the excess
 * being mixed with the outlet gas.
 * 
 */  

public class BiomassCombustion extends ExtMixer {

	 /**
	  * Message bundle for the default locale; checkConsistency compares a substance name with its
	  * "eau" entry to recognise the water branch.
	  */
	 protected static ResourceBundle resIntTh_fr = ResourceBundle.getBundle("IntTh",Locale.getDefault());
	 JLabel JLabel1 = new JLabel();
	 JTextField NH3_value = new JTextField();
	 JLabel JLabel2 = new JLabel();
	 JTextField lambda_value = new JTextField();
	 JLabel JLabel3 = new JLabel();
	 JTextField Tfig_value = new JTextField();
	 JLabel JLabel4 = new JLabel();
	 JTextField k_CO_value = new JTextField();
	 JLabel JLabel5 = new JLabel();
	 JTextField C_solid_value = new JTextField();
	 JLabel JLabel6 = new JLabel();
	 JTextField H2O_comb_value = new JTextField();
	 JLabel JLabel7 = new JLabel();
	 JTextField ashes_value = new JTextField();
	 JLabel JLabel8 = new JLabel();
	 JTextField PCI_value = new JTextField();

	 /**
	  * When selected, the outlet gas LHV is not deducted from the purchased energy.
	  */
	 JRadioButton outletLHV_RadioButton = new JRadioButton("including outlet LHV");

	 /**
	  * Cached by checkConsistency from the branch points and reused by calculateProcess; the flows
	  * are mass flows and the M fields molar masses, so comburFlow / comburM gives a molar flow.
	  */
	 double Tamont, Taval, Pamont, Paval, P, Xinlet, Tcombur, Hcombur, synGasFlow, fuelFlow, fuelM, comburFlow;
	 double comburM, massWaterFlow;
	 String synGasProcess, fuelProcess, comburProcess, comburSubstanceName, fuelSubstanceName, synGasSubstanceName;
	 String synGasPoint, fuelPoint, comburPoint, waterProcess, waterPoint;
	 Corps comburSubstance, NewComburSubstance, fuelSubstance, synGasSubstance, NewFuelSubstance;
	 Vector synGasComp, comburComp;
	 /**
	  * The field lambda is set only by readCompParameters, because calculateProcess reads the
	  * combustion lambda into a local of the same name; fractH2O, Htot and synGasM are filled at
	  * the end of checkConsistency.
	  */
	 double fractH2O, Htot, synGasM, Hcarb, Tcarb, T_syngas, lambda, Twater, Hwater, Pwater;
	 /**
	  * etaChamber stays 1.0 and is passed as the last combustion setting; T0Exer is the
	  * temperature in every (H - S*T0Exer) exergy term and is read from the project properties.
	  */
	 double fuelPCI, etaChamber = 1.0, purchasedEnergy, xhaval, xhcomb, xhamont, deltaXh, T0Exer;

	 /**
	  * Points cached by checkConsistency whose H and S feed the exergy balance: the index-2 point
	  * of the outlet process and the index-1 points of the oxidizer, fuel and water processes.
	  */
	 PointThopt avalPoint, amontPoint, avalCombust, avalFuelWater;

	 /**
	  * Builds the panel with absolute bounds (null layout) and default values; lambda_value is
	  * read-only because calculateProcess overwrites it with the lambda returned by the combustion
	  * results.
	  */
	 public BiomassCombustion( ) {
		 super();
		 JPanel1.setLayout(null);
		 JPanel1.setBounds(0,0,600,150);
		 JLabel1.setText("lambda");
		 JPanel1.add(JLabel1);
		 JLabel1.setBounds(0,120,164,20);
		 JPanel1.add(lambda_value);
		 lambda_value.setBounds(164,120,100,20);
		 lambda_value.setText("3");
		 lambda_value.setEditable(false);
		 JLabel2.setText("NH3 (% dry mass)");
		 JPanel1.add(JLabel2);
		 JLabel2.setBounds(0,0,164,20);
		 JPanel1.add(NH3_value);
		 NH3_value.setBounds(164,0,100,20);
		 NH3_value.setText("0.317");
		 JLabel3.setText("quench T (°C)");
		 JPanel1.add(JLabel3);
		 JLabel3.setBounds(0,48,164,20);
		 JPanel1.add(Tfig_value);
		 Tfig_value.setBounds(164,48,100,20);
		 // The quench temperature is entered in °C, and calculateProcess adds 273.15 before
		 // passing it on.
		 Tfig_value.setText("0.05");

		 JLabel4.setText("CO2 diss. rate");
		 JPanel1.add(JLabel4);
		 JLabel4.setBounds(0,72,164,20);
		 JPanel1.add(k_CO_value);
		 k_CO_value.setBounds(164,72,100,20);
		 k_CO_value.setText("0");

		 JLabel5.setText("C solid (% dry mass)");
		 JPanel1.add(JLabel5);
		 JLabel5.setBounds(0,24,164,20);
		 JPanel1.add(C_solid_value);
		 C_solid_value.setBounds(164,24,100,20);
		 C_solid_value.setText("5.25");

		 JLabel6.setText("H2O in combustion (%)");
		 JPanel1.add(JLabel6);
		 JLabel6.setBounds(0,96,164,20);
		 JPanel1.add(H2O_comb_value);
		 H2O_comb_value.setBounds(164,96,100,20);
		 H2O_comb_value.setText("100");

		 JLabel7.setText("ashes (% dry mass)");
		 JPanel1.add(JLabel7);
		 JLabel7.setBounds(328,0,164,20);
		 JPanel1.add(ashes_value);
		 ashes_value.setBounds(492,0,100,20);
		 ashes_value.setText("10");

		 JLabel8.setText("LHV (kJ/kg fuel flow)");
		 JPanel1.add(JLabel8);
		 JLabel8.setBounds(328,30,164,20);
		 JPanel1.add(PCI_value);
		 PCI_value.setBounds(492,30,100,20);	
		 PCI_value.setText("0." );
		 
		 outletLHV_RadioButton.setBounds(328,60,200,25);
		 JPanel1.add(outletLHV_RadioButton);
		 
		 type  = getType();
		 // No thermocoupler types are offered by this component.
		 thermoCouplerTypes = new String[0];

	 }


	 @Override
	 public void init() {
		 // Same order as in calculateProcess: the inherited mixer structure is loaded before the
		 // branches are classified.
		 super.getMixerStructure();
		 checkConsistency();

	 }

	 public String getType() {
		 return "biomass combustion";
	 }

	 @Override
	 public String getCompType() {
		 return getType( );
	 }

	 @Override
	 public double getLHV() {
		 // LHV derived by the last completed calculateProcess; 0 until one has run.
		 return fuelPCI;
	 }


	 /**
	  * Energy charged by the last calculation: fuel LHV times fuel flow plus the NH3 and solid C
	  * terms, less the outlet LHV unless the button is selected.
	  */
	 public double getPurchasedEnergy() {
		 return purchasedEnergy;
	 }

	 public String getClassDescription() {
		 return "biomass combustion model\n" +
		 "one thermocoupler\n\nauthor : A. Dupont  april 2006\n\nRef : ModeleBiomasseCombustion.doc";
	 }


	 @Override
	 public void calculateProcess() {
		 // Branches are re-read on every call so newly entered flows and states are used; after
		 // any structure error isBuilt is false and nothing is calculated.
		 super.getMixerStructure();
		 checkConsistency();

		 if (isBuilt) {
			 // definition du gaz de combustion

			 double NH3Flow, CFlow;
			 // NH3 and solid C are percentages of the fuel mass flow: fuelFlow 10 with 0.317 and
			 // 5.25 gives 0.0317 and 0.525, whose sum is later added to the oxidizer flow.
			 NH3Flow = fuelFlow * Util.lit_d(NH3_value.getText())/ 100.0;
			 CFlow = fuelFlow * Util.lit_d(C_solid_value.getText()) / 100.0;
			 double additionalFlow = NH3Flow + CFlow;

			 // Mass flows become molar flows with molar masses 17.034 and 12.0: 0.0317/17.034 ≈
			 // 0.00186 and 0.525/12 = 0.04375.
			 NH3Flow /= 17.034;
			 CFlow /= 12.0;
			 Vector comburComp = comburSubstance.getGasComposition();
			 // on considere que le gaz de combustion fourni contient au moins ce qui a ete specifie
			 // pas la peine d'alourdir avec un controle de composition car le traitement
			 // s'appuie sur ces elements
			 double fractO2 = Util.molarComp(comburComp, "O2");
			 // Remaining O2 after 0.75 mol per mol NH3 (4 NH3 + 3 O2 → 2 N2 + 6 H2O) and 1 mol per
			 // mol C; with the numbers above, 0.75*0.00186 + 0.04375 ≈ 0.0451 mol is removed.
			 double comburMolFlow = comburFlow / comburM;
			 double O2MolFlow = comburMolFlow * fractO2 - 0.75 * NH3Flow - CFlow;

			 // A negative remainder stops after the message, leaving fields and displayed results
			 // from the previous run.
			 if ( O2MolFlow < 0) {
				 String msg = "Not enough oxygen in oxidizer for NH3 and C";
				 JOptionPane.showMessageDialog(me, msg);
				 return;
			 }

			 double fractN2 = Util.molarComp(comburComp, "N2");
			 double fractAr = Util.molarComp(comburComp, "Ar");
			 // New molar total: remaining O2, unchanged N2 and Ar, 2 mol of products per mol NH3
			 // (0.5 N2, 1.5 H2O) and 1 mol CO2 per mol C; other species of the supplied oxidizer
			 // are not carried into the five-species gas.
			 double totalCombFlow = O2MolFlow + (fractN2 + fractAr) * comburMolFlow
			 + NH3Flow * 2.0 + CFlow;

			 fractN2 =  (fractN2 * comburMolFlow + 0.5 * NH3Flow) / totalCombFlow;
			 fractAr = fractAr * comburMolFlow / totalCombFlow;
			 double fractH2O = 1.5 * NH3Flow / totalCombFlow;
			 double fractCO2 = CFlow / totalCombFlow;
			 fractO2 = O2MolFlow / totalCombFlow;

			 // composition du gaz de combustion
			 Vector vComp = new Vector();
			 // Composition vector layout, also read back below: count, names, mole fractions, the
			 // same fractions again, molar masses; indices 2 and 4 hold fractions and masses.
			 Double[] fracMol = new Double[5];
			 Double[] molarMass = new Double[5];
			 String [] nom_gaz_comp = new String[5];
			 vComp.addElement(new Integer(5));
			 nom_gaz_comp[0] = "N2";
			 nom_gaz_comp[1] = "O2";
			 nom_gaz_comp[2] = "Ar";
			 nom_gaz_comp[3] = "H2O";
			 nom_gaz_comp[4] = "CO2";
			 fracMol[0] = new Double(fractN2);
			 fracMol[1] = new Double(fractO2);
			 fracMol[2] = new Double(fractAr);
			 fracMol[3] = new Double(fractH2O);
			 fracMol[4] = new Double(fractCO2);
			 molarMass[0] = new Double(28.02);
			 molarMass[1] = new Double(32.00);
			 molarMass[2] = new Double(39.95);
			 molarMass[3] = new Double(18.02);
			 molarMass[4] = new Double(44.01);
			 vComp.addElement(nom_gaz_comp);
			 vComp.addElement(fracMol);
			 vComp.addElement(fracMol);
			 vComp.addElement(molarMass);
			 NewComburSubstance = Util.createIdealGas("comburant");
			 NewComburSubstance.updateGasComposition(vComp);
			 // application du taux d'humidification du BMB
			 double waterFlow = massWaterFlow * Util.lit_d(H2O_comb_value.getText()) / 100.0;
			 // Water mole fraction of the wet fuel, waterMol/(waterMol + fuelMol): fuelFlow 10,
			 // fuelM 20 and waterFlow 1.8015 give 0.1/(0.1 + 0.5) ≈ 0.1667; with 0 % water in
			 // combustion waterFlow is 0, the term is infinite and the fraction 0.
			 double fractH2OFuel = 1.0 / (1.0 + fuelFlow / fuelM * 18.01528 / waterFlow);
			 Vector fuelComp = fuelSubstance.getGasComposition();
			 // The fraction is turned back into water mass per fuel mass for setGasHum:
			 // 18.01528*0.1667/20/0.8333 ≈ 0.180, which is waterFlow/fuelFlow.
			 double inlet_w = 18.01528 * fractH2OFuel / fuelM / (1.0 - fractH2OFuel);

			 // Humidification is applied to NewFuelSubstance, not to fuelSubstance, whose own LHV
			 // is read later.
			 NewFuelSubstance = Util.createIdealGas("wetFuel");
			 NewFuelSubstance.updateGasComposition(fuelComp);

			 vComp = new Vector(); // pour humidifier
			 vComp.addElement(new Integer(-1));
			 vComp.addElement("setGasHum");
			 vComp.addElement(Util.aff_d(inlet_w));
			 NewFuelSubstance.updateGasComposition(vComp);
			 Vector vSubst = NewFuelSubstance.getSubstProperties();
			 // Index 7 of the substance properties is taken as the humidified molar mass; fuelM is
			 // overwritten here and reset by checkConsistency on the next call.
			 Double fuelMolarMass = (Double) vSubst.elementAt(7);
			 fuelM =  fuelMolarMass.doubleValue();

			 // calcul de la puissance traitee
			 double Q =  46190.0*NH3Flow + 393520.0*CFlow - 2444.0 * massWaterFlow;
			 System.out.println("Q : " + Q);
			 // Q sums fixed coefficients times the NH3 and C molar flows, less a coefficient times
			 // the water mass flow; scaled by fuelM over the wet fuel mass flow, it is passed as
			 // the heat load.
			 double heatLoad = Q * fuelM / (fuelFlow + waterFlow); // charge thermique

			 Vector vSettings = new Vector();

			 // Settings are identified only by position; the flows passed are oxidizer plus NH3
			 // and C mass, and fuel plus burnt water, and Hcarb appears twice.
			 vSettings.addElement(NewComburSubstance);
			 vSettings.addElement(NewFuelSubstance);
			 vSettings.addElement(new Double(comburFlow + additionalFlow));
			 vSettings.addElement(new Double(fuelFlow + waterFlow));
			 vSettings.addElement(new Double(3.0));
			 vSettings.addElement(new Double(1000.0));
			 vSettings.addElement(new Double(Util.lit_d(k_CO_value.getText())));
			 vSettings.addElement("true");
			 vSettings.addElement(new Double(Util.lit_d(Tfig_value.getText())+ 273.15) );
			 vSettings.addElement(new Double(0.0) );
			 vSettings.addElement(new Double(0.0) );
			 vSettings.addElement("false");
			 vSettings.addElement(new Double(Hcarb));
			 vSettings.addElement(new Double(Hcarb));
			 vSettings.addElement("true");
			 vSettings.addElement(new Double(heatLoad));
			 vSettings.addElement("true");
			 vSettings.addElement("true");
			 vSettings.addElement(synGasSubstance);
			 vSettings.addElement(new Double(Tcombur));
			 vSettings.addElement(new Double(Hcombur));
			 vSettings.addElement(new Double(etaChamber));

			 super.calcExternalCombustion(vSettings);

			 Vector results = super.getExternalCombustionResults();

			 // Results read by index: 0 outlet substance, 1 its temperature, 2 lambda, 4 an
			 // efficiency and 6 an enthalpy difference (both only printed), 5 the k_CO value
			 // written back to its field.
			 Double value = (Double) results.elementAt(2);
			 double lambda = value.doubleValue();
			 System.out.println("lambda : " + lambda);
			 lambda_value.setText(Util.aff_d(lambda, 5));

			 synGasSubstance = (Corps) results.elementAt(0);
			 value = (Double) results.elementAt(1);
			 T_syngas = value.doubleValue();

			 value = (Double) results.elementAt(5);
			 k_CO_value.setText(Util.aff_d(value.doubleValue(), 4));

			 value = (Double) results.elementAt(6);
			 double DeltaH = value.doubleValue() ;
			 System.out.println("DeltaH : " + DeltaH);

			 value = (Double) results.elementAt(4);
			 double eta_comb = value.doubleValue();
			 System.out.println("eta_comb : " + eta_comb);

			 // Outlet gas evaluated at T_syngas and the oxidizer pressure Pamont; Hsubst and
			 // Msubst are read just after.
			 synGasSubstance.CalcPropCorps(T_syngas, Pamont, 1.0);
			 getSubstProperties(synGasSubstanceName);

			 // composition a la sortie
			 // tenir compte du fait que l'eau n'est que partiellement consommee
			 double Houtlet = Hsubst;
			 // Only the H2O_comb share of massWaterFlow went through the combustion and the rest
			 // is mixed in here; at 100 % the excess is 0, so fractExcessH2O = 1/(1 + infinity) =
			 // 0 and the composition is unchanged.
			 double waterExcessFlow =
				 massWaterFlow * (1.0 - Util.lit_d(H2O_comb_value.getText()) / 100);
			 synGasFlow = comburFlow + fuelFlow + additionalFlow + waterFlow;
			 // Same mole-fraction form as for the wet fuel, with the combustion gas flow and molar
			 // mass as the other side.
			 double fractExcessH2O =
				 1.0 / (1.0 + synGasFlow / Msubst * 18.01528 / waterExcessFlow);

			 fuelComp = synGasSubstance.getGasComposition();
			 Integer taille = (Integer) fuelComp.elementAt(0);
			 int nbComp = taille.intValue();
			 vComp = new Vector();
			 vComp.addElement(new Integer(nbComp));

			 fracMol = new Double[nbComp];
			 molarMass = new Double[nbComp];
			 nom_gaz_comp = new String [nbComp];

			 // Every species is scaled by (1 - x) and H2O also gains x, so a summing-to-1
			 // composition still sums to 1: with x = 0.1, N2 0.7 → 0.63 and H2O 0.2 → 0.28.
			 for (int i = 0; i < nbComp; i++) {
				 String [] noms = (String []) fuelComp.elementAt(1);
				 nom_gaz_comp[i] = noms[i];

				 if (!(noms[i].equals("H2O"))) {
					 Double [] frac = (Double []) fuelComp.elementAt(2);
					 double fraction = frac[i].doubleValue();
					 fracMol[i] = new Double(fraction * (1.0 - fractExcessH2O));
					 Double [] masses = (Double []) fuelComp.elementAt(4);
					 molarMass[i] = masses[i];
				 }
				 else {
					 Double [] frac = (Double []) fuelComp.elementAt(2);
					 double fraction = frac[i].doubleValue();
					 fracMol[i] = new Double(fraction * (1.0 - fractExcessH2O) + fractExcessH2O);
					 Double [] masses = (Double []) fuelComp.elementAt(4);
					 molarMass[i] = masses[i];
				 }
			 }
			 vComp.addElement(nom_gaz_comp);
			 vComp.addElement(fracMol);
			 vComp.addElement(fracMol);
			 vComp.addElement(molarMass);
			 synGasSubstance.updateGasComposition(vComp);

			 // The combustion gas at Houtlet plus the excess water at the fuel enthalpy Hcarb,
			 // divided by the enlarged synGasFlow, gives the specific enthalpy from which Tout is
			 // solved at Pamont.
			 double Hout = Houtlet * synGasFlow + Hcarb * waterExcessFlow;
			 DeltaH = Hout - Hcarb * (massWaterFlow + fuelFlow) - Hcombur * comburFlow;
			 synGasFlow += waterExcessFlow;
			 Hout /= synGasFlow;
			 double Tout = synGasSubstance.getT_from_hP(Hout, Pamont);

			 Vector vCorps = fuelSubstance.getSubstProperties();
			 // Index 13 of the substance properties is taken as the LHV, for the dry fuel and for
			 // the diluted outlet gas.
			 Double pci = (Double) vCorps.elementAt(13);
			 double PCI = pci.doubleValue();

			 vCorps = synGasSubstance.getSubstProperties();
			 pci = (Double) vCorps.elementAt(13);
			 double outPCI = pci.doubleValue();

// La puissance achetee tient compte de la
// quantite globale de LHV apportee
			 purchasedEnergy =
				 fuelFlow * PCI + 46190.0*NH3Flow + 393520.0*CFlow ;

			 // Purchased energy is the fuel LHV times fuelFlow plus the same NH3 and C terms as in
			 // Q; unless the button is selected, the LHV of the whole outlet flow, excess water
			 // included, is deducted.
			 if (!outletLHV_RadioButton.isSelected()) {
 				purchasedEnergy -= synGasFlow * outPCI;
			 }

			 // The energy is spread over fuel plus all water and divided by (1 + ashes/100):
			 // 150000 over 10 + 2 with 10 % ashes gives 12500/1.1 ≈ 11363.64, shown with 2
			 // decimals.
			 fuelPCI = purchasedEnergy / (fuelFlow + massWaterFlow)/
			  (1.0 + Util.lit_d(ashes_value.getText()) / 100.0);
			 PCI_value.setText(Util.aff_d(fuelPCI, 2));

			 // Reloads H and S of the four cached points; each exergy term below is (H - S*T0Exer)
			 // times a flow.
			 avalPoint.getProperties();
			 amontPoint.getProperties();
			 avalCombust.getProperties();
			 avalFuelWater.getProperties();

			 xhaval = (avalPoint.H - avalPoint.S * T0Exer) * synGasFlow;
			 xhcomb = (avalCombust.H - avalCombust.S * T0Exer) * fuelFlow;
			 // The oxidizer term uses synGasFlow minus fuelFlow as its flow, and the water term
			 // uses the full massWaterFlow.
			 xhamont = (synGasFlow - fuelFlow) * (amontPoint.H - amontPoint.S * T0Exer)
			 + massWaterFlow * (avalFuelWater.H - avalFuelWater.S * T0Exer);

			 deltaXh = xhaval - xhcomb - xhamont;
			 deltaXhi = synGasFlow * avalPoint.H - amontPoint.H * comburFlow - deltaXh;
			 deltaXhProduct = deltaXh;
			 // Ratio to the purchased energy; a purchasedEnergy of 0 yields an infinite or NaN
			 // value.
			 etaExer = deltaXh / purchasedEnergy;

			 System.out.println("xhcomb " + xhcomb + " xhamont " + xhamont + " xhaval " + xhaval +
			 					" deltaXh " + deltaXh + " PCI " + purchasedEnergy);

			 // One slot per inlet branch plus the outlet; isBuilt guarantees nBranches is 3 here,
			 // matching indices 0 to 3 below.
			 vTransfo = new Vector[nBranches + 1];
			 vPoints = new Vector[nBranches + 1];

			 setupVector(fuelProcess, fuelPoint, 0, fuelFlow, Tcarb, Pamont, 1.0);
			 setupVector(comburProcess, comburPoint, 1, comburFlow, Tcombur, Pamont, 1.0);
			 setupVector(waterProcess, waterPoint, 2, massWaterFlow, Twater, Pamont, 1.0);
			 setupVector(synGasProcess, synGasPoint, 3, synGasFlow, Tout, Pamont, 1.0);

			 // The outlet state is pushed to the mixer, purchasedEnergy is passed to
			 // setEnergyTypes for the outlet process, and its returned string is forwarded through
			 // updateProcess.
			 updateMixer(vTransfo, vPoints, Tout, Hout);
			 String emissions = setEnergyTypes(synGasProcess, 0.0, purchasedEnergy, 0.0);
			 ((ComposantExt) me).updateProcess(emissions);
		 }
	 }

	 /**
	  * Copies inherited exergy fields in a fixed order, indices 0 to 6; deltaXhProduct, etaExer
	  * and deltaXhi come from the last calculateProcess, and branches is not read.
	  */
	 public double[] getExergyBalance(String[] branches) {
		 double[] exergyBalance = new double[7];

		 exergyBalance[0] = tauPlus;
		 exergyBalance[1] = deltaXhPlus;
		 exergyBalance[2] = xqPlus;
		 exergyBalance[3] = tauProduct;
		 exergyBalance[4] = deltaXhProduct;
		 exergyBalance[5] = etaExer;
		 exergyBalance[6] = deltaXhi;
		 
		 return exergyBalance;
	 }
	 
// analyse de l'elaboracion de sortie pour mettre les branches a leur place
	 private void checkConsistency() {
		 // Sorts the three branches by outlet substance: the localized water name, a gas holding
		 // O2 and N2 (oxidizer), or any other gas (fuel); fuel and oxidizer names are cleared
		 // first so a previous match cannot pass the check below.
		 Vector vBranch[] = new Vector[3];
		 String[] args = new String[2];
		 String nom, aval;
		 isBuilt = true;
		 fuelProcess = "";
		 comburProcess = "";

		 if (nBranches == 3) {
			 for (int j = 0; j < nBranches; j++) {
				 args[0] = "process";
				 args[1] = nomBranche[j];
				 vBranch[j] = proj.getProperties(args);

				 // getPointProperties and getSubstProperties precede every read of Tpoint, Hpoint,
				 // Ppoint, lecorps, nomCorps, typeSubst and Msubst, so these calls must stay ahead
				 // of those reads.
				 aval = (String) vBranch[j].elementAt(1);
				 getPointProperties(aval);
				 getSubstProperties(nomCorps);
				 nom = nomCorps;
				 // Tested before the gas type, so a water branch is never taken as fuel or
				 // oxidizer.
				 if (nom.equals(resIntTh_fr.getString("eau"))) {
					 //on est sur une branche d'eau
					 waterProcess = nomBranche[j];
					 waterPoint = aval;
					 args = new String[2];
					 args[0] = "process";
					 args[1] = waterProcess;
					 // The water process is fetched again: index 1 gives the same point as above
					 // and index 3 the mass flow.
					 Vector vProp = proj.getProperties(args);
					 aval = (String) vProp.elementAt(1);
					 getPointProperties(aval);
					 avalFuelWater = new PointThopt(proj, aval);
					 Twater = Tpoint;
					 Hwater = Hpoint;
					 Pwater = Ppoint;
					 Double flow = (Double) vProp.elementAt(3);
					 massWaterFlow = flow.doubleValue();

				 }
				 else if (typeSubst == 4) { // gaz
					 // on est sur la branche de combu, il suffit de savoir lequel des deux
					 Vector vComp = lecorps.getGasComposition();
					 System.out.println(" nbElements "+vComp.elementAt(0));

					 // A gas missing O2 or N2 counts as fuel; if two gases hold both, the later
					 // one becomes the oxidizer, no fuel is found and the check below fails.
					 if (Util.contains(vComp,"O2") && Util.contains(vComp,"N2")) {
						 // c'est la combu
						 comburProcess = nomBranche[j];
						 this.amontPoint = new PointThopt(proj,aval);

						 args = new String[2];
						 args[0] = "process";
						 args[1] = comburProcess;
						 Vector vProp = proj.getProperties(args);
						 // Oxidizer T, H and P come from the index-2 point of its process while
						 // amontPoint uses index 1; Pamont serves as the pressure of every branch
						 // in calculateProcess.
						 aval = (String) vProp.elementAt(2);
						 comburPoint = aval;
						 getPointProperties(aval);

						 Tcombur = Tpoint;
						 Hcombur = Hpoint;
						 Pamont = Ppoint;
						 comburSubstance = lecorps;
						 comburSubstanceName = nomCorps;
						 Double flow = (Double) vProp.elementAt(3);
						 comburFlow = flow.doubleValue();
						 comburM = Msubst;
					 }
					 else {
						 // c'est le fuel
						 fuelProcess = nomBranche[j];
						 fuelPoint = aval;
						 this.avalCombust = new PointThopt(proj,aval);

						 args = new String[2];
						 args[0] = "process";
						 args[1] = fuelProcess;
						 Vector vProp = proj.getProperties(args);
						 aval = (String) vProp.elementAt(1);
						 getPointProperties(aval);
						 Tcarb = Tpoint;
						 Hcarb = Hpoint;
						 fuelSubstance = lecorps;
						 fuelSubstanceName = nomCorps;
						 Double flow = (Double) vProp.elementAt(3);
						 fuelFlow = flow.doubleValue();
						 fuelM = Msubst;

						 // Project properties, index 2, give T0Exer; it is read only when a fuel
						 // branch is found.
						 args[0] = "project";
						 args[1] = "";
						 vProp = proj.getProperties(args);
						 Double value = (Double) vProp.elementAt(2);
						 T0Exer = value.doubleValue();
					 }
				 }
				 else {
					 // A wrong substance type only shows a message; isBuilt then depends on the
					 // fuel and oxidizer check below.
					 String msg = "Error: the outlet substance is not of the right type";
					 JOptionPane.showMessageDialog(me, msg);
				 }
			 }
			 // Fuel and oxidizer are both required; without either, isBuilt turns false and
			 // calculateProcess does nothing.
			 if (fuelProcess.equals("") || comburProcess.equals("")) {
				 String msg = "Error on at least one of the branch substances";
				 JOptionPane.showMessageDialog(me, msg);
				 isBuilt = false;
			 }
		 } // verif des branches
		 else {
			 String msg = "Error on the number of branches which is "
			 + nBranches + " instead of 3";
			 JOptionPane.showMessageDialog(me, msg);
			 isBuilt = false;
		 }

		 // analyse de la branche de sortie
		 synGasProcess = mainProcess;
		 args[0] = "process";
		 args[1] = synGasProcess;
		 Vector vPropMain = proj.getProperties(args);
		 Double flow = (Double) vPropMain.elementAt(3);
		 synGasFlow = flow.doubleValue();

		 aval = (String) vPropMain.elementAt(2);
		 getPointProperties(aval);
		 avalPoint = new PointThopt(proj,aval);
		 lecorps.getGasComposition();
		 synGasSubstance = lecorps;
		 synGasPoint = aval;
		 synGasSubstanceName = nomCorps;
		 lecorps.CalcPropCorps(Tpoint, Ppoint, 1.0);
		 getSubstProperties(nomCorps);
		 synGasComp = lecorps.getGasComposition();
		 fractH2O = Util.molarComp(synGasComp, "H2O");

		 synGasM = Msubst;
		 Htot = Hsubst * synGasFlow;
	 }


	 /**
	  * Parses pairs written by saveCompParameters; missing NH3 and PCI become 0, H2O_comb 100,
	  * ashes 10, outletLHV unselected, and a missing lambda keeps the field's previous value;
	  * C_solid, Tfig and k_CO are parsed without a null check.
	  */
	 @SuppressWarnings("deprecation")
	 public void readCompParameters(String ligne_data) {

		 String valeur = Util.extr_value(ligne_data, "NH3_value");
		 double number = 0.0;

		 if (valeur != null)
			 number = Util.lit_d(valeur);
		 NH3_value.setText(Util.aff_d(number, 3));

		 valeur = Util.extr_value(ligne_data, "C_solid_value");
		 number = Util.lit_d(valeur);
		 C_solid_value.setText(Util.aff_d(number, 2));

		 valeur = Util.extr_value(ligne_data, "Tfig_value");
		 number = Util.lit_d(valeur);
		 Tfig_value.setText(Util.aff_d(number, 2));

		 valeur = Util.extr_value(ligne_data, "k_CO_value");
		 number = Util.lit_d(valeur);
		 k_CO_value.setText(Util.aff_d(number, 4));

		 valeur = Util.extr_value(ligne_data, "lambda_value");
		 if (valeur != null) {
			 lambda = Util.lit_d(valeur);
		 }
		 lambda_value.setText(Util.aff_d(lambda, 4));

		  valeur = Util.extr_value(ligne_data, "H2O_comb_value");
		 number = 100.0;
		 if (valeur != null)
			 number = Util.lit_d(valeur);
		 H2O_comb_value.setText(Util.aff_d(number, 1));

		 valeur = Util.extr_value(ligne_data, "ashes_value");
		 number = 10.0;
		 if (valeur != null)
			 number = Util.lit_d(valeur);
		 ashes_value.setText(Util.aff_d(number, 1));

		 valeur = Util.extr_value(ligne_data, "PCI_value");
		 number = 0.0;
		 if (valeur != null)
			 number = Util.lit_d(valeur);
		 PCI_value.setText(Util.aff_d(number, 1));
		 
		 valeur = Util.extr_value(ligne_data, "outletLHV");
		 if (valeur != null) {
			 outletLHV_RadioButton.setSelected(Util.lit_b(valeur));
		 }
		 else {
			 outletLHV_RadioButton.setSelected(false);
		 }

	 }


	 /**
	  * Writes each field under the key readCompParameters looks up, tab-separated, so a saved line
	  * reloads the same values; the button state goes under outletLHV.
	  */
	 public String saveCompParameters() {
		 String h;

		 h = "lambda_value=" + lambda_value.getText() + tab +
		 "NH3_value=" + NH3_value.getText() + tab +
		 "C_solid_value=" + C_solid_value.getText() + tab +
		 "Tfig_value=" + Tfig_value.getText() + tab +
		 "k_CO_value=" + k_CO_value.getText() + tab +
		 "H2O_comb_value=" + H2O_comb_value.getText() + tab +
		 "ashes_value=" + ashes_value.getText() + tab +
		 "PCI_value=" + PCI_value.getText() + tab +
		 "outletLHV=" + Util.aff_b(outletLHV_RadioButton.isSelected()) + tab;

		 return h;
	 }

}
