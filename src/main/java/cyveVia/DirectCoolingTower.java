package cyveVia;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

 // start the declaration of the splitter class 
  public class DirectCoolingTower
     extends  ExtDivider  
     implements Inversable
  { // declaration of private data common to all instances
    /**
     * ResourceBundle.getBundle throws MissingResourceException when no "IntTh" bundle exists; this
     * happens once, when the class loads.
     */
    protected  static ResourceBundle resIntTh_fr = ResourceBundle.getBundle("IntTh", Locale.getDefault());
    
    // Declaration of GUI components
     JLabel JLabel1 = new JLabel();
     JTextField inletEpsi_value = new JTextField();
     JLabel JLabel2 = new JLabel();
     JTextField NUT_value = new JTextField();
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
     JCheckBox waterTempKnownMode=new JCheckBox();
     JCheckBox NUT_KnownMode=new JCheckBox();
            /** Member Variables **/
     // names of branches
     String waterProcess;
     String airProcess;
     String waterPoint;
     String airPoint;
     double airT;
     double waterT;
     double outletT;
     double airP;
     double waterH;
     double qPrimeSatInEau; 
     double deltaQprime ;
     double deltaQprime0;
  
     double flow_as;
     double qPrimeAmont;
     double airFlow;
     double lostWater;
     double approach;
     double range;
     double UA;
                  
      // main process, used to find the linked inlet node
      String linkProcess;
      DirectCoolingTowerInlet dcti;
      String dctiName="";
      String aval; // airvalue point name
     public DirectCoolingTower ()
    {
		super();

     // Specific GUI build-up code
     	JPanel1.setLayout(null);
  	   JPanel1.setBounds(0, 0, 400, 380);  	   
       JLabel2.setText("NTU value");
       JPanel1.add(JLabel2);
       JLabel2.setBounds(0, 0, 164, 24);       
       JPanel1.add(NUT_value);
       NUT_value.setBounds(164, 0, 124, 24);  
       NUT_value.setText("0.99");          
       JLabel1.setText("inlet rel. humidity");
       JPanel1.add(JLabel1);
       JLabel1.setBounds(0, 30, 164, 24);       
       JLabel3.setText("\u0394Q'");
       JPanel1.add(JLabel3);
       JLabel3.setBounds(0, 55, 164, 24);       
       JLabel4.setText("water involved");
       JPanel1.add(JLabel4);
       JLabel4.setBounds(0, 80, 164, 24);       
       JLabel5.setText("approach (\u00B0C)");
       JPanel1.add(JLabel5);
       JLabel5.setBounds(0, 105, 164, 24);       
       JLabel6.setText("range (\u00B0C)");
       JPanel1.add(JLabel6);
       JLabel6.setBounds(0, 130, 164, 24);       
       JLabel7.setText("epsilon");
       JPanel1.add(JLabel7);
       JLabel7.setBounds(200, 30, 300, 24);
       JLabel8.setText("UA");
       JPanel1.add(JLabel8);
       JLabel8.setBounds(200, 55, 108, 24);
       JLabel9.setText("NUT");
       JPanel1.add(JLabel9);
       JLabel9.setBounds(200, 80, 108, 24);
       JLabel10.setText("R");
       JPanel1.add(JLabel10);
       JLabel10.setBounds(200, 105, 108, 24);
       JLabel11.setText("DTML");
       JPanel1.add(JLabel11);
       JLabel11.setBounds(200, 130, 200, 24);       
       JPanel1.add(waterTempKnownMode);
       waterTempKnownMode.setBounds(400, 0, 200, 24);
       waterTempKnownMode.setText("Twater out known");
       JPanel1.add(NUT_KnownMode);
       NUT_KnownMode.setBounds(400, 25, 200, 24);
       NUT_KnownMode.setText("NTU known");  	   		 		 
      type=getType();
      // Left empty, so this component offers no thermocoupler types.
      thermoCouplerTypes=new String[0]; 
    }

     // defines component type for Thopt
     public String getType ()
 		{
		return "direct cooling tower";
		}

     // defines class type for IntTh
     public String getCompType ()
 		{
		return getType();
		}

     // defines class description for IntTh
     public String getClassDescription ()
 		{
		return "Direct cooling tower\n\n"+
		"author : P. Durand  april 2006\n\n"+
		"Ref : CoolingTowers.doc";
		}


	// Initialisation method (called by IntTh before first use)
     public void  init()
 		{
		// checkConsistency sets linkProcess, which setupInlet needs, so this order is required.
		getDividerStructure();
		checkConsistency();		
		setupInlet();
		calculateProcess(); 
		// The second pass starts from point states the first pass has already written (outlet air
		// point, water outlet point, main-process point) rather than from the project's initial
		// values.
		calculateProcess();
		}
		
		
	//public methods
    public double getDeltaQprime(){return deltaQprime;}
    public double getApproach(){return approach;}
    public double getRange(){return range;}
    public double getUA(){return UA;} 
    public double getAirFlow(){return airFlow;}  
    public double getlostWaterFlow(){return lostWater;}
     
     // calculation of the splitter process
    public void calculateProcess()
     {
		 getDividerStructure();
		 checkConsistency();
		 // The inlet node is looked up once and kept; later calls reuse it.
		 if(dcti==null)
		 {
			 setupInlet();		 
		 }
		 if(dcti==null) return;

		 // This refreshes the inlet node's waterFlow, waterH, waterT and airProcess before they
		 // are read.
		 dcti.calculateProcess();
		 if(isBuilt)
		 {
			String [] args=new String[2];		 
			args[0]="process";
			args[1]=dcti.airProcess;
			Vector vProp=proj.getProperties(args);		 
			// Element 2 of the inlet node's air process is taken as the entering air point, and
			// element 3 as its total flow (a Double).
			String amont=(String) vProp.elementAt(2);	// airvalue amont point	
			getPointProperties(amont);			
			getSubstProperties(nomCorps);
 		 						 
			lecorps.getGasComposition();		
		
 			// case where the inlet substance is a gas mixture 		            
			getPointProperties(amont);
			double inlet_w=Wpoint;
			double inletT=Tpoint;			
			// The point is recomputed at its own humidity so that the Epsi, q' and t' read next
			// agree with w.
			updatepoint(amont, false, 0, false, 0.0, false, 0.0, true, "setW and calculate all", inlet_w);							
			getPointProperties(amont);							
			System.out.println(amont+" w : "+Wpoint+" epsi : "+Epsipoint+" q' : "+QPrimepoint+" t' : "+Tprimepoint+" M : "+Msubst+" M_sec : "+M_secpoint);
			double TprimeAmont=Tprimepoint+273.15; // Kelvins
			Double f=(Double)vProp.elementAt(3);
			airFlow=f.doubleValue();
			// The dry-air flow is taken from the total; e.g. 10.2 at w = 0.02 gives 10.
			flow_as=airFlow/(1.+Wpoint);		
			JLabel1.setText("inlet rel. humidity : "+Util.aff_d(Epsipoint, 3));	
			qPrimeAmont=QPrimepoint;	
			double qPrimeAval,DeltaQprime,outletFlow;	
			double waterFlow;	
			double waterOutT;	
			// If both boxes are ticked, the water-temperature-known branch runs because it is
			// tested first. The single & evaluates both sides, which gives the same result as &&
			// here.
			if((waterTempKnownMode.isSelected()==false)&(NUT_KnownMode.isSelected()==false))			
			{				
				args[0]="process";
				args[1]=airProcess;
				vProp=proj.getProperties(args);		 
				aval=(String) vProp.elementAt(1);	// airvalue aval point	
				getPointProperties(aval);
				outletT=Tpoint;
				double epsi=1.0;				
				updatepoint(aval, false, 0, false, 0.0, false, 0.0, true, "setEpsi and calculate", epsi);				
				//  no humidity variation accounted for in the results
				getPointProperties(aval);
				qPrimeAval=QPrimepoint;
				// The heat taken by the air is the dry-air flow times the q' rise; e.g. 10 × (100
				// − 50) = 500.
				DeltaQprime=(qPrimeAval-qPrimeAmont)*flow_as;
				JLabel3.setText("\u0394Q' : "+Util.aff_d(DeltaQprime, 3));
				// for enthalpy balance: humidity modifications accounted for in the outlet variables				
				updatepoint(aval, false, 0, false, 0.0, false, 0.0, true, "modHum", 0.0);
				outletFlow=flow_as*(1.+Wpoint);				
				waterFlow=dcti.waterFlow-(Wpoint-inlet_w)*flow_as;
				// This is the evaporated water; e.g. w rising from 0.01 to 0.03 at flow_as 10
				// gives 0.2, which is taken off the water branch flow.
				lostWater=(Wpoint-inlet_w)*flow_as;
				JLabel4.setText("water involved : "+Util.aff_d(lostWater, 4));
				// water outlet temperature calculation
				args[0]="process";
				args[1]=waterProcess;
				vProp=proj.getProperties(args);		 
				String waterOut=(String) vProp.elementAt(1);	// waterproces leaving point
				getPointProperties(waterOut);
				// The enthalpy drop is spread over the inlet water flow; e.g. h 150, ΔQ' 500 and a
				// flow of 20 give 125.
				double hAval=dcti.waterH-DeltaQprime/dcti.waterFlow;
				getSubstProperties(nomCorps);
				waterOutT=lecorps.getT_from_hP(hAval, Ppoint); 				
			}
			else if(waterTempKnownMode.isSelected())
			{
				args[0]="process";
				args[1]=waterProcess;
				vProp=proj.getProperties(args);		 
				String waterOut=(String) vProp.elementAt(1);	// waterproces leaving point
				getPointProperties(waterOut);
				waterOutT=Tpoint;
				// The heat comes from the water side, using both water enthalpies. The air outlet
				// q' then follows from the balance per dry-air flow.
				DeltaQprime=(dcti.waterH-Hpoint)*dcti.waterFlow;											
				qPrimeAval=DeltaQprime/flow_as+qPrimeAmont;			
				args[0]="process";
				args[1]=airProcess;
				vProp=proj.getProperties(args);		 
				aval=(String) vProp.elementAt(1);	// airvalue aval point					
				
				// calculation of outlet air temperature
				outletT=Util.dicho_T(this, qPrimeAval, 0.0, "Tair", TprimeAmont, dcti.waterT, 0.001);															
				double epsi=1.0;		
				updatepoint(aval, true, outletT, false, 0.0, false, 0.0, false, "dummy", 1.0);			
				updatepoint(aval, false, 0, false, 0.0, false, 0.0, true, "setEpsi and calculate", epsi);				
				//  no humidity variation accounted for in the results				
				getPointProperties(aval);
				qPrimeAval=QPrimepoint;
				// ΔQ' is recomputed from the point actually set, so it can differ from the
				// water-side value by the search tolerance.
				DeltaQprime=(qPrimeAval-qPrimeAmont)*flow_as;
				JLabel3.setText("\u0394Q' : "+Util.aff_d(DeltaQprime, 3));
				// enthalpy balance: humidity modifications accounted for in the outlet variables				
				updatepoint(aval, false, 0, false, 0.0, false, 0.0, true, "modHum", 0.0);
				outletFlow=flow_as*(1.+Wpoint);							
				waterFlow=dcti.waterFlow-(Wpoint-inlet_w)*flow_as;
				lostWater=(Wpoint-inlet_w)*flow_as;
				JLabel4.setText("water involved : "+Util.aff_d(lostWater, 4));
			}
			else
			{
				// NTU value known - iteration on water outlet temperature
				double NUT_ML=Util.lit_d(NUT_value.getText());
				args[0]="process";
				args[1]=airProcess;
				vProp=proj.getProperties(args);		 
				aval=(String) vProp.elementAt(1);	// airvalue aval point		
				// getNUT reads qPrimeSatInEau, so it must be set before the dichotomy on "Teau"
				// below. The call also moves point aval to the water inlet temperature.
				qPrimeSatInEau=getqPrimeSat( aval,  dcti.waterT);			
				// The search bounds are kept 0.01 K inside the air inlet t' and the water inlet
				// temperature.
				waterOutT=Util.dicho_T(this, NUT_ML, 0.0, "Teau", TprimeAmont+0.01, dcti.waterT-0.01, 0.0001);
				args[0]="process";
				args[1]=waterProcess;
				vProp=proj.getProperties(args);		 
				String waterOut=(String) vProp.elementAt(1);	// waterproces leaving point
				// The water outlet point is fixed at the found T so that Hpoint below is its
				// enthalpy.
				updatepoint(waterOut, true, waterOutT, false, 0.0, false, 0.0, false, "dummy", 1.0);
				getPointProperties(waterOut);							
				DeltaQprime=(dcti.waterH-Hpoint)*dcti.waterFlow;										
				qPrimeAval=DeltaQprime/flow_as+qPrimeAmont;						
				args[0]="process";
				args[1]=airProcess;
				vProp=proj.getProperties(args);		 
				aval=(String) vProp.elementAt(1);	// airvalue aval point					
				// calculation of outlet air temperature				
				outletT=Util.dicho_T(this, qPrimeAval, 0.0, "Tair",TprimeAmont, dcti.waterT, 0.001);				
				double epsi=1.0;		
				updatepoint(aval, true, outletT, false, 0.0, false, 0.0, false, "dummy", 1.0);
				updatepoint(aval, false, 0, false, 0.0, false, 0.0, true, "setEpsi and calculate", epsi);				
				//  no humidity variation accounted for in the results				
				getPointProperties(aval);
				qPrimeAval=QPrimepoint;
				DeltaQprime=(qPrimeAval-qPrimeAmont)*flow_as;
				JLabel3.setText("\u0394Q' : "+Util.aff_d(DeltaQprime, 3));
				// enthalpy balance: humidity modifications accounted for in the outlet variables				
				updatepoint(aval, false, 0, false, 0.0, false, 0.0, true, "modHum", 0.0);
				outletFlow=flow_as*(1.+Wpoint);							
				waterFlow=dcti.waterFlow-(Wpoint-inlet_w)*flow_as;
				lostWater=(Wpoint-inlet_w)*flow_as;
				JLabel4.setText("water involved : "+Util.aff_d(lostWater, 4));			
			}	
			// Water cannot leave colder than the air inlet t'. In that case isBuilt is cleared and
			// no branch, approach or range is updated.
			if(waterOutT< TprimeAmont) // (temperatures in Kelvins)
			{
				String msg="The water flow rate is too low. It cannot provide the enthalpy requested";
				JOptionPane.showMessageDialog(de,msg);
				isBuilt=false;			
			}
			else
			{			
			// Example: waterT 313.15 K, waterOutT 300.15 K and TprimeAmont 295.15 K give an
			// approach of 5 K and a range of 13 K.
			approach=waterOutT-TprimeAmont;
			range=dcti.waterT-waterOutT;
			JLabel5.setText("approach (\u00B0C) : "+Util.aff_d(approach, 3));
			JLabel6.setText("range (\u00B0C) : "+Util.aff_d(range, 3));
			args[0]="process";
			args[1]=mainProcess;
			vProp=proj.getProperties(args);		 
			String dummy=(String) vProp.elementAt(2);
			updatepoint(dummy, true, outletT, false, 0.0, false, 0.0, false, "dummy", 1.0);
			// There are three slots, since checkConsistency requires nBranches to be 2: 0 is air,
			// 1 is water, and 2 is the main process carrying both flows.
			vTransfo=new Vector[nBranches+1];
			vPoints=new Vector[nBranches+1];			
			setupVector(airProcess, aval, 0, outletFlow, outletT, airP, 0.0);
			setupVector(waterProcess, waterPoint, 1, waterFlow, waterOutT, airP, 0.0);
			setupVector(mainProcess, aval, 2, outletFlow+waterFlow, outletT, airP, 0.0);
			updateDivider(vTransfo, vPoints, outletT, qPrimeAval);
			double Twater=waterOutT;
			double qPrime_a =qPrimeAmont; // air enthalpy at the starting point
			double Tair=TprimeAmont;
			int nbPoints=100; 
			// 100 points give 99 steps; a 13 K range gives dT ≈ 0.1313 K. The march pairs the
			// water outlet with the inlet air and climbs to the water inlet temperature.
			double dT=(dcti.waterT-waterOutT)/(nbPoints-1); // starting point at waterOutT
			// integrated NTU along the way 
			double qPrime_film= getqPrimeSat( aval,  Twater); // water saturation enthalpy at the starting point
			deltaQprime=qPrime_film-qPrime_a;// starting point at waterOutT
			deltaQprime0=deltaQprime;
			// 4.18 is used as the water specific heat. Each step adds cp·dT divided by the local
			// q' difference between the saturated film and the air.
			double NUT=4.18*dT/deltaQprime;// starting point at waterOutT			
			double waterFlow0=waterFlow;
			System.out.println("Twater\tTair\tqPrime_film\tqPrime_a\tDeltaQprime\tNUT");			
			double twater=Twater-273.15;
			double tair=Tair-273.15;			
			System.out.println(twater+"\t"+tair+"\t"+qPrime_film+"\t"+qPrime_a+"\t"+deltaQprime+"\t"+NUT);			
			for(int i=1;i<nbPoints;i++)
			{
				Twater=Twater+dT;
				qPrime_film= getqPrimeSat( aval,  Twater);
				// The air enthalpy rises by the water heat per dry-air flow, with the water flow
				// held at its outlet value; e.g. dT 0.1, waterFlow0 20 and flow_as 10 add 0.836.
				qPrime_a += dT*4.18*waterFlow0/flow_as;
				deltaQprime=qPrime_film-qPrime_a;
				NUT += 4.18*dT/deltaQprime;
				twater=Twater-273.15;	
				tair=Tair-273.15;
			}
			// logarithmic mean NUT value calculation
			getqPrimeSat( aval,  outletT);
			// This is the log mean of the end differences; e.g. 20 and 10 give 10/ln 2 ≈ 14.43.
			// Equal ends give 0/0.
			double DqPrimeML=(deltaQprime-deltaQprime0)/Math.log(deltaQprime/deltaQprime0);							
			double NUT_ML=4.18*(dcti.waterT-waterOutT)/DqPrimeML;
			// NTU and epsilon calculation - water side				
			double epsilon;
			// Capacity rates are the same heat divided by each side's temperature change: water
			// over the range, air over its rise. E.g. 500 over 10 K gives 50.
			double mCpc=DeltaQprime/(dcti.waterT-waterOutT);
			double mCpf=DeltaQprime/(outletT-TprimeAmont);  
			// epsilon calculation			      	         		   	  			 			 		 		
			//  Temperatures	
			//  Cold fluid			 	
			double Tfe=TprimeAmont;
			double Tfs=outletT;
			double Tce=dcti.waterT;
			double Tcs=waterOutT;						 		
			// calculation of MCcold et MC hot and DTMLfluide
			double DTML;
			double R;			
			double Tfmin=Tfe; // cold fluid (air) inlet
			double Tfmax=Tfs; // cold fluid (air) outlet
			// R is always the smaller rate divided by the larger, and UA uses the smaller rate.
			if(mCpc>mCpf)
			{
				R=mCpf/mCpc;
				epsilon=epsi_NUT(NUT_ML,R);			
				UA=mCpf*NUT_ML;	
			}
			else
			{
				R=mCpc/mCpf; 
				epsilon=epsi_NUT(NUT_ML,R);
				UA=mCpc*NUT_ML;
			}
			// Squared end differences are compared so that nearly equal ends, where the log below
			// would be log(1) = 0, fall back to a plain difference.
			double Delta=((Tce-Tfs)*(Tce-Tfs))-((Tcs-Tfe)*(Tcs-Tfe)); 				
			if(Delta<0.) Delta=-Delta;
			if(Delta>1.e-6) 
			{
			  // Example: ends of 10 K and 5 K give 5/ln 2 ≈ 7.21 K.
			  DTML=((Tce-Tfs)+(Tfe-Tcs))/Math.log((Tce-Tfs)/(Tcs-Tfe));			
			} 
			else 
			{
			  DTML=Tce-Tfs;
			}
			// end df effective DTML calculation
			if(DTML<0) DTML=-DTML;
			
			// The computed log-mean NTU is shown, except in NTU-known mode where the field is the input.
			if(waterTempKnownMode.isSelected()|!NUT_KnownMode.isSelected()) NUT_value.setText(Util.aff_d(NUT_ML, 3));
			JLabel7.setText("epsilon : "+Util.aff_d(epsilon, 3));
			JLabel8.setText("UA : "+Util.aff_d(UA, 3));
			// At runtime JLabel9 shows R, JLabel10 the LMTD and JLabel11 the integrated NTU,
			// replacing the captions set in the constructor.
			JLabel9.setText("R : "+Util.aff_d(R, 3));
			JLabel10.setText("LMTD : "+Util.aff_d(DTML, 3));
			JLabel11.setText("NTU (integrated) : "+Util.aff_d(NUT, 3));
			System.out.println(" epsilon : "+epsilon+" UA : "+UA+" NUT : "+NUT+" DTML : "+DTML+" R : "+R);
			}	      	      					
		}
	}
    
// Inversion section    
    public void setLoad(double Q)
     {
		 getDividerStructure();
		 checkConsistency();
		 if(dcti==null)
		 {
			 setupInlet();		 
		 }
		 if(dcti==null) return;

		 dcti.calculateProcess();
		 if(isBuilt)
		 {
			String [] args=new String[2];		 
			args[0]="process";
			args[1]=dcti.airProcess;
			Vector vProp=proj.getProperties(args);		 
			String amont=(String) vProp.elementAt(2);	// airvalue amont point	
			getPointProperties(amont);			
			getSubstProperties(nomCorps);							 		 						 
			lecorps.getGasComposition();		
		
 			// case where the inlet substance is a gas mixture 		            
			getPointProperties(amont);
			double inlet_w=Wpoint;
			double inletT=Tpoint;			
			updatepoint(amont, false, 0, false, 0.0, false, 0.0, true, "setW and calculate all", inlet_w);							
			getPointProperties(amont);							
			System.out.println(amont+" w : "+Wpoint+" epsi : "+Epsipoint+" q' : "+QPrimepoint+" t' : "+Tprimepoint+" M : "+Msubst+" M_sec : "+M_secpoint);
			double TprimeAmont=Tprimepoint+273.15; // Kelvins
			Double f=(Double)vProp.elementAt(3);
			airFlow=f.doubleValue();
			flow_as=airFlow/(1.+Wpoint);		
			JLabel1.setText("inlet rel. humidity : "+Util.aff_d(Epsipoint, 3));	
			qPrimeAmont=QPrimepoint;	
			double qPrimeAval,DeltaQprime,outletFlow;	
			double waterFlow;	
			double waterOutT;	
			if((waterTempKnownMode.isSelected()==false)&(NUT_KnownMode.isSelected()==false))			
			{
				args[0]="process";
				args[1]=airProcess;
				vProp=proj.getProperties(args);		 
				aval=(String) vProp.elementAt(1);	// airvalue aval point	
				getPointProperties(aval);
				outletT=Tpoint;
				double epsi=1.0;				
				updatepoint(aval, false, 0, false, 0.0, false, 0.0, true, "setEpsi and calculate", epsi);				
				//  no humidity variation accounted for in the results
				getPointProperties(aval);
				qPrimeAval=QPrimepoint;
				// Only this mode uses Q. The dry-air flow is solved from Q = flow_as·Δq'; e.g. Q
				// 500 and Δq' 50 give flow_as 10. The other two modes ignore Q and keep the
				// flow_as derived from the inlet node.
				flow_as=Q/(qPrimeAval-qPrimeAmont);
				DeltaQprime=Q;
				JLabel3.setText("\u0394Q' : "+Util.aff_d(DeltaQprime, 3));	
				DeltaQprime_value.setText(Util.aff_d(Q, 3));			
				// The total air flow is rebuilt from the new dry-air flow and the inlet humidity;
				// e.g. 10 at w = 0.02 gives 10.2. This also changes what getAirFlow returns.
				airFlow=flow_as*(1.+inlet_w);
				// for enthalpy balance: humidity modifications accounted for in the outlet variables				
				updatepoint(aval, false, 0, false, 0.0, false, 0.0, true, "modHum", 0.0);
				outletFlow=flow_as*(1.+Wpoint);				
				waterFlow=dcti.waterFlow-(Wpoint-inlet_w)*flow_as;
				lostWater=(Wpoint-inlet_w)*flow_as;
				JLabel4.setText("water involved : "+Util.aff_d(lostWater, 5));
				// water outlet temperature calculation
				args[0]="process";
				args[1]=waterProcess;
				vProp=proj.getProperties(args);		 
				String waterOut=(String) vProp.elementAt(1);	// waterproces leaving point
				getPointProperties(waterOut);
				double hAval=dcti.waterH-DeltaQprime/dcti.waterFlow;
				getSubstProperties(nomCorps);
				waterOutT=lecorps.getT_from_hP(hAval, Ppoint); 				
			}
			else if(waterTempKnownMode.isSelected())
			{
				args[0]="process";
				args[1]=waterProcess;
				vProp=proj.getProperties(args);		 
				String waterOut=(String) vProp.elementAt(1);	// waterproces leaving point
				getPointProperties(waterOut);
				waterOutT=Tpoint;
				DeltaQprime=(dcti.waterH-Hpoint)*dcti.waterFlow;											
				qPrimeAval=DeltaQprime/flow_as+qPrimeAmont;			
				args[0]="process";
				args[1]=airProcess;
				vProp=proj.getProperties(args);		 
				aval=(String) vProp.elementAt(1);	// airvalue aval point	
				
				outletT=Util.dicho_T(this, qPrimeAval, 0.0, "Tair", TprimeAmont, dcti.waterT, 0.001);															
				double epsi=1.0;		
				updatepoint(aval, true, outletT, false, 0.0, false, 0.0, false, "dummy", 1.0);			
				updatepoint(aval, false, 0, false, 0.0, false, 0.0, true, "setEpsi and calculate", epsi);				
				//  no humidity variation accounted for in the results				
				getPointProperties(aval);
				qPrimeAval=QPrimepoint;
				DeltaQprime=(qPrimeAval-qPrimeAmont)*flow_as;
				JLabel3.setText("\u0394Q' : "+Util.aff_d(DeltaQprime, 3));
				// enthalpy balance: humidity modifications accounted for in the outlet variables				
				updatepoint(aval, false, 0, false, 0.0, false, 0.0, true, "modHum", 0.0);
				outletFlow=flow_as*(1.+Wpoint);							
				waterFlow=dcti.waterFlow-(Wpoint-inlet_w)*flow_as;
				lostWater=(Wpoint-inlet_w)*flow_as;
				JLabel4.setText("water involved : "+Util.aff_d(lostWater, 4));
			}
			else
			{
				// NTU value known
				double NUT_ML=Util.lit_d(NUT_value.getText());
				args[0]="process";
				args[1]=airProcess;
				vProp=proj.getProperties(args);		 
				aval=(String) vProp.elementAt(1);	// airvalue aval point		
				qPrimeSatInEau=getqPrimeSat( aval,  dcti.waterT);	
				waterOutT=Util.dicho_T(this, NUT_ML, 0.0, "Teau", TprimeAmont+0.01, dcti.waterT-0.01, 0.0001);
				args[0]="process";
				args[1]=waterProcess;
				vProp=proj.getProperties(args);		 
				String waterOut=(String) vProp.elementAt(1);	// waterproces leaving point
				updatepoint(waterOut, true, waterOutT, false, 0.0, false, 0.0, false, "dummy", 1.0);
				getPointProperties(waterOut);							
				DeltaQprime=(dcti.waterH-Hpoint)*dcti.waterFlow;										
				qPrimeAval=DeltaQprime/flow_as+qPrimeAmont;						
				args[0]="process";
				args[1]=airProcess;
				vProp=proj.getProperties(args);		 
				aval=(String) vProp.elementAt(1);	// airvalue aval point					
				// calculation of outlet air temperature				
				outletT=Util.dicho_T(this, qPrimeAval, 0.0, "Tair",TprimeAmont, dcti.waterT, 0.001);				
				double epsi=1.0;		
				updatepoint(aval, true, outletT, false, 0.0, false, 0.0, false, "dummy", 1.0);
				updatepoint(aval, false, 0, false, 0.0, false, 0.0, true, "setEpsi and calculate", epsi);				
				//  no humidity variation accounted for in the results				
				getPointProperties(aval);
				qPrimeAval=QPrimepoint;
				DeltaQprime=(qPrimeAval-qPrimeAmont)*flow_as;
				JLabel3.setText("\u0394Q' : "+Util.aff_d(DeltaQprime, 3));
				// enthalpy balance: humidity modifications accounted for in the outlet variables				
				updatepoint(aval, false, 0, false, 0.0, false, 0.0, true, "modHum", 0.0);
				outletFlow=flow_as*(1.+Wpoint);							
				waterFlow=dcti.waterFlow-(Wpoint-inlet_w)*flow_as;
				lostWater=(Wpoint-inlet_w)*flow_as;
				JLabel4.setText("water involved : "+Util.aff_d(lostWater, 4));			
			}	
			if(waterOutT< TprimeAmont) // (temperatures in Kelvins)
			{
				String msg="The water flow rate is too low. It cannot provide the enthalpy requested";
				JOptionPane.showMessageDialog(de,msg);
				isBuilt=false;			
			}
			else
			{			
			approach=waterOutT-TprimeAmont;
			range=dcti.waterT-waterOutT;
			JLabel5.setText("approach (\u00B0C) : "+Util.aff_d(approach, 3));
			JLabel6.setText("range (\u00B0C) : "+Util.aff_d(range, 3));
			args[0]="process";
			args[1]=mainProcess;
			vProp=proj.getProperties(args);		 
			String dummy=(String) vProp.elementAt(2);
			updatepoint(dummy, true, outletT, false, 0.0, false, 0.0, false, "dummy", 1.0);
			vTransfo=new Vector[nBranches+1];
			vPoints=new Vector[nBranches+1];			
			setupVector(airProcess, aval, 0, outletFlow, outletT, airP, 0.0);
			setupVector(waterProcess, waterPoint, 1, waterFlow, waterOutT, airP, 0.0);
			setupVector(mainProcess, aval, 2, outletFlow+waterFlow, outletT, airP, 0.0);
			updateDivider(vTransfo, vPoints, outletT, qPrimeAval);
			double Twater=waterOutT;
			double qPrime_a =qPrimeAmont; // air enthalpy at the starting point
			double Tair=TprimeAmont;
			int nbPoints=100; 
			double dT=(dcti.waterT-waterOutT)/(nbPoints-1); // starting point at waterOutT
			// integrated NTU along the way 
			double qPrime_film= getqPrimeSat( aval,  Twater); // water saturation enthalpy at the starting point
			deltaQprime=qPrime_film-qPrime_a;// starting point at waterOutT
			deltaQprime0=deltaQprime;
			double NUT=4.18*dT/deltaQprime;// starting point at waterOutT			
			double waterFlow0=waterFlow;
			System.out.println("Twater\tTair\tqPrime_film\tqPrime_a\tDeltaQprime\tNUT");			
			double twater=Twater-273.15;
			double tair=Tair-273.15;			
			System.out.println(twater+"\t"+tair+"\t"+qPrime_film+"\t"+qPrime_a+"\t"+deltaQprime+"\t"+NUT);			
			for(int i=1;i<nbPoints;i++)
			{
				Twater=Twater+dT;
				qPrime_film= getqPrimeSat( aval,  Twater);
				qPrime_a += dT*4.18*waterFlow0/flow_as;
				deltaQprime=qPrime_film-qPrime_a;
				NUT += 4.18*dT/deltaQprime;
				twater=Twater-273.15;	
				tair=Tair-273.15;
			}
			// logarithmic mean NUT value calculation
			getqPrimeSat( aval,  outletT);
			double DqPrimeML=(deltaQprime-deltaQprime0)/Math.log(deltaQprime/deltaQprime0);							
			double NUT_ML=4.18*(dcti.waterT-waterOutT)/DqPrimeML;
			// NTU and epsilon calculation - water side				
			double epsilon;
			double mCpc=DeltaQprime/(dcti.waterT-waterOutT);
			double mCpf=DeltaQprime/(outletT-TprimeAmont);  
			// epsilon calculation 
			      	         		   	  							
			//  Temperatures	
			//  Cold fluid			 	
			double Tfe=TprimeAmont;
			double Tfs=outletT;
			double Tce=dcti.waterT;
			double Tcs=waterOutT; 
			// calculation of MCcold et MC hot and LMTD for the heat exchanger				
			double DTML;
			// This local UA hides the field, so setLoad never changes the value returned by getUA;
			// only calculateProcess does.
			double R,UA;			
			double Tfmin=Tfe; // cold fluid (air) inlet
			double Tfmax=Tfs; // cold fluid (air) outlet
			// epsilon calculation
			if(mCpc>mCpf)
			{
				R=mCpf/mCpc;
				epsilon=epsi_NUT(NUT_ML,R);			
				UA=mCpf*NUT_ML;	
			}
			else
			{
				R=mCpc/mCpf; 
				epsilon=epsi_NUT(NUT_ML,R);				
				UA=mCpc*NUT_ML;
			}
			
			// effective DTML calculation
			double Delta=((Tce-Tfs)*(Tce-Tfs))-((Tcs-Tfe)*(Tcs-Tfe)); 				
			if(Delta<0) Delta=-Delta;
			if(Delta>1.e-6) 
			{
			  DTML=((Tce-Tfs)+(Tfe-Tcs))/Math.log((Tce-Tfs)/(Tcs-Tfe));			
			} 
			else 
			{
			  DTML=Tce-Tfs;
			}
			// end df effective DTML calculation
			if(DTML<0) DTML=-DTML;
			
			if(waterTempKnownMode.isSelected()|!NUT_KnownMode.isSelected()) NUT_value.setText(Util.aff_d(NUT_ML, 3));
			JLabel7.setText("epsilon : "+Util.aff_d(epsilon, 3));
			JLabel8.setText("UA : "+Util.aff_d(UA, 3));
			JLabel9.setText("R : "+Util.aff_d(R, 3));
			JLabel10.setText("LMTD : "+Util.aff_d(DTML, 3));
			JLabel11.setText("NTU (integrated) : "+Util.aff_d(NUT, 3));
			System.out.println(" epsilon : "+epsilon+" UA : "+UA+" NUT : "+NUT+" DTML : "+DTML+" R : "+R);
			}
	      	   	  					
	}
	} 
    
    
    // sets the point at temperature T and saturation, and returns its q' value
    double getqPrimeSat(String pointName,  double T)
    { 
		// The temperature must be set before saturating, because the second update applies epsi =
		// 1 at the temperature fixed by the first. The point's stored state is overwritten, so any
		// caller that uses it as a probe must set it again afterwards.
		updatepoint(pointName, true, T, false, 0.0, false, 0.0, false, "dummy", 1.0);
		updatepoint(pointName, false, 0, false, 0.0, false, 0.0, true, "setEpsi and calculate", 1.0);
		getPointProperties(pointName);
		return QPrimepoint;
	    }
	    
	    
	    // logarithmic mean NTU for a given water outlet temperature T
	    double getNUT(double T)
	    {
		// Gives the closed-form log-mean NTU for a trial water outlet T. The outlet air q' comes
		// from the balance; e.g. qPrimeAmont 50, a 10 K drop, waterFlow 20 and flow_as 10 give 50
		// + 4.18·10·2 = 133.6.
		double qPrimeSatOutAir=qPrimeAmont+4.18*(dcti.waterT-T)*dcti.waterFlow/flow_as;
		double qPrimeSatOutEau=getqPrimeSat(aval, T);
		// d1 is the saturated q' at T minus the inlet air q' (water-outlet end), and d2 is
		// qPrimeSatInEau minus the outlet air q' (water-inlet end). NTU = 4.18·(waterT −
		// T)·ln(d1/d2)/(d1 − d2). Equal d1 and d2 give 0/0.
		double NUT=4.18*(dcti.waterT-T)/((qPrimeSatOutEau-qPrimeAmont)-(qPrimeSatInEau-qPrimeSatOutAir));
		NUT *= Math.log((qPrimeSatOutEau-qPrimeAmont)/(qPrimeSatInEau-qPrimeSatOutAir));
		return NUT;
	    }    		
		
		 		 /** methods necessary to all inversable classes, for dichotomy 
		 */
		public double f_dicho(double T, double P,String fonc)
			{
			// "Tair" returns the saturated q' at T and "Teau" returns the log-mean NTU. P is not
			// used, and any other key returns 0.0.
			if(fonc.equals("Tair"))
			  {
			  		return getqPrimeSat( aval,  T);
			  }
			else
			  {if(fonc.equals("Teau"))
			    {
			    	return getNUT(T);
			    } 
			  }	
		 return 0.0;
		}
		
		
		
		
		/**
		 * This is the inverse of epsi_NUT, with the same special case for R exactly 1; epsilon 0.5
		 * at R 1 gives 1.
		 */
		double NUT_epsi(double epsilon, double R)
		{
		    if(R!=1.0) 
		    {
			double X=(1-epsilon*R)/(1-epsilon);
			return Math.log(X)/(1-R);
		    }
		    else
		    	return epsilon/(1-epsilon);
		}
        
        /**
         * Gives the effectiveness from NTU and R; R 0.5 and NTU 1 give about 0.565. R exactly 1
         * uses NTU/(1+NTU), e.g. 0.5.
         */
        double epsi_NUT(double NUT, double R)
        {
        	double  Expo;       	 
		if(R!=1.0) 
		{
                      Expo=-NUT*(1-R);		                 
	 		return (1-Math.exp(Expo))/(1-R*Math.exp(Expo));		       
			
		}
		else
		{	return NUT/(1+NUT);
		}
        }
        
        
    //data input
   /* this routine is called right after the component instance
	   is creatred with a constructor without argument. 
	   It enables to setup the component properties,
	   as they are available in the object proprieties file
	*/
    public void readCompParameters(String ligne_data)
       { // Extract from ligne_data and setup the values of the
  	   		// discrete elements
			String valeur;
     		// for some cases
			valeur=Util.extr_value(ligne_data,"water_value");
			// Keys missing from the line leave the field unchanged. Names must match those written
			// by saveCompParameters.
			if (valeur!=null)water_value.setText(valeur);		
			valeur=Util.extr_value(ligne_data,"inletEpsi_value");
			if (valeur!=null)inletEpsi_value.setText(valeur);
			valeur=Util.extr_value(ligne_data,"NUT_value");
			if (valeur!=null)NUT_value.setText(valeur);
			valeur=Util.extr_value(ligne_data,"DeltaQprime_value");
			if (valeur!=null)DeltaQprime_value.setText(valeur);
			valeur=Util.extr_value(ligne_data,"waterTempKnownMode");
			if (valeur!=null)waterTempKnownMode.setSelected(Util.lit_b(valeur));
			valeur=Util.extr_value(ligne_data,"NUT_KnownMode");
			if (valeur!=null)NUT_KnownMode.setSelected(Util.lit_b(valeur));


       }
            
    //data output
 	public String saveCompParameters()
		{// Save component properties into the characteristics files
			// Writes key=value pairs, each ended by tab, which readCompParameters reads back.
			String h="";
            	
			
			h +="inletEpsi_value="+inletEpsi_value.getText()+tab;
			h +="NUT_value="+NUT_value.getText()+tab;
			h +="DeltaQprime_value="+DeltaQprime_value.getText()+tab;
			h +="water_value="+water_value.getText()+tab;
			h +="waterTempKnownMode="+Util.aff_b(waterTempKnownMode.isSelected())+tab;
			h +="NUT_KnownMode="+Util.aff_b(NUT_KnownMode.isSelected())+tab;			
			
			return h;
		}      
    /** Verify the coherence between the model component and the two connected
		 * IntTh natural elements
	   */
		 private void checkConsistency()
			{// Check that the component links two branches containing air and liquid water
			 String[] args=new String[2];
				Vector[] vBranch=new Vector[2];	
				// Each call starts from isBuilt true and empty branch names. It ends false when
				// there are not exactly two branches or a branch role stays unset.
				isBuilt=true;
				waterProcess="";
				airProcess="";		
			  if(nBranches==2)
			    { for (int j=0;j<nBranches;j++)
			     {  args[0]="process";
				   args[1]=nomBranche[j];
                   vBranch[j]=proj.getProperties(args);              						        		
	            		String aval=(String) vBranch[j].elementAt(2);	// amont point
	         getPointProperties(aval);
	         String nom=nomCorps;
	         			
				System.out.println(" ligne "+j+" nomCorps "+nomCorps);			
                // Water is recognized by a substance name equal to the bundle's "eau" entry.
                if(nom.equals(resIntTh_fr.getString("eau")))
           			   { waterProcess=nomBranche[j]; // water branch
           			   	 waterPoint=aval;
           			   	 waterT=Tpoint;
           			   }				
	         getSubstProperties(nomCorps);
	            if(typeSubst==4) // if is gas mixture
	              {Vector vComp=lecorps.getGasComposition();
	               System.out.println(" nbElements "+vComp.elementAt(0));
	               // A mixture without H2O only shows a message; isBuilt is not cleared here.
	               if(!Util.contains(vComp,"H2O"))
	                   { String msg="Error on inlet substance,"+
	                    "which is not a gas containing H2O";
	                    JOptionPane.showMessageDialog(de,msg);
	                   }
	             
	              // Any gas mixture holding both N2 and O2 becomes the air branch; if both
	              // branches qualify, the second one wins.
	              if(Util.contains(vComp,"N2")&&Util.contains(vComp,"O2"))
	                 { airProcess=nomBranche[j]; //air branch
           			   airPoint=aval;
           			   airT=Tpoint;
           			   airP=Ppoint;
           			 }            
                }
               }	
               		 if(	airProcess.equals("")||waterProcess.equals(""))
              { String msg="Error on at least one of the branch substances";
               JOptionPane.showMessageDialog(de,msg);
               isBuilt=false;
               }
            }
                else
                { String msg="Error on the number of branches which is "+nBranches+" instead of 2"; 
                 JOptionPane.showMessageDialog(de,msg);
                 isBuilt=false;
                }

     // main process used to find the linked cooling tower inlet node
     linkProcess=mainProcess;            
		}
		
		void setupInlet()
		{
		
		
		// Each entry is an Object[]: [0] kind, [1] instance, [2] name, [3] node type, [4] main
		// process.
		Vector vExt=proj.getExternalClassInstances();
	
		boolean test=false;
		
	    
	    for (int i=0;i< vExt.size();i++)
	    	{Object[] obj=new Object[6];
	    	obj=(Object[])vExt.elementAt(i);
	    	String type=(String)obj[0];
	    	
	    	if (type.equals("node"))
	    		{String main=(String)obj[4];
	    		 String nodeType=(String) obj[3];
	    		// Matches the cooling tower inlet node that shares this component's main process;
	    		// with several matches, the last one is kept.
	    		if((main.equals(linkProcess))&&(nodeType.equals("cooling tower inlet")))
	    			
	    			{dcti=( DirectCoolingTowerInlet) obj[1];
	    			dctiName=(String) obj[2];
	    			
	    			if(dcti!=null)
	    				test=true;
	    			
	    			}
	    	
	    	
	    		}
	    	
	    	
	    	}
		// If none is found, only a message is shown and dcti keeps its previous value.
		if (test==false)
			{String msg="Impossible to build the inlet node.\n" +
        	"Check that its class is available in cyveVia2.zip or extUser2.zip";
        	JOptionPane.showMessageDialog(new JFrame(),msg);
        	}

}

    }
