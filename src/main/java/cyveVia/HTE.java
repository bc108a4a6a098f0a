package cyveVia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import rg.corps.Corps;
import rg.thopt.ComposantExt;

public class HTE extends ExtDivider implements ActionListener {
	
	JLabel JLabel1 = new JLabel();
	JTextField alpha_value = new JTextField();
	JLabel JLabel2 = new JLabel();
	JTextField rendement_value = new JTextField();
	JLabel JLabel3 = new JLabel();
	JTextField deltaH_value = new JTextField();
	JLabel JLabel4 = new JLabel();
	JLabel Tout_value = new JLabel();
	JLabel JLabel5 = new JLabel();
	JLabel beta_value = new JLabel();
	JLabel JLabel6 = new JLabel();
	JLabel debitmol_value = new JLabel();
	JRadioButton bMode1 = new JRadioButton();
	JRadioButton bMode2 = new JRadioButton();
	final ButtonGroup groupCalcType = new ButtonGroup ();
	
	double Pentree,Minlet,massFlow, molFlow,Tentree,Hentree,fracH2entree;
	
	double nelectrolysee,nO2,alpha,beta,tau,rendement1,rendement2,deltaH,deltaH0,Q,Hfinal,Tfinal;
	
	String entreeProcess,outletH2Process,outletO2Process,entreePoint,outletH2Point,outletO2Point;
	
	Corps outletH2Substance;
	Vector inputComp,outH2H2OComp;
	String[] gasComp = { "H2","H2O"};
	double[] molMass = { 2.01588,18.01528};
	
	double O2_M = 31.9988;
	
public HTE()
{
	JPanel1.setLayout(null);
    JPanel1.setBounds(0,0,600,200);
    
    bMode1.setText("calculation, α set");
    JPanel1.add(bMode1);
    bMode1.setBounds(350,0,150,20);
    
    bMode2.setText("calculation, ΔH set");
    JPanel1.add(bMode2);
    bMode2.setBounds(350,24,150,20);
	  
    groupCalcType.add(bMode1);
    groupCalcType.add(bMode2);
    // setSelected fires no ActionEvent, so both fields stay editable until a button is clicked.
    bMode1.setSelected(true);
    bMode1.addActionListener(this);
    bMode2.addActionListener(this);
		
    JLabel2.setText("H2 conversion ratio (kWh/Nm3)");
    JPanel1.add(JLabel2);
    JLabel2.setBounds(0,0,200,20);
        
    JPanel1.add(rendement_value);
    rendement_value.setBounds(200,0,124,20);
    rendement_value.setText("3.2");
    
    JLabel1.setText("H2 outlet molar fraction");
	JPanel1.add(JLabel1);
	JLabel1.setBounds(0,24,200,20);
	
	JPanel1.add(alpha_value);
	alpha_value.setBounds(200,24,124,20);
    alpha_value.setText("0.5");

    JLabel3.setText("Electric power input ΔH (kW)");
    JPanel1.add(JLabel3);
    JLabel3.setBounds(0,48,200,20);
    
    JPanel1.add(deltaH_value);
    deltaH_value.setBounds(200,48,124,20);
    deltaH_value.setText("0");
    
    JLabel4.setText("Outlet temperature (°C)");
    JPanel1.add(JLabel4);
    JLabel4.setBounds(0,72,200,20);
    
    JPanel1.add(Tout_value);
    Tout_value.setBounds(200,72,124,20);
    Tout_value.setText("950");
    
    JLabel5.setText("Thermal power (kW)");
    JPanel1.add(JLabel5);
    JLabel5.setBounds(0,96,200,20);
    
    JPanel1.add(beta_value);
    beta_value.setBounds(200,96,124,20);
    beta_value.setText("0.2");
    
    JLabel6.setText("H2 inlet molar flow rate (kmol/s)");
    JPanel1.add(JLabel6);
    JLabel6.setBounds(0,120,200,20);
    
    JPanel1.add(debitmol_value);
    debitmol_value.setBounds(200,120,124,20);
    debitmol_value.setText("30");
   
    type=getCompType();
  
    thermoCouplerTypes = new String[0];
    // extension of exergy calculation
    setExergyExtensor(true);
    
}

public void init()
	{
    	getDividerStructure(); 
    	checkConsistency();
   
	}

public String getCompType()
	{
		return "HTE";
	}

public String getClassDescription()
	{
		String cl = "HTE model\n divider\n";
		cl+="no thermocoupler\n";
		cl+="\nauthor : A. Dupont August 2020";
		return cl;
	}

/**
 * The field computed in the selected mode is locked; the other stays editable.
 */
public void actionPerformed(ActionEvent e) 
	{
		Object o = e.getSource();
		if(o.equals(bMode1))
		{
			deltaH_value.setEditable(false); alpha_value.setEditable(true);
			JPanel1.repaint();
		}
		if(o.equals(bMode2))
		{
			deltaH_value.setEditable(true);alpha_value.setEditable(false);
			JPanel1.repaint();	
		}
	}

public void calculateProcess()
	{
	     getDividerStructure();
	     checkConsistency();
	     
	     beta = fracH2entree;
	     // Replaced by Q further down whenever the structure is built.
	     beta_value.setText(Util.aff_d(beta,3));
	     rendement1 = Util.lit_d(rendement_value.getText());
	      // conversion kWh/Nm3 in kJ/mol
	     rendement2 = rendement1*3600.0*molMass[0]/89.88;
	     	     	     
	     if (isBuilt)
	    { 	  	 
	     // This local hides the field of the same name, which this method leaves unchanged.
	     double molFlow = massFlow/Minlet;
	     debitmol_value.setText(Util.aff_d(molFlow,3));
	     	     
	     // With the figures above, Q = (2325 - 9*246)*0.98 ≈ 109; Q turns negative when deltaH
	     // falls below nelectrolysee*deltaH0, cooling the outlet.
	     deltaH0 = 246.0; // kJ/mol
	    
	     
	     if(bMode1.isSelected())
	     {	    	 
	    	 alpha = Util.lit_d(alpha_value.getText());
	    	 // Each split H2O yields one H2, so the H2/H2O stream keeps molFlow moles and only its
	    	 // H2 fraction rises; e.g. alpha 0.5, beta 0.2, molFlow 30 gives 9 and deltaH ≈ 2325.
	    	 nelectrolysee = (alpha-beta)*molFlow;
	    	 deltaH = nelectrolysee*rendement2;
	    	 deltaH_value.setText(Util.aff_d(deltaH,3));
	     }
	     else
	     {
	    	 deltaH = Util.lit_d(deltaH_value.getText());
	    	 nelectrolysee = deltaH/rendement2;
	    	 alpha = beta + nelectrolysee/molFlow;
	     	 alpha_value.setText(Util.aff_d(alpha,3));
	     }
	     
	    // Fraction of inlet water converted, e.g. (0.5-0.2)/(1-0.2) = 0.375; an inlet of pure H2
	    // makes the denominator zero.
	    tau = (alpha-fracH2entree)/(1-fracH2entree);
	  	nO2 = nelectrolysee/2.0;
	    // 98% of the heat in excess of the reaction enthalpy is kept
	    Q = (deltaH - nelectrolysee*deltaH0)*98./100.0 ;
	  	double nH2sortie = fracH2entree*molFlow+nelectrolysee;
	    // Equals alpha in both modes, since nH2sortie/molFlow = beta + nelectrolysee/molFlow.
	    double xH2 = nH2sortie/molFlow;
	    outH2H2OComp = initGasComp(gasComp,molMass);
	    Util.updateMolarComp(outH2H2OComp,gasComp[0],xH2);
	    Util.updateMolarComp(outH2H2OComp,gasComp[1],1.-xH2);
	    
	    outletH2Substance.updateGasComposition(outH2H2OComp);
	    
	    // Read after the composition update so Msubst is the molar mass of the new H2/H2O mixture,
	    // which sets the H2 outlet mass flow.
	    getPointProperties(outletH2Point);   
	    getSubstProperties(nomCorps);
	    double outH2H2OM = Msubst;
	  
	    
	    // Computing thermal properties
	    getPointProperties(entreePoint);
	    getSubstProperties(nomCorps);
	    
	    // -----------------------------------------------
	    // Computing Tfinal from outlet enthalpy
	    Hfinal = Hentree + Q/massFlow*1000.0;
	    // Solved at the inlet pressure: all three streams share Pentree.
	    Tfinal = lecorps.getT_from_hP(Hfinal,Pentree);
	    
	    // -----------------------------------------------
	    
	   Tout_value.setText(Util.aff_d(Tfinal-273.15,3));
	      
	   System.out.println(" nentree "+molFlow +" Tsortie "+Tfinal+ " Hsortie "+Hfinal + " Q "+Q); 
	   
	   
	   
	    // Extension of exergy calculation
	    
	     tauPlus = deltaH*1000.0;  //power in W
	 	 deltaXhi = Q*1000.0;      //power in W
	 	 // A deltaH of 0 gives an infinite or NaN ratio here; Java double division throws nothing.
	 	 etaExer = 1. - deltaXhi/tauPlus;
	 	 
	 	 // displaying heat duty Q
	 	 beta_value.setText(Util.aff_d(Q,3));
	   
	    
	    // Setting up the vectors for the nodes
        vTransfo = new Vector[nBranches + 1];
        vPoints = new Vector[nBranches + 1];
    
 
	    // Slot order: 0 H2 outlet, 1 O2 outlet, 2 inlet, filling the nBranches+1 slots.
	    setupVector(outletH2Process,outletH2Point,0,molFlow*outH2H2OM,Tfinal,Pentree,alpha);
	    setupVector(outletO2Process,outletO2Point,1,nO2*O2_M,Tfinal,Pentree,1.); // common outlet pressure
	    setupVector(entreeProcess, entreePoint, 2, massFlow, Tentree, Pentree,beta);
	    
	    updateDivider(vTransfo,vPoints,Tentree,Hentree);
	    
	    ((ComposantExt)de).updateProcess(setEnergyTypes(entreeProcess,deltaH-Q,deltaH,0.));
	    
	    }
	
	}

 /**
  * Vector layout: count, names, molar fractions, mass fractions, molar masses. Fractions start at
  * 0, and molMass must be at least as long as gasComp.
  */
 public Vector initGasComp(String[] gasComp,double[] molMass)
 {
 	int nb_comp = gasComp.length;
 	Vector vComp = new Vector();
 	Double[] fracMol = new Double[nb_comp];
 	Double[] fracMass = new Double[nb_comp];
 	Double[] molarMass = new Double[nb_comp];
 	 
 	for(int j = 0; j < nb_comp; j++)
      {
      	fracMol[j] = new Double(0.0);
      	fracMass[j] = new Double(0.0);
      	molarMass[j] = new Double(molMass[j]);
      }
  	vComp.addElement( new Integer(nb_comp));
  	vComp.addElement(gasComp);
  	vComp.addElement(fracMol);
   	vComp.addElement(fracMass);
  	vComp.addElement(molarMass);
     	 
 	return vComp;
 }
 
 /**
  * Branches are told apart only by their substance: pure O2, or a mixture of exactly H2 and H2O.
  * Any failed check shows a dialog and clears isBuilt, but the main process is read in every case.
  */
 private void checkConsistency()
 {
	 String aval,nom;
	 String[] args = new String[2];
	 Vector vProp,vPropMain,vComp, vBranch[]=new Vector[2];
	 isBuilt = true;
	 // Cleared on each call so a branch found in an earlier call cannot satisfy the test below.
	 outletO2Process = "";
	 outletH2Process = "";
	 
	 // Browse each branch
	 if(nBranches==2)
	 {
		 for (int j=0;j<nBranches;j++)
		 {
			  // ---------------------------------------------------------------------
			  // Get upstream point of the branch
			  args[0]="process";args[1]=nomBranche[j];
			  vBranch[j] = proj.getProperties(args);
			  aval = (String)vBranch[j].elementAt(1);
			  
			  getPointProperties(aval);
			  getSubstProperties(nomCorps);
			  
			  if (typeSubst == 3) // single component
			  {
				  nom = nomCorps;
				  if (nom.equals("O2"))  
				  {
					  outletO2Process = nomBranche[j];
					  outletO2Point = aval;
					
				  }
			  }
			  else if (typeSubst == 4) // mixture
			  {
				  
				  vComp = lecorps.getGasComposition();
				  String[] components = (String[])vComp.elementAt(1);
				  if((components.length==2)&&(Util.contains(vComp,"H2"))&&(Util.contains(vComp,"H2O")))
				  {
					     outletH2Process = nomBranche[j];
						 outletH2Point = aval;
						 
						 args = new String[2];
						 args[0]="process";args[1]=outletH2Process;
						 vProp = proj.getProperties(args);
						 aval = (String) vProp.elementAt(1);
						 getPointProperties(aval);
						 // calculateProcess later rewrites this substance's composition.
						 outletH2Substance = lecorps;
						
				  }
			  }
		 }
			 
		 if((outletO2Process.equals(""))||(outletH2Process.equals("")))
		 {
			 String msg = "Error on at least one of the branch substances";
			 JOptionPane.showMessageDialog(de,msg);
			 isBuilt = false; 
		 }
		 
	}
	 else
	 {
		 String msg = "Error on the number of branches which is "+nBranches+" instead of 2";
		 JOptionPane.showMessageDialog(de,msg);
		 isBuilt = false; 
	 }
	 
	 // Check entry processes
		 
	 entreeProcess = mainProcess;
	 System.out.println(" entreeProcess "+entreeProcess);
			  	 
	 // Get downstream point of the main process
	 args[0]="process";args[1]=entreeProcess;
	 vPropMain = proj.getProperties(args);
	 // In the process properties, element 1 is the upstream point, 2 the downstream point and 3
	 // the mass flow.
	 Double f = (Double)vPropMain.elementAt(3);
	 massFlow = f.doubleValue();

	 
	 aval = (String) vPropMain.elementAt(2);
	 getPointProperties(aval);
	 entreePoint = aval;
	 // Copied at once, because every later getPointProperties call overwrites these fields.
	 Tentree = Tpoint;
	 Pentree =   Ppoint;
	 Hentree =   Hpoint;
	 getSubstProperties(nomCorps);
	 
	
	 // check that the substance is a mixture
	 boolean testMain = false;
	 if (typeSubst == 4) // mixture
	 {
		  
		  inputComp = lecorps.getGasComposition();
		  String[] components = (String[])inputComp.elementAt(1);
		  if((components.length==2)&&(Util.contains(inputComp,"H2"))&&(Util.contains(inputComp,"H2O")))
		  {
			     fracH2entree = Util.molarComp(inputComp,"H2");
			     Minlet = Msubst;
			     testMain=true;
		  }
	 }
	 if (!testMain)
	 {
		 String msg = "Error on main process substance composition";
		 JOptionPane.showMessageDialog(de,msg);
		 isBuilt = false; 
	 }
	 

}
 
 /**
  * A missing alpha_value keeps the current alpha; modeCalc true selects mode 1.
  */
 public void readCompParameters(String ligne_data)
 {
		String valeur;
			
		valeur =  Util.extr_value(ligne_data, "alpha_value");
		if (valeur != null)
			alpha = Util.lit_d(valeur);
		alpha_value.setText(Util.aff_d(alpha,3));
		valeur =  Util.extr_value(ligne_data, "eta_value");
		if (valeur != null)
			rendement_value.setText(valeur);
		
		
		double deltaH = Util.lit_d(Util.extr_value(ligne_data, "deltaH_value"));
		deltaH_value.setText(Util.aff_d(deltaH,2));
	
		double Tfinal = Util.lit_d(Util.extr_value(ligne_data, "Tout_value"));
		Tout_value.setText(Util.aff_d(Tfinal,2));	
		
		double debitmol = Util.lit_d(Util.extr_value(ligne_data, "debitmol_value"));
		debitmol_value.setText(Util.aff_d(debitmol,2));
		
		valeur =  Util.extr_value(ligne_data, "modeCalc");
		if (valeur != null)
    	{
			bMode1.setSelected(Util.lit_b(valeur));
     	    bMode2.setSelected(!Util.lit_b(valeur));
     	}

 }
 
 /** 
  * to save the particular properties 
  * 
  * alpha_value
  * eta_value
  * deltaH_value
  * Tout_value
  * debitmol_value
  * modeCalc
  */
 
 public String saveCompParameters()
 {
		// Keys match readCompParameters; values are saved as displayed, with Tout_value in °C.
		String h = "";
		h += "alpha_value="+alpha_value.getText()+tab;
		h += "eta_value="+rendement_value.getText()+tab;
		h += "deltaH_value="+deltaH_value.getText()+tab;
		h += "Tout_value="+Tout_value.getText()+tab;
		h += "debitmol_value="+debitmol_value.getText()+tab;
		h += "modeCalc="+Util.aff_b(bMode1.isSelected())+tab;
	
		
	return h;
	
} 

}

/*

           

Model definition :

- one inlet water dissociation device model

- two outlet gas streams : H2 with H2O and O2

- inputs to the device :
- mass flow rate meq
- composition of the gas H2 with H2O (only two components for the moment)
- H2 mole fraction before electrolysis (beta).

- outputs from the device
- flow rates of H2+H2O and O2
- composition of the gas H2 with H2O (only two components for the moment) knowing alpha
               

Model details :

electrolysed moles are nelectrolysee
mol of O2 are nO2 = 0.5*nelectrolysee


inputs

- molar input flow rate :  meq/M
- tin is the input temperature, pin is the input pressure, beta the input H2 mole fraction
- eta : H2 conversion ratio in kWh/Nm3
- delta0: reaction enthalpy is known

 equations

  Input : if alpha is set (mode 1)
  nelectrolysee = meq*(alpha-beta);
  deltaH = nelectrolysee * eta 

  Otherwise (deltaH set, mode 2)
  nelectrolysee = deltaH /eta 
  alpha = beta + nelectrolysee/meq

  molar fraction of H2 in outlet gas is : 

  zetah2 = (nelectrolysee+beta*meq)/meq   

  Thermal balance

   Q = 0.98*(deltaH - nelectrolysee*delta0)
   Hout = Hin + Q/massflow
*/
