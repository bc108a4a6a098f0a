/*
 * Drives a heat-pump cycle held in an external thermodynamic project. A Swing window takes an
 * outdoor air temperature and a flow coefficient, and calculate() moves the air temperature in 20
 * steps from the project's current value to the new one. At each step, linear laws in the air
 * temperature (°C) give the heating water temperature and the cold and hot pinches, which fix the
 * evaporating and condensing saturation pressures written into named project points. A
 * volumetric-efficiency law sets the evaporator flow and a clamped law of the pressure ratio sets
 * the compressor efficiency; the project is then recalculated, and compressor power, heat
 * delivered and COP are read back into read-only fields. init() binds the points and fluid and
 * must run first, and setParameters/getValues let another caller set inputs and read a
 * tab-separated result row.
 */
package cyveVia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;

import rg.corps.Corps;

/************************************************
* Simulate the cycle of a heat pump
* Ext temp varies
*
* some hypothesis :
* T4 = Text - pinch
* T3a = Tch + pinch
*
* Launch thopt calculations to get compressor power
************************************************/
public class PilotePAC_f_Text extends ExtPilot implements Emulable {
	/**
	 * Set by init(); calculate() and the slider handler test it so the project points exist before
	 * they are used.
	 */
	boolean isInitialized=false;
	boolean isBuilt=false;

	String[] composant;
  String[] nomComposant;

  String condenserName="";
  String expansionName="";
  String compressorName="";
  String expansionValveName="";
  String desuperheaterName="";
  String evaporatorName="";

	double Tchauff;
	/**
	 * Air temperature in kelvin for the current ramp step; it is also written to the project's
	 * outdoor air point.
	 */
	double Tair;
	double N_rot;
	double coldPinch;
	double hotPinch;
	double Pcompr;
	/**
	 * Mass flow computed from K_flow, the volumetric efficiency and the suction specific volume;
	 * it is sent to the evaporator and reported by getValues().
	 */
	double m_compr;
	double eta_c;
	/**
	 * Handles on the project's named state points, created by init().
	 */
	PointThopt T1Point;
	PointThopt T2Point;
	PointThopt T3aPoint;
	PointThopt T3Point;
	PointThopt T4Point;
	PointThopt TairPoint;
	PointThopt TheatPoint;
	Corps refrig;

  // parametres du modele de machine
  // parametres volumetrique  -------------------------

  //  coeff  de  debit     K_flow  
  double K_flow = 0.03;


  // polynome  ---------
	double c3 = 0.00739;
	double c2 = -0.126576;
	double c1 = 29.247459;

// pincements froid et chaud en fonction de Tair -------------------
double  aColdPinch=9.0;	
double  bColdPinch=0.2;
double  aHotPinch=12.0;	
double  bHotPinch=0.2;
// temperature de chauffage en fonction de Tair
double  aTchauff=52.0;	
/**
 * Heating water law Tchauff(°C) = 52 - 0.6 * Tair(°C), giving 64 °C at -20 °C air and 52 °C at 0
 * °C.
 */
double  bTchauff=-0.6;	

//  ************************
//  Modeles du comportement du compresseur
//modeles  eta_isentr et eta_vol
	double K1 = 0.65;
	/**
	 * Coefficients of eta_c = K3/RC² + K2/RC + K1, which calculate() clamps to 0.5..0.9; RC = 4
	 * gives -0.875 + 0.875 + 0.65 = 0.65.
	 */
	double K2 = 3.5;
	double K3 = -14.0;
	
	/**
	 * Volumetric efficiency lambda_v = a0_v + alpha_v * RC, so RC = 4 gives 0.85 - 0.04 = 0.81.
	 */
	double a0_v = 0.85;
	double alpha_v = -0.01;
  double A,B,C;       
			 
  double RCE = 0.;
  double RCD = 3.122155;
  double RCC = -0.001555;
  double RCB = 0.146048;
  double RCA = 1.190024;

  double TIT_max = 1350.0;
  double TIT_min = 400.0;

   /**
    * Lays out the frame with absolute bounds under a null layout, seeds the air temperature with
    * -20 and K_flow with 0.03, makes the result fields read-only, and wires the window, button and
    * slider listeners.
    */
   public PilotePAC_f_Text() {
		super();
		setTitle("Simulateur de pompe à chaleur");
		getContentPane().setLayout(null);
				  this.setSize(382,628);
  this.setVisible(false);

	JLabel1.setText("température air (°C)");
	getContentPane().add(JLabel1);
	JLabel1.setBounds(24,60,156,24);
	        tair_value.setText("-20");
	        getContentPane().add(tair_value);
	        tair_value.setBounds(192,60,96,24);
	
	tair_value.setSelectionColor(new Color(204,204,255));
	tair_value.setSelectedTextColor(Color.black);
	tair_value.setCaretColor(Color.black);
	tair_value.setDisabledTextColor(new Color(153,153,153));
																				 
JLabel15.setText("Coefficient de débit");
	this.getContentPane().add(JLabel15);
	JLabel15.setBounds(24,80,156,24);
	K_flow_value.setText("0.03");
	this.getContentPane().add(K_flow_value);
	K_flow_value.setBounds(192,80,96,24);
	K_flow_value.setSelectionColor(new Color(204,204,255));
	K_flow_value.setSelectedTextColor(Color.black);
	K_flow_value.setCaretColor(Color.black);
	K_flow_value.setDisabledTextColor(new Color(153,153,153));
	
	JLabel3.setText("P chauffage (kW)");
	getContentPane().add(JLabel3);
	JLabel3.setForeground(Color.red);
	JLabel3.setBounds(24,303,156,24);
	        getContentPane().add(Qheater_value);
	        Qheater_value.setForeground(Color.red);
	        Qheater_value.setBounds(192,303,96,24);
	Qheater_value.setSelectionColor(new Color(204,204,255));
	Qheater_value.setSelectedTextColor(Color.black);
	Qheater_value.setCaretColor(Color.black);
	Qheater_value.setDisabledTextColor(Color.lightGray);
	Qheater_value.setEditable(false);
	
	
	JLabel14.setText("Pcond (bar)");
	getContentPane().add(JLabel14);
	JLabel14.setBounds(24,444,156,24);
        P3_value.setText("17");
	getContentPane().add(P3_value);
	P3_value.setBounds(192,444,96,24);
	P3_value.setSelectionColor(new Color(204,204,255));
	P3_value.setSelectedTextColor(Color.black);
	P3_value.setCaretColor(Color.black);
	P3_value.setDisabledTextColor(new Color(153,153,153));
	P3_value.setEditable(false);

	JLabel2.setText("eta_c");
	getContentPane().add(JLabel2);
	JLabel2.setBounds(24,516,156,24);
        eta_c_value.setText("0.8");
	getContentPane().add(eta_c_value);
	eta_c_value.setBounds(192,516,96,24);
	eta_c_value.setSelectionColor(new Color(204,204,255));
	eta_c_value.setSelectedTextColor(Color.black);
	eta_c_value.setCaretColor(Color.black);
	eta_c_value.setDisabledTextColor(new Color(153,153,153));
	eta_c_value.setEditable(false);

	JLabel4.setText("COP");
	getContentPane().add(JLabel4);
	JLabel4.setForeground(Color.red);
	JLabel4.setBounds(24,336,156,24);
	eta_value.setSelectionColor(new Color(204,204,255));
	eta_value.setSelectedTextColor(Color.black);
	eta_value.setCaretColor(Color.black);
	eta_value.setDisabledTextColor(Color.lightGray);
	eta_value.setEditable(false);
	getContentPane().add(eta_value);
	eta_value.setForeground(Color.red);
	eta_value.setBounds(192,336,96,24);
	          JLabel9.setText("P compr. (kW)");
	          JLabel9.setForeground(Color.red);
	          getContentPane().add(JLabel9);
	JLabel9.setBounds(24,270,156,24);
	puissance_value.setForeground(Color.red);
	puissance_value.setSelectionColor(new Color(204,204,255));
	puissance_value.setSelectedTextColor(Color.black);
	puissance_value.setCaretColor(Color.black);
	puissance_value.setDisabledTextColor(new Color(153,153,153));
	        puissance_value.setEditable(false);
	        getContentPane().add(puissance_value);
	        puissance_value.setBounds(192,270,96,24);

	JLabel6.setText("P évaporation (bar)");
	getContentPane().add(JLabel6);
	JLabel6.setBounds(24,408,156,24);
	        getContentPane().add(Pevap_value);
	        Pevap_value.setBounds(192,408,96,24);
	Pevap_value.setSelectionColor(new Color(204,204,255));
	Pevap_value.setSelectedTextColor(Color.black);
	Pevap_value.setCaretColor(Color.black);
	Pevap_value.setDisabledTextColor(Color.lightGray);
	Pevap_value.setEditable(false);
	bCalculate.setText("Calculer");
	bCalculate.setActionCommand("Calculate ");
	getContentPane().add(bCalculate);
	bCalculate.setBounds(100,170,250,48);
	JLabel13.setText("adresse IP");
	getContentPane().add(JLabel13);
	JLabel13.setBounds(130,230,70,24);
	IP_value.setSelectionColor(new Color(204,204,255));
	IP_value.setSelectedTextColor(Color.black);
	IP_value.setCaretColor(Color.black);
	IP_value.setDisabledTextColor(Color.lightGray);
	        IP_value.setBounds(200,225,80,24);
	        getContentPane().add(IP_value);
	JLabel10.setText("Simulateur de pompe à chaleur");
	getContentPane().add(JLabel10);
	JLabel10.setForeground(Color.blue);
	JLabel10.setFont(new Font("Dialog", Font.BOLD, 18));
	JLabel10.setBounds(12,0,348,24);
	JLabel11.setText("T chauffage (°C)");
	getContentPane().add(JLabel11);
	JLabel11.setForeground(Color.red);
	JLabel11.setBounds(24,372,156,24);
	Tchauff_value.setSelectionColor(new Color(204,204,255));
	Tchauff_value.setSelectedTextColor(Color.black);
	Tchauff_value.setCaretColor(Color.black);
	Tchauff_value.setDisabledTextColor(Color.lightGray);
	        Tchauff_value.setEditable(false);
	        getContentPane().add(Tchauff_value);
	        Tchauff_value.setForeground(Color.red);
	        Tchauff_value.setBounds(192,372,96,24);
	        JLabel5.setText("T2 (°C)");
	        getContentPane().add(JLabel5);
	        JLabel5.setBounds(24,480,156,24);
	        t2_value.setText("1,5");
	        t2_value.setSelectionColor(new Color(204,204,255));
	        t2_value.setSelectedTextColor(Color.black);
	        t2_value.setCaretColor(Color.black);
	        t2_value.setDisabledTextColor(new Color(153,153,153));
	        t2_value.setEditable(false);
	        getContentPane().add(t2_value);
	        t2_value.setBounds(192,480,96,24);
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
			SymAction lSymAction = new SymAction();
			bCalculate.addActionListener(lSymAction);
			SymMouse aSymMouse = new SymMouse(this);
			tempSlider.addMouseListener(aSymMouse);
			// The IP field and its label are taken off the pane right after being added, so the
			// window shows no IP entry.
			getContentPane().remove(IP_value);
			getContentPane().remove(JLabel13);
						super.type="PAC f(Text)";
	}
	public String getClassDescription() {
		return "pilote de pompe à chaleur avec serveur\n\nauthor : J. Martin juillet 2012";
	}
	public void setVisible(boolean b) {
		if(b)setLocation(50,50);
		super.setVisible(b);
	}
	/**
	 * After the peer exists, enlarges the frame by its insets and shifts each content component by
	 * the left and top insets, so the constructor's absolute bounds stay inside the border.
	 */
	public void addNotify() {
		// Size is read before super.addNotify(), while it still holds the content size set in the
		// constructor.
		Dimension size = getSize();
		super.addNotify();

		// Later addNotify calls return here, so components are never shifted twice.
		if (fComponentsAdjusted) return;

		// Adjust components according to the insets
		Insets ins = getInsets();
		setSize(ins.left + ins.right + size.width,ins.top + ins.bottom + size.height);
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(ins.left,ins.top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

		boolean fComponentsAdjusted = false;
	/**
	 * Disposes the frame only when the closing event comes from the pilot window it was built
	 * with.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter {
		final PilotePAC_f_Text pilote;
		SymWindow(PilotePAC_f_Text pilote) {
			this.pilote=pilote;
		}
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == pilote) pilote.PiloteFrigoServer_WindowClosing(event);
		}
	}

	void PiloteFrigoServer_WindowClosing(java.awt.event.WindowEvent event) {
		dispose();
	}
	JLabel JLabel1 = new JLabel();
		public JTextField tair_value = new JTextField();
	JLabel JLabel2 = new JLabel();
	JTextField eta_c_value = new JTextField();
	JLabel JLabel3 = new JLabel();
	JTextField Qheater_value = new JTextField();
	JLabel JLabel6 = new JLabel();
	JTextField Pevap_value = new JTextField();
	JLabel JLabel4 = new JLabel();
	JTextField eta_value = new JTextField();
	JButton bCalculate = new JButton();
	JLabel JLabel10 = new JLabel();
	JTextField puissance_value = new JTextField();
	JTextField N_value = new JTextField();
	JLabel JLabel8 = new JLabel();
	JLabel JLabel9 = new JLabel();
	JLabel JLabel11 = new JLabel();
	JTextField Tchauff_value = new JTextField();
	JSlider tempSlider = new JSlider();
	JLabel JLabel5 = new JLabel();
	JTextField t2_value = new JTextField();
	JLabel JLabel7 = new JLabel();
	JLabel JLabel12 = new JLabel();
	JTextField IP_value = new JTextField();
	JLabel JLabel13 = new JLabel();
	JTextField P3_value = new JTextField();
	JLabel JLabel14 = new JLabel();
	JTextField K_flow_value=new JTextField(); 
	JLabel JLabel15=new JLabel();

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == bCalculate) bCalculate_actionPerformed(event);
		}
	}
	
		/**
		 * Binds to the project from getProjet() and builds PointThopt handles for the points named
		 * 1, 2, 3a, 3, 4, air extérieur and retour chauffage; calculate() looks up processes by
		 * the names fixed here.
		 */
		public void init() {
		isInitialized = true;
		  super.proj=getProjet();

                  String[] listComp=	super.proj.getEditorComponentList();
                  composant=new String[listComp.length];	
                  nomComposant=new String[listComp.length];	


		compressorName="compresseur";
		condenserName="condenseur";
		expansionValveName="détendeur";
		desuperheaterName="désurchauffeur";
		evaporatorName="évaporateur";
		T1Point=new PointThopt(super.proj,"1");
		T2Point=new PointThopt(super.proj,"2");
		T3aPoint=new PointThopt(super.proj,"3a");
		T3Point=new PointThopt(super.proj,"3");
		T4Point=new PointThopt(super.proj,"4");
		TairPoint=new PointThopt(super.proj,"air extérieur");
		TheatPoint=new PointThopt(super.proj,"retour chauffage");
		// The refrigerant comes from point 4, so both saturation pressures in calculate() use that
		// point's fluid.
		refrig=T4Point.lecorps;
		if (isBuilt) {
			setVisible(true);
		}
	}

	void bCalculate_actionPerformed(java.awt.event.ActionEvent event) {
		calculate();
	}

	public void calculate() {
		if(!isInitialized)init();

		// The entered air temperature is in °C; the model works in kelvin.
		double T_air=Util.lit_d(tair_value.getText())+273.15;
		K_flow=Util.lit_d( K_flow_value.getText());

		// progression en 20 pas de la temperature d'air actuelle vers la nouvelle
		double oldTair=TairPoint.T;
		double deltaTair=T_air-oldTair;
		// Everything below, the text fields included, is recomputed at each of the 20 steps, so
		// the fields end up holding the last step's values.
		for (int i=0;i<20;i++) {
			Tair=oldTair+deltaTair/19*i;
  	System.out.println("Tair "+Tair);
		Tchauff = aTchauff+bTchauff*(Tair-273.15)+273.15;
		TairPoint.T=Tair;
		TairPoint.update(UPDATE_T,UPDATE_P,!UPDATE_X);
		TheatPoint.T=Tchauff;
		TheatPoint.update(UPDATE_T,UPDATE_P,!UPDATE_X);

			// calcul de la pression d'aspiration
		coldPinch=aColdPinch + bColdPinch * (Tair-273.15);
		hotPinch=aHotPinch + bHotPinch * (Tair-273.15);
		// Evaporation is set a cold pinch below the air and condensation a hot pinch above the
		// heating water: with -20 °C air, T4 = -25 °C and T3a = 64 + 8 = 72 °C.
		T4Point.T=Tair-coldPinch;
		T3aPoint.T=Tchauff+hotPinch;
		// The evaporating pressure is the fluid's saturation pressure at T4; the condensing
		// pressure below is obtained the same way at T3a.
		double Pevap=refrig.getSatPressure(T4Point.T, 1);
		T4Point.P=Pevap;
		T4Point.update(UPDATE_T,UPDATE_P,!UPDATE_X);
		T4Point.getProperties();
		//   points thermo de reference
		T1Point.P=Pevap;
		// Suction point 1 sits at the evaporating pressure, 3 K above T4.
		T1Point.T=T4Point.T+3;
		T1Point.update(UPDATE_T,UPDATE_P,!UPDATE_X);
		double Pcond=refrig.getSatPressure(T3aPoint.T, 1);
		T3aPoint.P=Pcond;
		T3aPoint.update(UPDATE_T,UPDATE_P,!UPDATE_X);
		T3aPoint.getProperties();

		T3Point.P=Pcond;
		// Point 3 is 2 K below T3a, at the condensing pressure.
		T3Point.T=T3aPoint.T-2.0;
		T3Point.update(UPDATE_T,UPDATE_P,!UPDATE_X);
		T3Point.getProperties();

		T2Point.P=Pcond;
		// Only the pressure is pushed to point 2 (the T flag is cleared), so its temperature is
		// left to the project's calculation.
		T2Point.update(!UPDATE_T,UPDATE_P,!UPDATE_X);

		String[] args = new String[2];									 
		args = new String[2];
		args[0]="process";
		args[1]=compressorName;
		Vector vProp=proj.getProperties(args);

		// Element 4 of a process's property vector is read as its power or heat, and element 3 as
		// its flow; the casts require Double entries.
		Double f =(Double)vProp.elementAt(4);
		double tauCompr=f;

		f=(Double)vProp.elementAt(3);
		double m_refrig=f;
		m_compr=Pcompr/tauCompr*m_refrig;

		// Rendement isentropique en fonction du rapport de pression RC

		T1Point.getProperties();
		double RC=T2Point.P/T1Point.P; //  rapport de compression
		double lambda_v=a0_v+alpha_v*(RC);
		// Example: K_flow 0.03 and RC 4 give lambda_v 0.81, and with V = 0.1 the flow is
		// 0.03*0.81/0.1 = 0.243.
		m_compr=K_flow*lambda_v/T1Point.V; //  debit massique

		// rendement isentropique
		eta_c=K3/RC/RC+K2/RC+K1;
		// RC = 2 gives -3.5 + 1.75 + 0.65 = -1.1, which is raised to 0.5; RC = 6 gives about
		// 0.844, which is kept.
		if (eta_c>0.9) eta_c=0.9;
		if (eta_c<0.5) eta_c=0.5;

	//				ecrire parametres necessaires pour le re-calcul thermodynamique du systeme
			updateprocess(evaporatorName,"Exchange",RECALCULATE,IS_SET_FLOW,UPDATE_FLOW,m_compr,
					!UPDATE_ETA,1.);//entrer le debit dans l'evaporateur
			updateprocess(compressorName,"Compression",RECALCULATE,!IS_SET_FLOW,!UPDATE_FLOW,1,
					UPDATE_ETA,eta_c);//entrer le rdt is dans le compresseur
			updateprocess(desuperheaterName,"Exchange",RECALCULATE,!IS_SET_FLOW,!UPDATE_FLOW,0.,
					!UPDATE_ETA,1.);
			updateprocess(condenserName,"Exchange",RECALCULATE,!IS_SET_FLOW,!UPDATE_FLOW,0.,
					!UPDATE_ETA,1.);
			updateprocess(expansionValveName,"Throttle",RECALCULATE,!IS_SET_FLOW,!UPDATE_FLOW,1.,
					!UPDATE_ETA,1.);
			// The project is recalculated five times in a row with these settings before any
			// result is read.
			for (int ii=0;ii<5;ii++) proj.calcThopt();

		// lecture de la puissance du compresseur et des chaleurs cedees
		args = new String[2];									 
		args[0]="process";
		args[1]=compressorName;
		vProp=proj.getProperties(args);
		f =(Double)vProp.elementAt(4);
		tauCompr=f;

		args[1]=condenserName;
		vProp=proj.getProperties(args);
		f =(Double)vProp.elementAt(4);
		// The condenser and desuperheater values have their sign flipped and are summed into the
		// heat delivered. COP is that sum divided by compressor power, so a zero power gives an
		// infinite or NaN ratio.
		double Qcond=-f;
		args[1]=desuperheaterName;
		vProp=proj.getProperties(args);
		f=(Double)vProp.elementAt(4);
		double Qdes=-f;

		double Qheater=Qcond+Qdes;

		puissance_value.setText(Util.aff_d(tauCompr,3) );
		eta_value.setText(Util.aff_d(Qheater/tauCompr,3)  ) ;
		Qheater_value.setText(Util.aff_d(Qheater,3)  ) ;
		Pevap_value.setText(Util.aff_d(Pevap, 3));
		// Temperatures are shown back in °C; pressures are shown as the project holds them.
		Tchauff_value.setText(Util.aff_d(Tchauff-273.15,3));
		P3_value.setText(Util.aff_d(T3Point.P,3));
		// Point 2 is read after recalculation, so the displayed T2 is the temperature the project
		// computed for it.
		T2Point.getProperties();

			eta_c_value.setText(Util.aff_d(eta_c,5));
		t2_value.setText(Util.aff_d(T2Point.T-273.15,3));
	        }
		}

  /**
   * Forwards mouse releases on the temperature slider to the pilot.
   */
  static  class SymMouse extends java.awt.event.MouseAdapter {
          final PilotePAC_f_Text pilote;
          SymMouse(PilotePAC_f_Text pilote) {
              this.pilote=pilote;
          }
	public void mouseReleased(java.awt.event.MouseEvent event) {
		Object object = event.getSource();
		if (object == pilote.tempSlider) pilote.tempSlider_mouseReleased(event);
	}
}

	  /**
	   * Reads the slider as a heating temperature in °C, converts it to kelvin and runs a full
	   * calculation, running init() first if needed.
	   */
	  void tempSlider_mouseReleased(java.awt.event.MouseEvent event) {
		if (!isInitialized) init();

		Tchauff = tempSlider.getValue() + 273.15;
		calculate();
	}

/**
 * Expects at least two entries: the air temperature in °C as text, and K_flow; calculate() later
 * re-reads both from their fields.
 */
public void setParameters(String[] params) {
tair_value.setText(params[0]);
	K_flow=Util.lit_d(params[1]);
	K_flow_value.setText(params[1]);
}
/**
 * Returns a header row and a data row, both tab-separated with nine columns in the same order.
 * Except for the flow, which is formatted from m_compr with five decimals, the data are copied
 * from the display fields and so reflect the last calculate().
 */
public String[] getValues() {
	String[] res=new String[2];
	res[0]="Text\tPcompr\tdébit\tPcond\teta_c\tP chauffe\tPevap\tT chauffe\tCOP";
	res[1]=tair_value.getText()+"\t"+
		puissance_value.getText()+"\t"+Util.aff_d(m_compr,5)+"\t"+P3_value.getText()+"\t"+
	eta_c_value.getText()+"\t"+Qheater_value.getText()+"\t"+Pevap_value.getText()+
	"\t"+Tchauff_value.getText()+"\t"+eta_value.getText();
	return res;
}

}
