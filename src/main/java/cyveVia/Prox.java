package cyveVia;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import rg.thopt.ComposantExt;

/**
 * process class for preferentiel oxydation (PROX) reactor
 */
public class Prox extends ExtProcess
{
  JLabel JLabel2 = new JLabel(); //information sur le ratio O2/CO - conditions de fonctionnement
  JLabel JLabel3 = new JLabel(); //information sur xi1, xi2 et le CO en sortie
  JLabel JLabel4 = new JLabel(); //information sur les flux de H2 en entrée et en sortie
    
  JLabel JLabel1 = new JLabel(); // XI
  JTextField xi_value = new JTextField(); // saisie du taux de réaction
  JLabel JLabel5 = new JLabel(); // XI2
  JTextField xi2_value = new JTextField(); // saisie du taux de réaction    

	// --- infos composant entrée du processus ---
	double Tamont;
	double Taval;
	double Pamont;
	double Paval;
	double Hamont; // Enthalpie du gaz à l'entree

  Vector inputComp; //composition du gaz d'entrée
  Vector outputComp; //composition du gaz de sortie
  
  /**
   * Molar flows in mol/s, overwritten with outlet values by calculateProcess.
   */
  double Fh2, Fco2, Fh2o, Fn2, Fch4, Fco, Fo2, F0, Ftot, Fcoin, Fo2in, FAr; // flux molaires en mol/s
  double xi1;
  double xi2;
  double O2CO;
  
  public Prox()
  {
    super();

    JPanel1.setLayout(null);
    JPanel1.setBounds(0,0,400,300);

    JLabel1.setText("xi");
    JLabel1.setForeground(Color.blue);
    JPanel1.add(JLabel1);
    JLabel1.setBounds(0 ,0,60,20);

    JPanel1.add(xi_value);
    xi_value.setBounds(164,0,124,20);
    // Default reaction extents, read again on every calculation.
    xi_value.setText("0.99");

    JLabel5.setText("xi2");
    JLabel5.setForeground(Color.blue);
    JPanel1.add(JLabel5);
    JLabel5.setBounds(0 ,24,60,20);

    JPanel1.add(xi2_value);
    xi2_value.setBounds(164,24,124,20);
    xi2_value.setText("0.98");        
    
    JLabel2.setText("");
    JPanel1.add(JLabel2);
    JLabel2.setBounds(0,48,400,20);
    
    JLabel3.setText("");
    JPanel1.add(JLabel3);
    JLabel3.setBounds(0,72,400,20);
    
    JLabel4.setText("");
    JPanel1.add(JLabel4);
    JLabel4.setBounds(0,96,400,20);

    type = getCompType();

    // les différents types de refroidisseurs (thermocoupleur)
    thermoCouplerTypes = new String[1];
    thermoCouplerTypes[0] = "water cooling";
  }

  //************************
  // Les methodes standards de ce composant
  //************************

  /**
   * return the default process type
   */
  public String getType()
  {
    return "PROX";
  }

  /**
   * return the process subtype
   */
  public String getCompType()
  {
    return "PROX";
  }

  /**
   * return the component description
    */
  public String getClassDescription()
  {
    return
"Prox reactor (without thermocoupler)"
+"\n\nauthor : A. Durand, B. Lefebvre  march 2005"
+"\n\nRef : ??";
  }

  public void init()
  {
    calculateProcess();
  }
  
  /**
   * performs the process calculation this method returns the value of the pressure
   * at the process output
   */
  public void calculateProcess()
  {
    // --- lectures des données du processus ---
    String[] args = new String[2];
    args[0] = "process";
    args[1] = ((ComposantExt)tfe).getCompName();
    Vector vProp = proj.getProperties(args);

    // access to inlet point properties
    Double f = (Double)vProp.elementAt(3);
    // Property layout: index 1 is the inlet point name, 2 the outlet point name, 3 the flow.
    double flow = f.doubleValue();

    String amont = (String)vProp.elementAt(1);
    String aval = (String)vProp.elementAt(2);

    getPointProperties(amont);
    Tamont = this.Tpoint; // temperature amont
    Pamont = this.Ppoint; // pression amont
    Hamont = this.Hpoint; // Enthalpie massique amont

    // access to substance data
    getSubstProperties(nomCorps);
 
    // F0 est le flux de matière totale en mol/s
    F0 = flow/this.Msubst;

    if (typeSubst==4) // LE CORPS EST UN GAZ
    {
      inputComp=lecorps.getGasComposition();

      //Flux de chaque espèce
      Fh2=F0*Util.molarComp(inputComp,"H2");
      Fco2=F0*Util.molarComp(inputComp,"CO2");
      Fh2o=F0*Util.molarComp(inputComp,"H2O");
      Fch4=F0*Util.molarComp(inputComp,"CH4 ` m\u00E9thane");
      Fn2=F0*Util.molarComp(inputComp,"N2");
      Fco=F0*Util.molarComp(inputComp,"CO");
      Fo2=F0*Util.molarComp(inputComp,"O2");        
      FAr=F0*Util.molarComp(inputComp,"Ar");        
    
      // Double division: no CO gives Infinity or NaN here, not an exception; it only shows up in
      // JLabel2.
      O2CO = Fo2/Fco;
      System.out.println("Fh2 entrée prox : "+Fh2);  
      if (Fco*Fo2!=0.0) //on a du CO et de l'O2 catalytique
      {
        // CO + 1/2 O2 -> CO2 needs at least 0.5 mol O2 per mol CO, the limit also shown in
        // JLabel2.
        if (Fo2>=Fco*0.5) // assez d'O2 pour avoir la couverture maximale
        {
          Fcoin = Fco; //flux de CO à l'entrée du catalyseur
          Fo2in = Fo2; //flux d'O2 à l'entrée du catalyseur
           
          xi1 = Util.lit_d(xi_value.getText()); 
          xi2 = Util.lit_d(xi2_value.getText());            
       
          //Flux des Espèces après catalyse
          Fh2 =Fh2-2*xi2*(Fo2-xi1*0.5*Fco) ;
          Fco2=Fco2+xi1*Fco;
          Fh2o=Fh2o+2*xi2*(Fo2-xi1*0.5*Fco) ;
          Fo2 = (Fo2-xi1*0.5*Fco) * (1-xi2);
          Fco=Fco*(1-xi1);
            
          Ftot=(Fh2+Fco2+Fh2o+Fch4+Fn2+Fco+Fo2+FAr);
          System.out.println("Fh2 sortie prox : "+Fh2);
        }
        else // pas assez d'oxygène dans le mélange
        {
          String msg = "Error PROX: the inlet gas does not include enought O2";
          JOptionPane.showMessageDialog(tfe,msg);
          return;
        }
      }
      else // le mélange entrant n'inclut pas de CO ou d'O2
      {
        String msg = "Error PROX: the inlet gas does not include CO or O2";
        JOptionPane.showMessageDialog(tfe,msg);
        return;
      }
    }//fin gaz
    else
    {
      String msg = "Error PROX: the inlet substance is not a compound gas";
      JOptionPane.showMessageDialog(tfe,msg);
      return;
    }
    
    //Nouvelles fractions molaires après la catalyse!!!!
    
      double xH2 = Fh2/Ftot;
      double xCO2 = Fco2/Ftot;
      double xH2O = Fh2o/Ftot;
      double xN2 = Fn2/Ftot;
      double xCH4 = Fch4/Ftot;
      double xCO = Fco/Ftot;
      double xO2 = Fo2/Ftot;
      double xAr = FAr/Ftot;
            
            
      //Construction du vecteur outpuComp
            
      outputComp = new Vector();
      int nComp = 8;
      // O2 is dropped from the list when fully consumed; Comp, fracMol and fracMass must keep the
      // same indices.
      if (xO2 == 0.0) nComp = 7;
      String[] Comp = new String[nComp];
      Double[] fracMol = new Double[nComp];
      Double[] fracMass = new Double[nComp];

      Comp[0] = "H2";
      Comp[1] = "CO2";
      Comp[2] = "H2O";
      Comp[3] = "CH4 ` m\u00E9thane";
      Comp[4] = "N2";
      Comp[5] = "CO";
      Comp[6] = "Ar";
      if (xO2 != 0.0) Comp[7] = "O2";

      fracMol[0] = new Double(xH2);
      fracMol[1] = new Double(xCO2);
      fracMol[2] = new Double(xH2O);
      fracMol[3] = new Double(xCH4);
      fracMol[4] = new Double(xN2);
      fracMol[5] = new Double(xCO);
      fracMol[6] = new Double(xAr);
      if (xO2 != 0.0) fracMol[7] = new Double(xO2);

      fracMass[0] = new Double(xH2);
      fracMass[1] = new Double(xCO2);
      fracMass[2] = new Double(xH2O);
      fracMass[3] = new Double(xCH4);
      fracMass[4] = new Double(xN2);
      fracMass[5] = new Double(xCO);
      fracMass[6] = new Double(xAr);
      if (xO2 != 0.0) fracMass[7] = new Double(xO2);

      // Layout: component count, names, molar fractions, mass fractions, then 1.0.
      outputComp.addElement(new Integer(nComp));
      outputComp.addElement(Comp);
      outputComp.addElement(fracMol);
      outputComp.addElement(fracMass);
      outputComp.addElement(new Double(1.));
      
      
    //Définition du fluide de sortie et du point de sortie
    getPointProperties(aval);
    getSubstProperties(nomCorps);
    // The outlet point must carry the new composition before setupPointAval.
    lecorps.updateGasComposition(outputComp);
    ((ComposantExt)tfe).setupPointAval(this.getProperties());

    // Divided by F0, so per mole of inlet mixture. With xi2=1 it reduces to (Fcoin*xi1*282.7 +
    // Fo2in*240.65)/F0.
    double Q_mol = (Fcoin*xi1*282.7+(Fo2in-(1-xi2)*(2*Fcoin-Fcoin*xi1))*240.65)/F0 ; //flux de chaleur dégagée en kJ/mol
    // Example: Q_mol=2 and Msubst=20 give 100.
    double Q_mass =  Q_mol/Msubst*1000 ; //flux de chaleur dégagée en kJ/kg
    double h_out =Hamont + Q_mass;
    // The outlet stays at inlet temperature; the released heat goes to the water cooling as
    // -Q_mass*flow.
    Tpoint=Tamont;
    
    double temp_coupl = Tamont;

    this.updateThermoCoupler("water cooling",temp_coupl,Tamont,-Q_mass*flow,flow,true,10.0);
    
    // Properties are read again after the thermocoupler update, before the outlet point is set a
    // second time.
    getSubstProperties(nomCorps);
   
    ((ComposantExt)tfe).setupPointAval(this.getProperties());
      
    JLabel2.setText("ratio O2/CO = "+Util.aff_d(O2CO,2)+"  ;  limite inférieure théorique: O2/CO =0.5"); //information sur les conditions de fonctionnement
    JLabel3.setText("xi1 = "+Util.aff_d(xi1,4)+"              xi2 = "+Util.aff_d(xi2,4)+ " ; CO_out="+Util.aff_d(xCO*1e6,1)+" ppm"); //information sur les conditions de fonctionnement
    // Inlet H2 flow is recomputed from inputComp because Fh2 now holds the outlet value.
    JLabel4.setText("F_H2_in="+Util.aff_d(F0*Util.molarComp(inputComp,"H2"),5)+" mol/s ; F_H2_out="+Util.aff_d(Ftot*xH2,5)+" mol/s"); //information sur les conditions de fonctionnement
    
  }

  // --- saving/restoring functions for this type of process

  /**
   * restores the process characteristics from a saved line
   */
  public void readCompParameters(String ligne_data)
  {
    // A missing key leaves the field at its current value.
    String valeur = Util.extr_value(ligne_data,"xi_value");
    if (valeur!=null) xi_value.setText(valeur);
    
    valeur = Util.extr_value(ligne_data,"xi2_value");
    if (valeur!=null) xi2_value.setText(valeur);        
  }

  /**
   * return the process characteristics as a string for a future restore operation
   */
  public String saveCompParameters()
  {
    String h="";

    // Key names must match those read in readCompParameters.
    h+="xi_value="+xi_value.getText()+tab;
    h+="xi2_value="+xi2_value.getText()+tab;

    return h;
  }

}
