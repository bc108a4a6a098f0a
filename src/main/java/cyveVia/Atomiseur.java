/*
 * Models a spray-drying tower as a two-inlet mixer: a gas branch whose composition holds N2 and
 * O2, and a water branch, joined into one outlet. calculateProcess first calls checkConsistency to
 * sort the branches and read the water flow, then calls initialize once. It then derives dry-gas
 * flow and humidity, and solves for the outlet temperature through Util.dicho_T, which calls back
 * f_dicho. Finally it pushes three branch vectors to updateMixer and writes a report into
 * copyField. The fields w2, qprime2, waterAdded and flow_as carry state from calculateProcess into
 * f_dicho, so they must be set before the solver runs.
 */
package cyveVia;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import rg.corps.Corps;

public class Atomiseur extends ExtMixer implements Inversable
{
static protected ResourceBundle resIntTh_fr = ResourceBundle.getBundle("IntTh", Locale.getDefault() );
JLabel JLabel10 = new JLabel();
   protected String ligne = new String( "\n" );
   String gasProcess;
   String waterProcess;
   String waterPoint;
   String gasPoint;
   String outletPoint;
   
JLabel JLabel1 = new JLabel();
JTextField dryMatterCp_value = new JTextField();
JLabel JLabel2 = new JLabel();
JTextField extractedProductFraction = new JTextField();
JLabel JLabel3 = new JLabel();
JLabel JLabel4 = new JLabel();
JLabel JLabel5 = new JLabel();
JTextArea copyField = new JTextArea();
   double gasT, waterT, waterFlow, 
   outletT, 
   gasP, waterH;
   /**
    * w2 and qprime2 hold the outlet humidity and target enthalpy that f_dicho reads on each solver
    * call.
    */
   double hamont,w2,qprime2, qPrimeAmont;
   double extractedwater;
   double lossShare;
   double flow_as;

   Corps inletGasSubstance,
   outletGasSubstance,
   eauSubst;
   PointThopt inletAir, amontAir, avalAir, amontProduit;
   double outlet_w,setOutletEpsi = 0.9;

  boolean isInitialized = false;
double satWaterEnthalpy = 450., productEnthalpy;
double waterAdded, dryMatterCp;
String unitT=" (°C)";

   
/**
 * Builds the parameter panel, with the dry-matter percentage defaulting to "40" and the correction
 * coefficient to "55", plus the text area that receives the results.
 */
public Atomiseur ()
   {
   JPanel1.setLayout(null);
   JPanel1.setBounds(0,0,400,300);

   JLabel2.setText("% de matière sèche");
   JPanel1.add(JLabel2);
   JLabel2.setBounds(0,0,164,24);
   JPanel1.add(extractedProductFraction);
   extractedProductFraction.setBounds(164,0,124,24);
   extractedProductFraction.setText("40");
   JLabel1.setText("Coeff. correction");
   JPanel1.add(JLabel1);
   JLabel1.setBounds(0,30,164,24);
   JPanel1.add(dryMatterCp_value);
   dryMatterCp_value.setBounds(164,30,124,24);
   dryMatterCp_value.setText("55");
   JPanel1.add(copyField);
   copyField.setBounds(320,0,150,200);

   type=getType();
   thermoCouplerTypes=new String[0];
   }

   
   public String getType()
   {
      return "atomiseur";
   }
   
   /**
    * Sets the flag before reading anything, so calculateProcess runs this only once. Element 1 of
    * a process vector is taken as its upstream point and element 2 as its downstream point.
    */
   void initialize()
   {
   isInitialized=true;
   String []args = new String[2];
   Vector vProp;      
   args[0]="process";
   args[1]=gasProcess;
   vProp = proj.getProperties(args);
   // on recherche l'amont, le point et le corps
   String aval=(String)vProp.elementAt(2);
   amontAir=new PointThopt(proj,aval);	   
   String amont=(String)vProp.elementAt(1);
   inletAir=new PointThopt(proj,amont);	   
   args[1]=waterProcess;
   vProp = proj.getProperties(args);
   String amontWater=(String)vProp.elementAt(1);
   amontProduit=new PointThopt(proj,amontWater);
   args[1]=mainProcess;
   vProp = proj.getProperties(args);
   String amontOut=(String)vProp.elementAt(2);
   avalAir=new PointThopt(proj,amontOut);  
   }
   
   /**
    * Gas and water branches must be sorted by checkConsistency before initialize reads them. When
    * the structure is not built, the method stops before any calculation.
    */
   public void calculateProcess()
   {
   double corrFact;
   Vector vProp,vComp;
   // création et remplissage de la structure du mélangeur
   getMixerStructure();
   checkConsistency();
   if (!isInitialized) initialize();
   if (!isBuilt) return;
   String []args = new String[2];

   args[0]="process";
   args[1]=gasProcess;
   vProp = proj.getProperties(args);
   // on recherche l'amont, le point et le corps
   String amont=(String)vProp.elementAt(2);
   // on recherche les prop du point
   Double val=(Double)vProp.elementAt(4);
   // Element 4 of the gas process is the heat supplied, used only for the report and the kJ-per-kg
   // ratio.
   double heatingNeed=val.doubleValue();
   getPointProperties(amont);
   getSubstProperties(nomCorps);
   double M = Msubst;
   Double f=(Double)vProp.elementAt(3);
   double flow=f.doubleValue();
   vComp=lecorps.getGasComposition();
   // recopie la composition du gaz d'entrée dans le gaz de sortie
   outletGasSubstance.updateGasComposition(vComp);
   double fractH2O=Util.molarComp(vComp, "H2O");
   // Converts the molar water fraction to kg water per kg dry gas. For example, with fractH2O 0.02
   // and M_secpoint 28.96, this gives 0.02*18.01528/28.96/0.98 ≈ 0.0127.
   double inlet_w=fractH2O*18.01528/M_secpoint/(1.-fractH2O);
   // Dry-gas flow: 10 kg/s of moist gas at w 0.0127 gives about 9.875 kg/s.
   flow_as=flow/(1.+inlet_w);
   getPointProperties(amont);
   updatepoint(inletAir.name, false, 0, false, 0, false, 0,true,"setW and calculate q'", inlet_w);
   double inletT=Tpoint;
   double waterOutT=0., outletFlow=0., DeltaQprime=0., haval=0.; 
   // cp du produit en fonction de l'humidité du produit (0.07 cp de la matière sèche) 
   corrFact=Util.lit_d(extractedProductFraction.getText())/100.*0.07;
   dryMatterCp=Util.lit_d(dryMatterCp_value.getText());
   waterAdded=waterFlow*(1-corrFact); 
   outletFlow=waterAdded+flow;
   double outletWaterFlow=outletFlow-flow_as;
   // This local outlet_w is what the solver and the report use; the field of the same name is not
   // set here.
   double outlet_w=outletWaterFlow/flow_as;
   updatepoint(gasPoint, false, 0, false, 0, false, 0,true,"setW and calculate q'", inlet_w);
   getPointProperties(gasPoint);
   // enthalpie du produit injecté
   qPrimeAmont=QPrimepoint;
   // Adds the injected water's enthalpy per kg of dry gas to the gas enthalpy read just above from
   // gasPoint.
   double qPrimeAval=qPrimeAmont+waterAdded/flow_as*waterH;
   System.out.println ("qPrimeAval "+qPrimeAval);
   System.out.println ("flow_as "+flow_as+" waterFlow "+waterFlow);
   System.out.println ("outletFlow "+outletFlow+" outlet_w "+outlet_w+" waterT "+waterT);
   ////// recherche de la température de l'air en sortie  du sécheur ///////     
   double enthalpyRequired=(QPrimepoint-qPrimeAmont)*flow_as;
   System.out.println ("qPrimeAval "+qPrimeAval+" enthalpyRequired "+enthalpyRequired);
   // Copies these values into fields because f_dicho cannot receive them as arguments.
   w2=outlet_w;
   qprime2=qPrimeAval;
   // The outlet temperature is the root of f_dicho for the key "qprime2", with 300. and 450.
   // passed as bounds and 0.01 as tolerance.
   outletT=Util.dicho_T(this,0.,outlet_w,"qprime2",300.,450.,0.01);
   updatepoint(outletPoint,false, 0,false,0.,false,0,true,"modHum",0);
   // tableaux des transfos et des points des branches
   vTransfo = new Vector[nBranches + 1];
   vPoints=new Vector[nBranches + 1];
   setupVector(gasProcess, gasPoint, 0, flow, inletT, gasP, 0);
   setupVector(waterProcess, waterPoint, 1, waterFlow, waterT, gasP, 0.);
     setupVector(mainProcess,outletPoint,2,outletFlow,outletT,gasP, 0.);
   
   updateMixer(vTransfo,vPoints,outletT,haval);
   outletGasSubstance.CalcPropCorps(outletT,gasP,1.);
   Vector vProp2=outletGasSubstance.getSubstProperties();
   Double val2=(Double)vProp2.elementAt(3);
   Vpoint=val2.doubleValue();
   // Volume flow is mass flow times specific volume, taken from element 3 of the outlet substance
   // state.
   double volOutletFlow=outletFlow*Vpoint;
   // débit de sortie aux conditions normales
   outletGasSubstance.CalcPropCorps(273.15,101325/100000.,1.);
   vProp2=outletGasSubstance.getSubstProperties();
   val2=(Double)vProp2.elementAt(3);
   Vpoint=val2.doubleValue();
   double normOutletFlow=outletFlow*Vpoint;
   // flux entrée conditions amont
   inletGasSubstance.CalcPropCorps(inletAir.T,gasP,1.);       
   vProp2=inletGasSubstance.getSubstProperties();
   Vpoint=inletGasSubstance.getState()[3];
   double volFlow=flow*Vpoint;
   inletGasSubstance.CalcPropCorps(273.15,101325/100000.,1.);      
   inletGasSubstance.getSubstProperties();
   Vpoint=inletGasSubstance.getState()[3];
   double normFlow=flow*Vpoint;
   // Heat supplied per kg of water carried into the gas. A zero water flow makes this infinite or
   // NaN.
   double ratio=heatingNeed/waterAdded;
  
   copyField.setText(
      "% matière sèche\t"+extractedProductFraction.getText()+ligne
      +"p (bar)\t"+Util.aff_d(gasP)+ligne
      +"T eau (°C)\t"+Util.aff_d(waterT-273.15)+ligne
      +"T air entrée (°C)\t"+Util.aff_d(inletAir.T-273.15)+ligne 
      +"T air entrée atomiseur (°C)\t"+Util.aff_d(inletT-273.15)+ligne
      +"T air sortie (°C)\t"+Util.aff_d(outletT-273.15)+ligne 
      +"débit eau (kg/s)\t"+Util.aff_d(waterFlow)+ligne
      +"débit air entrée (kg/s)\t"+Util.aff_d(flow)+ligne
      +"débit air entrée (m3/s)\t"+Util.aff_d(volFlow)+ligne
      +"débit air entrée(Nm3/s)\t"+Util.aff_d(normFlow)+ligne
      +"débit air entrée (m3/h)\t"+Util.aff_d(volFlow*3600)+ligne
      +"débit air entrée (Nm3/h)\t"+Util.aff_d(normFlow*3600)+ligne
      +"débit air sortie (kg/s)\t"+Util.aff_d(outletFlow)+ligne
      +"débit air sortie (m3/s)\t"+Util.aff_d(volOutletFlow)+ligne
      +"débit air sortie (Nm3/s)\t"+Util.aff_d(normOutletFlow)+ligne
      +"débit air sortie (m3/h)\t"+Util.aff_d(volOutletFlow*3600)+ligne
      +"débit air sortie (Nm3/h)\t"+Util.aff_d(normOutletFlow*3600)+ligne
      +"humidité spécifique sortie (kg/kg)\t"+Util.aff_d(outlet_w)+ligne
      +"enthalpie spécifique sortie (kJ)\t"+Util.aff_d(qPrimeAval)+ligne
      +"Chaleur fournie (kW)\t"+Util.aff_d(heatingNeed)+ligne
      +"ratio KJ/KG d'eau évacué\t"+Util.aff_d(ratio)+ligne
      );
   }
     
   public String getClassDescription()
   {
     return "wdrying tower model"+"\n"+
       "inlet mixer"+"\n\n"+                          
       "author : J. Dupont  february 2014";
   }

/**
 * Residual for the outlet-temperature search. It sets the outlet point to T, restores humidity w2,
 * then compares the gas enthalpy with qprime2 minus the heat carried off by the dried product. For
 * example, with dryMatterCp 55, waterAdded 1, T 353.15 and fraction 40, productEnthalpy is
 * 55*1*80*0.4 = 1760. Any key other than "qprime2" returns 0.
 */
public double f_dicho(double T,double P,String fonc)
{
if (fonc.equals("qprime2"))
   {updatepoint(outletPoint,true,T,false,0,false,0,false,"",0);
   updatepoint(outletPoint,false,0,false,0,false,0,true,"setW and calculate q'",w2);
   getPointProperties(outletPoint);
   // prend en compte l'enthalpie du produit
   // QPrimepoint par kg de gaz sec
   productEnthalpy=dryMatterCp*waterAdded*(T-273.15)*Util.lit_d(extractedProductFraction.getText())/100.; 
   // Zero when the enthalpy balance per kg of dry gas is met; the sign tells the solver which side
   // of T to search.
   double diff=(qprime2-productEnthalpy/flow_as)-QPrimepoint; 
   System.out.println ("QPrimepoint "+QPrimepoint+" diff "+diff+" T "+T+" productEnthalpy "+productEnthalpy);
   return diff;
   }
else return 0;
}

/**
 * Identifies which branch carries gas and which carries water, then reads the water flow,
 * temperature and enthalpy and the outlet point. isBuilt is cleared when there are not exactly two
 * branches, or when either role is still empty after the loop.
 */
private void checkConsistency()
{
   String [] args= new String [2];
   Vector vProp ,vBranch[] = new Vector[2];
   String aval,nom;
   isBuilt=true;
   gasProcess="";
   waterProcess="";
   if (nBranches==2)
   {
   for (int j=0;j<nBranches;j++) 
      {		   
      args[0]="process";
      args[1]=nomBranche[j];
      vBranch[j] = proj.getProperties(args);
      aval=(String)vBranch[j].elementAt(2); 
      getPointProperties(aval);
      lecorps.CalcPropCorps(Tpoint,Ppoint,1.);
      getSubstProperties(nomCorps);
      nom=nomCorps;
      // A typeSubst 4 branch without both N2 and O2 is assigned to neither role and shows no
      // message here; it is caught by the empty-name check below.
      if (typeSubst==4) 
	 {
	 Vector vComp=lecorps.getGasComposition();
         if (Util.contains(vComp,"N2") && Util.contains(vComp,"O2")) 
	    {
            // If both branches qualify as gas, the second overwrites the first and waterProcess
            // stays empty, so isBuilt becomes false.
            gasProcess=nomBranche[j];
	    gasPoint=aval;
	    System.out.println ("gasProcess "+this.gasProcess+" gasPoint "+this.gasPoint);
	    gasP=Ppoint;
	    hamont=Hpoint;
	    inletGasSubstance=lecorps;
	    }	
	 }
      else if (nom.equals(resIntTh_fr.getString("eau"))) 
	      {
	      waterProcess=nomBranche[j];
	      waterPoint=aval;
	      } 
      else 
	 {
	 String msg="Error: the one of inlet substances is inadequate";
	 JOptionPane.showMessageDialog(me,msg);
	 }
      }
   if (gasProcess.equals("") || waterProcess.equals("") )
      {
      String msg="Error on at least one of the branch substances";
      JOptionPane.showMessageDialog(me,msg);
      isBuilt=false;
      }
   }
   else
      {
      String msg="Error on the number of branches which is "+nBranches+" instead of 2";
      JOptionPane.showMessageDialog(me,msg);
      isBuilt=false;
      }
   // récupère les caractéristiques de l'eau en entrée et le point de sortie
   args=new String[2];
   args[0]="process";
   args[1]=waterProcess;
   vProp = proj.getProperties(args);
   Double f=(Double)vProp.elementAt(3);
   waterFlow=f.doubleValue();
   aval=(String)vProp.elementAt(2);
   getPointProperties(aval);
   waterT=Tpoint;
   waterH=Hpoint;
   args[0]="process";
   args[1]=mainProcess;
   Vector vPropMain=proj.getProperties(args);
   aval=(String)vPropMain.elementAt(2);
   getPointProperties(aval);
   outletPoint=aval;
   // The outlet substance is whatever lecorps refers to after reading the main process's
   // downstream point.
   outletGasSubstance=lecorps;
}

   /**
    * Keys absent from the line leave the corresponding field at its current text.
    */
   public void readCompParameters(String ligne_data) 
   {String valeur;
   valeur = Util.extr_value(ligne_data,"extractedProductFraction");
   if (valeur!=null) extractedProductFraction.setText(valeur);
   valeur = Util.extr_value(ligne_data,"dryMatterCp_value");
   if (valeur!=null) dryMatterCp_value.setText(valeur);
   }

   /**
    * Writes the same two keys that readCompParameters reads, each followed by tab.
    */
   public String saveCompParameters() 
   {
   String h="extractedProductFraction="+extractedProductFraction.getText()+tab
      +"dryMatterCp_value="+dryMatterCp_value.getText()+tab;
   return h;
   }

}
