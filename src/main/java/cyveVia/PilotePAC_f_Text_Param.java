/*
 * Simulates a heat pump running in steady state at a chosen outdoor air temperature, in a Swing
 * window built on the project model that ExtPilot provides. From the air temperature, linear laws
 * give the heating water temperature and the cold and hot pinches; these, with superheat and
 * subcooling, fix the cycle temperatures and the saturation pressures, a volumetric-efficiency law
 * gives the refrigerant flow and a pressure-ratio law gives the compressor efficiency. The results
 * are pushed into the project's points and processes, the project is solved, and compressor power,
 * heating power, COP and pressures are read back into read-only text fields. init binds the named
 * points and the refrigerant and must run before any calculation; calculate and the slider handler
 * call it on first use. Parameters travel as a tab-separated key=value line through
 * readCompParameters and saveCompParameters, and setParameters and getValues pass one input set
 * and one result row to an outside caller.
 */
package cyveVia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import rg.corps.Corps;

public class PilotePAC_f_Text_Param extends ExtPilot implements Emulable{
	// extension to simulate standard heat pump unit
	// unit consists in expansion valve, evaporator, compressor, condenser, desuperheater
	// all effects modelled through specific parameters
	// heat pump temperatures are calculated from ambient temperature through linear functions
	// heat exchanges taken into account thanks to pinch values (temperature differences between pairs of fluids) (linear functions of ambient temperature)
	// operates in permanent regime
	
	boolean isInitialized = false;
	/**
	 * When true at the end of init, init also makes the window visible.
	 */
	boolean isBuilt = false;
	String[] composant; 
	String[] nomComposant;
	/**
	 * Each process name is replaced in init by a fixed French component name, and these names must
	 * match processes in the project for updateprocess and getProperties to find them.
	 */
	String condenserName = "";
	String expansionName = "";
	String compressorName = "";
	String expansionValveName = "";
	String desuperheaterName = "";
	String evaporatorName = "";
	
	/**
	 * Both are in kelvin and are rewritten at every step of the temperature ramp in calculate.
	 */
	double Tchauff, Tair;
	double N_rot;		//rotation speed
	/**
	 * Worked value with the default coefficients at -20 °C: 9 + 0.2 × (-20) = 5 K.
	 */
	double coldPinch;	// temperature difference between external air and refrigerant at evaporator
	/**
	 * Worked value with the default coefficients at -20 °C: 12 + 0.2 × (-20) = 8 K.
	 */
	double hotPinch;	// temperature difference between heating water and refrigerant at condenser in
		
	double Pcompr;	// Compressor electric power (kW)
	
	/**
	 * Refrigerant mass flow set in calculate as K_flow × lambda_v / suction specific volume;
	 * getValues reports it with 5 decimals.
	 */
	double m_compr;
	
	/**
	 * Recomputed at each step from the pressure ratio and held between 0.5 and 0.9.
	 */
	double eta_c;	//compressor efficiency
	
	/**
	 * Cycle points: 1 is compressor suction, 2 compressor exhaust, 3a the condenser intermediate
	 * point, 3 the condenser outlet and 4 the evaporator; the two last fields are the outdoor air
	 * and heating-return points.
	 */
	PointThopt T1Point;
	PointThopt T2Point;
	PointThopt T3aPoint;
	PointThopt T3Point;
	PointThopt T4Point;
	PointThopt TairPoint;
	PointThopt TheatPoint;
	/**
	 * Refrigerant substance, taken from point 4 in init, used to get both saturation pressures.
	 */
	Corps refrig;
	
	/**
	 * Enters the flow law as m = K_flow × lambda_v / V1, so the flow scales linearly with it.
	 */
	double K_flow = 0.03;	// compressor flow coefficient
	/**
	 * No initializer, so this is 0 until calculate or readCompParameters sets it; the text field
	 * default of 7 only takes effect through calculate.
	 */
	double DeltaTsurch;		// default superheating at evaporator exit
    /**
     * Like DeltaTsurch, this is 0 until set; the text field starts at 10.
     */
    double DeltaTssrefr;	// default subcooling at condenser exit
    /**
     * Kept in °C, unlike T_air and Tair, so it can be saved and restored as typed.
     */
    double tair;			// ambient air temperature in °C
    
    double c3 = 0.00739;
    double c2 = -0.126576;
    double c1 = 29.247459;
    
	/**
	 * Cold pinch = aColdPinch + bColdPinch × air temperature in °C.
	 */
	double aColdPinch = 9.0;
	double bColdPinch = 0.2;
	
	/**
	 * Hot pinch = aHotPinch + bHotPinch × air temperature in °C.
	 */
	double aHotPinch = 12.0;
	double bHotPinch = 0.2;
	
	/**
	 * Heating water temperature in °C = aTchauff + bTchauff × air temperature in °C; at -20 °C: 52
	 * - 0.6 × (-20) = 64 °C.
	 */
	double aTchauff = 52.0;
	double bTchauff = -0.6;

    /**
     * Compressor efficiency = K3/RC² + K2/RC + K1 with RC the pressure ratio; at RC = 4: -14/16 +
     * 3.5/4 + 0.65 = 0.65.
     */
    double K1 = 0.65;
    double K2 = 3.5;
    double K3 = -14.0;
    
    /**
     * Volumetric efficiency lambda_v = a0_v + alpha_v × RC; at RC = 4: 0.85 - 0.04 = 0.81.
     */
    double a0_v = 0.85;
    double alpha_v = -0.01;
    
    /**
     * Of these, N and Vs are carried through readCompParameters and saveCompParameters, and N is
     * also written into N_value.
     */
    double A, B, C, N, Vs;
	
	double RCE = 0.0;
	double RCD = 3.122155;
	double RCC = -0.001555;
	double RCB = 0.146048;
	double RCA = 1.190024;
	
	double TIT_max = 1350.0;
	double TIT_min = 400.0;
	    
	/**
	 * Separator between key=value pairs in saveCompParameters.
	 */
	String tab = new String("\t");
	String ligne = new String("\n");
	
	
	public String getClassDescription() {
		return "pilote de pompe à chaleur avec serveur\n\nauthor : A. Martin juillet 2012";
	}
	
    
   

    /**
     * The layout manager is null, so every control sits at fixed pixel bounds; addNotify later
     * shifts them all by the frame insets. The editable parameter boxes are filled from the field
     * defaults, the result boxes are made read-only, and the listeners are registered at the end.
     */
    public PilotePAC_f_Text_Param() {
        setTitle("Simulateur de pompe à chaleur");
        getContentPane().setLayout(null);
        setSize(582,628);
        setVisible(false);
        JLabel1.setText("température air (°C)");
        getContentPane().add(JLabel1);
        JLabel1.setBounds(24,30,156,24);
        // Default outdoor air temperature is -20 °C.
        tair_value.setText("-20");
        getContentPane().add(tair_value);
        tair_value.setBounds(192,30,96,24);
        tair_value.setSelectionColor(new Color(204,204,255));
        tair_value.setSelectedTextColor(Color.black);
        tair_value.setCaretColor(Color.black);
        tair_value.setDisabledTextColor(new Color(153,153,153));
        JLabel27.setText("Paramètres");
        getContentPane().add(JLabel27);
        JLabel27.setBounds(24,70,200,48);
        JLabel27.setFont(new Font("Dialog", Font.BOLD, 16));
        JLabel15.setText("Coefficient de débit");
        getContentPane().add(JLabel15);
        JLabel15.setBounds(24,230,156,24);
        K_flow_value.setText("0.03");
        getContentPane().add(K_flow_value);
        K_flow_value.setBounds(192,230,50,24);
        K_flow_value.setSelectionColor(new Color(204,204,255));
        K_flow_value.setSelectedTextColor(Color.black);
        K_flow_value.setCaretColor(Color.black);
        K_flow_value.setDisabledTextColor(new Color(153,153,153));
        JLabel28.setText("DT surch");
        getContentPane().add(JLabel28);
        JLabel28.setBounds(250, 230, 70, 24);
        // Superheat and subcooling defaults exist only as text here; calculate copies them into
        // the fields.
        DeltaTsurch_value.setText("7");
        getContentPane().add(DeltaTsurch_value);
        DeltaTsurch_value.setBounds(320, 230, 50, 24);
        JLabel29.setText("DT ss refr");
        getContentPane().add(JLabel29);
        JLabel29.setBounds(370, 230, 70, 24);
        DeltaTssrefr_value.setText("10");
        getContentPane().add(DeltaTssrefr_value);
        DeltaTssrefr_value.setBounds(440, 230, 50, 24);
        JLabel16.setText("aColdPinch");
        getContentPane().add(JLabel16);
        JLabel16.setBounds(250, 80, 70, 24);
        aColdPinch_value.setText(Util.aff_d(aColdPinch,4));
        getContentPane().add(aColdPinch_value);
        aColdPinch_value.setBounds(320, 80, 50, 24);
        aColdPinch_value.setSelectionColor(new Color(204,204,255));
        JLabel17.setText("bColdPinch");
        getContentPane().add(JLabel17);
        JLabel17.setBounds(380, 80, 70, 24);
        bColdPinch_value.setText(Util.aff_d(bColdPinch,4));
        getContentPane().add(bColdPinch_value);
        bColdPinch_value.setBounds(450, 80, 50, 24);
        bColdPinch_value.setSelectionColor(new Color(204,204,255));
        JLabel19.setText("aHotPinch");
        getContentPane().add(JLabel19);
        JLabel19.setBounds(250, 110, 70, 24);
        aHotPinch_value.setText(Util.aff_d(aHotPinch,4));
        getContentPane().add(aHotPinch_value);
        aHotPinch_value.setBounds(320, 110, 50, 24);
        aHotPinch_value.setSelectionColor(new Color(204,204,255));
        JLabel18.setText("bHotPinch");
        getContentPane().add(JLabel18);
        JLabel18.setBounds(380, 110, 70, 24);
        bHotPinch_value.setText(Util.aff_d(bHotPinch,4));
        getContentPane().add(bHotPinch_value);
        bHotPinch_value.setBounds(450, 110, 50, 24);
        bHotPinch_value.setSelectionColor(new Color(204,204,255));
        JLabel20.setText("K2");
        getContentPane().add(JLabel20);
        JLabel20.setBounds(270, 170, 70, 24);
        K2_value.setText(Util.aff_d(K2,6));
        getContentPane().add(K2_value);
        K2_value.setBounds(320, 170, 50, 24);
        K2_value.setSelectionColor(new Color(204,204,255));
        JLabel21.setText("K3");
        getContentPane().add(JLabel21);
        JLabel21.setBounds(380, 170, 70, 24);
        K3_value.setText(Util.aff_d(K3,6));
        getContentPane().add(K3_value);
        K3_value.setBounds(450, 170, 50, 24);
        K3_value.setSelectionColor(new Color(204,204,255));
        JLabel22.setText("K1");
        getContentPane().add(JLabel22);
        JLabel22.setBounds(150, 170, 70, 24);
        K1_value.setText(Util.aff_d(K1,6));
        getContentPane().add(K1_value);
        K1_value.setBounds(190, 170, 50, 24);
        K1_value.setSelectionColor(new Color(204,204,255));

        JLabel23.setText("aTchauff");
        getContentPane().add(JLabel23);
        JLabel23.setBounds(250, 140, 70, 24);
        aTchauff_value.setText(Util.aff_d(aTchauff,4));
        getContentPane().add(aTchauff_value);
        aTchauff_value.setBounds(320, 140, 50, 24);
        aTchauff_value.setSelectionColor(new Color(204,204,255));
        JLabel24.setText("bTchauff");
        getContentPane().add(JLabel24);
        JLabel24.setBounds(380, 140, 70, 24);
        bTchauff_value.setText(Util.aff_d(bTchauff,4));
        getContentPane().add(bTchauff_value);
        bTchauff_value.setBounds(450, 140, 50, 24);
        bTchauff_value.setSelectionColor(new Color(204,204,255));

      JLabel25.setText("a0_v");
        getContentPane().add(JLabel25);
        JLabel25.setBounds(380, 200, 70, 24);
        a0_v_value.setText(Util.aff_d(a0_v,6));
        getContentPane().add(a0_v_value);
        a0_v_value.setBounds(450, 200, 50, 24);
        a0_v_value.setSelectionColor(new Color(204,204,255));
        JLabel26.setText("alpha_v");
        getContentPane().add(JLabel26);
        JLabel26.setBounds(250, 200, 70, 24);
        alpha_v_value.setText(Util.aff_d(alpha_v,6));
        getContentPane().add(alpha_v_value);
        alpha_v_value.setBounds(320, 200, 50, 24);
        alpha_v_value.setSelectionColor(new Color(204,204,255));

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
        // Placeholder text that calculate replaces with the condenser pressure of point 3.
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
        bCalculate.setBounds(320,336,200,48);
        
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
		
		// The window listener disposes the frame on close, and the action listener routes the
		// Calculer button to calculate.
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		bCalculate.addActionListener(lSymAction);
		SymMouse aSymMouse = new SymMouse(this);
		tempSlider.addMouseListener(aSymMouse);
        
        // the IP address field is not used
        getContentPane().remove(IP_value);
        getContentPane().remove(JLabel13);
        
        super.type="PAC f(Text) param";
    }

    /**
     * Every time the window is shown it is moved back to (50, 50).
     */
    public void setVisible(boolean b) {
        if (b) {
            this.setLocation(50, 50);
        }
        super.setVisible(b);
    }

    /**
     * Grows the frame by its insets and moves each child down and right by the top and left
     * insets, so that bounds given relative to the frame's outer corner land inside its border.
     * The flag limits this to the first call, since addNotify can run again and would shift the
     * controls twice.
     */
    public void addNotify() {
        // The size is read before super.addNotify, because the insets are only valid once the
        // native peer exists.
        Dimension d = getSize();
        super.addNotify();
        if (fComponentsAdjusted)
            return;       
        // Adjust components according to the insets
        setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);
        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(getInsets().left, getInsets().top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
 
    }

    // Used for addNotify check.
    boolean fComponentsAdjusted = false;

	/**
	 * Forwards windowClosing to the frame only when the event source is the frame this adapter was
	 * built with.
	 */
	class SymWindow extends WindowAdapter {
		PilotePAC_f_Text_Param target;
		SymWindow(PilotePAC_f_Text_Param t) {
			target = t;
		}
		public void windowClosing(WindowEvent e) {
			Object object = e.getSource();
			if (object == target)
				target.PiloteFrigoServer_WindowClosing(e);
		}
	}

	void PiloteFrigoServer_WindowClosing(WindowEvent event) {
		this.dispose(); // close the window
	}

    javax.swing.JLabel JLabel1 = new javax.swing.JLabel();
    /**
     * Read by calculate and getValues, written by setParameters and readCompParameters; it holds
     * the air temperature in °C.
     */
    public javax.swing.JTextField tair_value = new javax.swing.JTextField();
    javax.swing.JLabel JLabel2 = new javax.swing.JLabel();
    javax.swing.JTextField eta_c_value = new javax.swing.JTextField();
    javax.swing.JLabel JLabel3 = new javax.swing.JLabel();
    javax.swing.JTextField Qheater_value = new javax.swing.JTextField();
    javax.swing.JLabel JLabel6 = new javax.swing.JLabel();
    javax.swing.JTextField Pevap_value = new javax.swing.JTextField();
    javax.swing.JLabel JLabel4 = new javax.swing.JLabel();
    javax.swing.JTextField eta_value = new javax.swing.JTextField();
    javax.swing.JButton bCalculate = new javax.swing.JButton();
    javax.swing.JLabel JLabel10 = new javax.swing.JLabel();
    javax.swing.JTextField puissance_value = new javax.swing.JTextField();
    javax.swing.JTextField N_value = new javax.swing.JTextField();
    javax.swing.JLabel JLabel8 = new javax.swing.JLabel();
    javax.swing.JLabel JLabel9 = new javax.swing.JLabel();
    javax.swing.JLabel JLabel11 = new javax.swing.JLabel();
    javax.swing.JTextField Tchauff_value = new javax.swing.JTextField();
    javax.swing.JSlider tempSlider = new javax.swing.JSlider();
    javax.swing.JLabel JLabel5 = new javax.swing.JLabel();
    javax.swing.JTextField t2_value = new javax.swing.JTextField();
    javax.swing.JLabel JLabel7 = new javax.swing.JLabel();
    javax.swing.JLabel JLabel12 = new javax.swing.JLabel();
    javax.swing.JTextField IP_value = new javax.swing.JTextField();
    javax.swing.JLabel JLabel13 = new javax.swing.JLabel();
    javax.swing.JTextField P3_value = new javax.swing.JTextField();
    javax.swing.JLabel JLabel14 = new javax.swing.JLabel();
    javax.swing.JLabel JLabel16 = new javax.swing.JLabel();
    javax.swing.JLabel JLabel17 = new javax.swing.JLabel();
    javax.swing.JLabel JLabel18 = new javax.swing.JLabel();
    javax.swing.JTextField K_flow_value = new javax.swing.JTextField();
    javax.swing.JTextField aColdPinch_value = new javax.swing.JTextField();
    javax.swing.JTextField bColdPinch_value = new javax.swing.JTextField();
    javax.swing.JTextField aHotPinch_value = new javax.swing.JTextField();
    javax.swing.JTextField bHotPinch_value = new javax.swing.JTextField();
    javax.swing.JTextField aTchauff_value = new javax.swing.JTextField();
    javax.swing.JTextField bTchauff_value = new javax.swing.JTextField();
    javax.swing.JTextField K1_value = new javax.swing.JTextField();
    javax.swing.JTextField K2_value = new javax.swing.JTextField();
    javax.swing.JTextField K3_value = new javax.swing.JTextField();
    javax.swing.JTextField a0_v_value = new javax.swing.JTextField();
    javax.swing.JTextField alpha_v_value = new javax.swing.JTextField();
    javax.swing.JTextField DeltaTsurch_value = new javax.swing.JTextField();
    javax.swing.JLabel JLabel15 = new javax.swing.JLabel();
    javax.swing.JTextField DeltaTssrefr_value = new javax.swing.JTextField();
    javax.swing.JLabel JLabel29 = new javax.swing.JLabel();
    javax.swing.JLabel JLabel19 = new javax.swing.JLabel();
    javax.swing.JLabel JLabel20 = new javax.swing.JLabel();
    javax.swing.JLabel JLabel21 = new javax.swing.JLabel();
    javax.swing.JLabel JLabel22 = new javax.swing.JLabel();
    javax.swing.JLabel JLabel23 = new javax.swing.JLabel();
    javax.swing.JLabel JLabel24 = new javax.swing.JLabel();
    javax.swing.JLabel JLabel25 = new javax.swing.JLabel();
    javax.swing.JLabel JLabel26 = new javax.swing.JLabel();
    javax.swing.JLabel JLabel27 = new javax.swing.JLabel();
    javax.swing.JLabel JLabel28 = new javax.swing.JLabel();

	/**
	 * Only clicks whose source is bCalculate start a calculation.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == bCalculate)
				bCalculate_actionPerformed(event);
		}
	}

	/**
	 * Sets isInitialized before the lookups so that later calls to calculate do not repeat init.
	 * The project must contain the points "1", "2", "3a", "3", "4", "air extérieur" and "retour
	 * chauffage" and the five processes named here, since later steps work on these by name.
	 */
	public void init(){
		isInitialized = true;
		
		proj = super.getProjet();
		// composant and nomComposant get one slot per component in the editor list.
		String[] listComp = proj.getEditorComponentList();

		composant = new String[ listComp.length ];
		nomComposant = new String[ listComp.length ];
		
		compressorName = "compresseur";
		condenserName = "condenseur";
		expansionValveName = "détendeur";
		desuperheaterName = "désurchauffeur";
		evaporatorName = "évaporateur";
		
		T1Point = new PointThopt(proj, "1");
		T2Point = new PointThopt(proj, "2");
		T3aPoint = new PointThopt(proj, "3a");
		T3Point = new PointThopt(proj, "3");
		T4Point = new PointThopt(proj, "4");
		TairPoint = new PointThopt(proj, "air extérieur");
		TheatPoint = new PointThopt(proj, "retour chauffage");
		// The refrigerant is whatever substance point 4 carries, so the saturation pressures
		// follow the project's fluid choice.
		refrig = T4Point.lecorps;
		if (isBuilt)
			this.setVisible(true);
	}
	
	void bCalculate_actionPerformed(java.awt.event.ActionEvent event)
	{
		calculate();
	}
	

	/**
	 * Reads every parameter from its text box, ramps the air temperature in 20 steps from the
	 * current value of the air point to the requested one, and at each step sets the cycle points,
	 * updates flow and efficiency, solves the project and refreshes the results. Only the last
	 * step's results stay on screen.
	 */
	public void calculate(){
		// compute compressor consumption for some ambient temperature and some evaporator pressure
		if (!isInitialized) init();
		// The typed °C value becomes kelvin, and kelvin is used for all point temperatures below.
		double T_air = Util.lit_d(tair_value.getText())+273.15;		// external air temperature
		tair = T_air - 273.15;
		
		// Every parameter is re-read from its text field on each call, so the field contents drive
		// the model. Those text fields start at the default values unless readCompParameters
		// filled them.
		K_flow = Util.lit_d(K_flow_value.getText());
		
		// What is typed in a box overrides the field value on each call; readCompParameters fills
		// the boxes, so a loaded set survives this step.
		aColdPinch = Util.lit_d(aColdPinch_value.getText());
		bColdPinch = Util.lit_d(bColdPinch_value.getText());
		aHotPinch = Util.lit_d(aHotPinch_value.getText());
		bHotPinch = Util.lit_d(bHotPinch_value.getText());
		aTchauff = Util.lit_d(aTchauff_value.getText());
		bTchauff = Util.lit_d(bTchauff_value.getText());
		
		K1 = Util.lit_d(K1_value.getText());
		K2 = Util.lit_d(K2_value.getText());
		K3 = Util.lit_d(K3_value.getText());
		
		a0_v = Util.lit_d(a0_v_value.getText());
		alpha_v = Util.lit_d(alpha_v_value.getText());
		
		DeltaTsurch = Util.lit_d(DeltaTsurch_value.getText());
		DeltaTssrefr= Util.lit_d(DeltaTssrefr_value.getText());

		double Pevap;		// refrigerant pressure in evaporator in bar
		// The air point still holds the temperature of the previous solve, or its project value on
		// the first call, and the ramp starts from there.
		double Tair_init = TairPoint.T;
		double Tair_max = T_air;
		double delta_Tair = (Tair_max - Tair_init);
		// move ambient temperature in 20 steps from its previous value to the new one
		for (int i=0 ; i<20 ; i++)
		{
			// calculate points of thermal cycle
			Tair = Tair_init + delta_Tair/19*i;
			// Each ramp temperature is printed to standard output.
			System.out.println("Tair "+Tair);
			// Tchauff is in kelvin; at -20 °C air it is 64 °C = 337.15 K with the defaults.
			Tchauff = aTchauff+bTchauff*(Tair-273.15) + 273.15;		//linear regression of heating temperature as a function of ambient temperature
			// Air and heating water points take only a new temperature; update is told to refresh
			// T and P but not the quality.
			TairPoint.T = Tair;
			TairPoint.update(UPDATE_T, UPDATE_P, !UPDATE_X);			// update ambient air thermodynamic parameters
			TheatPoint.T = Tchauff;
			TheatPoint.update(UPDATE_T, UPDATE_P, !UPDATE_X);			// update heating water thermodynamic parameters
            // Both pinches use the air temperature in °C, since the coefficients are fitted in °C.
            coldPinch = aColdPinch + bColdPinch*(Tair-273.15);
			hotPinch = aHotPinch + bHotPinch*(Tair-273.15);
			// Evaporator point temperature: at 253.15 K with a 5 K pinch and 7 K superheat, T4 =
			// 241.15 K (-32 °C).
			T4Point.T = Tair - coldPinch - DeltaTsurch;
			// Condenser outlet temperature: 337.15 + 8 = 345.15 K (72 °C) in the -20 °C example.
			T3Point.T = Tchauff + hotPinch;
			// The condensing temperature is placed DeltaTssrefr above the outlet, so the outlet is
			// subcooled by that amount; in the example, 355.15 K (82 °C).
			T3aPoint.T = T3Point.T + DeltaTssrefr;
			// Evaporator pressure is the saturation pressure at T4, and point 1 shares it below.
			Pevap = refrig.getSatPressure( T4Point.T , 1.);	// estimation of evaporator pressure
			T4Point.P = Pevap;
			T4Point.update(UPDATE_T, UPDATE_P, !UPDATE_X);			// update evaporator thermodynamic parameters
			T4Point.getProperties();								//obtain enthalpy values
			T1Point.P = Pevap;
			// Suction is superheated by DeltaTsurch at evaporator pressure, which puts T1 at Tair
			// - coldPinch.
			T1Point.T = T4Point.T + DeltaTsurch;
			T1Point.update(UPDATE_T, UPDATE_P, !UPDATE_X);			// update compressor suction thermodynamic parameters
			// One condensing pressure, saturated at T3a, is shared by points 3a, 3 and 2.
			double Pcond = refrig.getSatPressure( T3aPoint.T , 1.);
			T3aPoint.P = Pcond;
			T3aPoint.update(UPDATE_T, UPDATE_P, !UPDATE_X);			// update condenser intermediate point
			T3aPoint.getProperties();								// obtain enthalpy values
			T3Point.P = Pcond;
			T3Point.update(UPDATE_T, UPDATE_P, !UPDATE_X);			// update condenser output point
			T3Point.getProperties();								// obtain enthalpy values
			T2Point.P = Pcond;
			// Only the pressure of the exhaust point is imposed; its temperature comes from the
			// project solve and is read back after getProperties at the end of the step.
			T2Point.update(!UPDATE_T, UPDATE_P, !UPDATE_X);			// update compressor exhaust point
			
			String[] args = new String[2];
			args = new String[2];args[0]="process";args[1]=compressorName;
			// In the Vector returned for a process, element 4 is read as its power and element 3
			// as its mass flow.
			Vector vProp = proj.getProperties(args);
			Double f = (Double) vProp.elementAt(4);
			double tauCompr = f.doubleValue();
			f = (Double) vProp.elementAt(3);
			double m_refrig = f.doubleValue();		// Mass flow rate of refrigerant
			
			m_compr = Pcompr/tauCompr * m_refrig;

			//calcul du débit
			T1Point.getProperties();
			// Pressure ratio is condensing over evaporating pressure; point 1 properties are
			// refreshed just before so that V1 below matches the new suction state.
			double RC = T2Point.P/T1Point.P;
			double lambda_v = a0_v + alpha_v*RC;
			// Flow law: K_flow × lambda_v divided by the suction specific volume; for example 0.03
			// × 0.81 / 0.1 = 0.243.
			m_compr = (K_flow*lambda_v)/T1Point.V;
            
            //calcul du rendement du compresseur
            eta_c = K3/RC/RC + K2/RC + K1;
            // Clamping keeps eta_c between 0.5 and 0.9; at RC = 2 the law gives -3.5 + 1.75 + 0.65
            // = -1.1, which becomes 0.5.
            if (eta_c > 0.9) eta_c = 0.9;
            if (eta_c < 0.5) eta_c = 0.5;
            
            
            // update components flow or efficiency
			updateprocess(evaporatorName, "Exchange", RECALCULATE, IS_SET_FLOW, UPDATE_FLOW, m_compr, !UPDATE_ETA,1.);
			// The evaporator is the only process given the computed flow, and the compressor the
			// only one given eta_c; the desuperheater, condenser and valve are passed with flow
			// and efficiency updates turned off and only recalculated.
			updateprocess(compressorName, "Compression", RECALCULATE, !IS_SET_FLOW, !UPDATE_FLOW, 1., UPDATE_ETA,eta_c);
			updateprocess(desuperheaterName,  "Exchange", RECALCULATE, !IS_SET_FLOW, !UPDATE_FLOW,0.,!UPDATE_ETA,1.);
			updateprocess(condenserName, "Exchange", RECALCULATE, !IS_SET_FLOW, !UPDATE_FLOW, 0., !UPDATE_ETA, 1.);
			updateprocess(expansionValveName, "Throttle", RECALCULATE, !IS_SET_FLOW, !UPDATE_FLOW, 1., !UPDATE_ETA, 1.);
         // calculate cycle operating point 
			for (int j=0 ; j<5 ; j++)
				proj.calcThopt();
			
            // get power
			args = new String[2];
			args = new String[2];args[0]="process";args[1]=compressorName;
			vProp = proj.getProperties(args);				// compressor power
			f = (Double) vProp.elementAt(4);
			// The compressor power is read again after the solve, because the earlier read came
			// before the new flow and efficiency were applied.
			tauCompr = f.doubleValue();
			args[1]=condenserName;
			vProp = proj.getProperties(args);				// condenser power
			f = (Double) vProp.elementAt(4);
			// Exchanger power is negated so that heat given off by the condenser and the
			// desuperheater counts as positive heating power.
			double Qcond = -f.doubleValue();
			args[1]=desuperheaterName;
			vProp = proj.getProperties(args);				// desuperheater power
			f = (Double) vProp.elementAt(4);
			double Qdes = -f.doubleValue();
			// Heating power is the condenser plus desuperheater output.
			double Qtot = Qcond+Qdes;								// heating power by heat pump
			double Qheater = Qtot;
		
			puissance_value.setText(Util.aff_d(tauCompr, 3));
			// COP = heating power / compressor power; a zero compressor power yields an infinite
			// or NaN display.
			eta_value.setText(Util.aff_d(Qtot/tauCompr, 3));
			Qheater_value.setText(Util.aff_d(Qheater, 3));
			Pevap_value.setText(Util.aff_d(Pevap, 3));
			// The temperature is shown in °C, while Tchauff itself stays in kelvin.
			Tchauff_value.setText(Util.aff_d(Tchauff-273.15, 3));
			P3_value.setText(Util.aff_d( T3Point.P, 3));
			// Point 2 properties are refreshed so that its temperature reflects the solve before
			// it is displayed.
			T2Point.getProperties();
			eta_c_value.setText(Util.aff_d(eta_c, 5));
            
         
            t2_value.setText(Util.aff_d(T2Point.T-273.15, 3));
		}
	}
    /**
     * Static, so it reaches the frame only through the target given to its constructor.
     */
    static class SymMouse extends java.awt.event.MouseAdapter {
		PilotePAC_f_Text_Param target;
		SymMouse(PilotePAC_f_Text_Param t) {
			target = t;
		}
		public void mouseReleased(java.awt.event.MouseEvent event) {
			Object object = event.getSource();
			if (object == target.tempSlider)
				target.tempSlider_mouseReleased(event);
	}
    }

	/**
	 * Sets Tchauff from the slider position in °C and runs calculate.
	 */
	void tempSlider_mouseReleased(java.awt.event.MouseEvent event)
	{
		if (!isInitialized) init();
		Tchauff = tempSlider.getValue()+273.15;
		calculate();
	}

	/**
	 * Needs at least two entries: the air temperature text in °C and the flow coefficient text.
	 * The box is set as well as the field, because calculate rereads K_flow from the box. No
	 * calculation is started here.
	 */
	public void setParameters(String[] params){
		tair_value.setText(params[0]);
		K_flow = Util.lit_d(params[1]);
		K_flow_value.setText(params[1]);
	}
	
	/**
	 * Returns a header row and a value row, each with nine tab-separated columns in the same
	 * order. Most values are the display texts left by the last calculate; the flow is formatted
	 * from m_compr.
	 */
	public String[] getValues(){
		String[] res = new String[2];
		res[0] = "Text"
		+"\t"+"Pcompr"
		+"\t"+"débit"
		+"\t"+"Pcond"
		+"\t"+"eta_c"
		+"\t"+"P chauffe"
		+"\t"+"Pevap"
		+"\t"+"T chauffe"
		+"\t"+"COP";
		res[1] = tair_value.getText()
		+"\t"+puissance_value.getText()
		+"\t"+Util.aff_d(m_compr,5)
		+"\t"+P3_value.getText()
		+"\t"+eta_c_value.getText()
		+"\t"+Qheater_value.getText()
		+"\t"+Pevap_value.getText()
		+"\t"+Tchauff_value.getText()
		+"\t"+eta_value.getText();
		return res;
	}

  /**
   * Looks up each key in the line with Util.extr_value. A key that is absent gives null and leaves
   * the current field and box unchanged; a key that is present sets the field and refreshes its
   * box, except Vs, which has no box.
   */
  public void readCompParameters(String ligne_data){
    String value = "";
    
      value=Util.extr_value(ligne_data,"aColdPinch");
      if (value != null)
      {aColdPinch=Util.lit_d(value);aColdPinch_value.setText(Util.aff_d(aColdPinch,4));}
      value=Util.extr_value(ligne_data,"bColdPinch");
      if (value != null)
      {bColdPinch=Util.lit_d(value);bColdPinch_value.setText(Util.aff_d(bColdPinch,4));}
      value=Util.extr_value(ligne_data,"aHotPinch");
      if (value != null)
      {aHotPinch=Util.lit_d(value);aHotPinch_value.setText(Util.aff_d(aHotPinch,4));}
      value=Util.extr_value(ligne_data,"bHotPinch");
      if (value != null)
      {bHotPinch=Util.lit_d(value);bHotPinch_value.setText(Util.aff_d(bHotPinch,4));} 
      value=Util.extr_value(ligne_data,"Vs");
      if (value != null) Vs=Util.lit_d(value);
      value=Util.extr_value(ligne_data,"N");
      if (value != null) {N=Util.lit_d(value); N_value.setText(Util.aff_d(N,4));}
      value=Util.extr_value(ligne_data,"aTchauff");
      if (value != null) {aTchauff=Util.lit_d(value); aTchauff_value.setText(Util.aff_d(aTchauff,4));}
      value=Util.extr_value(ligne_data,"bTchauff");
      if (value != null) {bTchauff=Util.lit_d(value); bTchauff_value.setText(Util.aff_d(bTchauff,4));}
      value=Util.extr_value(ligne_data,"K1");
      if (value != null) {K1=Util.lit_d(value); K1_value.setText(Util.aff_d(K1,6));}
      value=Util.extr_value(ligne_data,"K2");
      if (value != null) {K2=Util.lit_d(value); K2_value.setText(Util.aff_d(K2,6));}
      value=Util.extr_value(ligne_data,"K3");
      if (value != null) {K3=Util.lit_d(value); K3_value.setText(Util.aff_d(K3,6));}
      value=Util.extr_value(ligne_data,"a0_v");
      if (value != null) {a0_v=Util.lit_d(value); a0_v_value.setText(Util.aff_d(a0_v,6));}
      value=Util.extr_value(ligne_data,"alpha_v");
      if (value != null) {alpha_v=Util.lit_d(value); alpha_v_value.setText(Util.aff_d(alpha_v,6));}
      value=Util.extr_value(ligne_data,"K_flow");
      if (value != null) {K_flow=Util.lit_d(value); K_flow_value.setText(Util.aff_d(K_flow,6));}
      value=Util.extr_value(ligne_data,"DeltaTsurch");
      if (value != null)
      {DeltaTsurch=Util.lit_d(value);DeltaTsurch_value.setText(Util.aff_d(DeltaTsurch,4));}
      value=Util.extr_value(ligne_data,"DeltaTssrefr");
      if (value != null)
      {DeltaTssrefr=Util.lit_d(value);DeltaTssrefr_value.setText(Util.aff_d(DeltaTssrefr,4));}
      // Restoring tair also restores the air temperature box, so the next calculate uses the saved
      // temperature.
      value=Util.extr_value(ligne_data,"tair");
      if (value != null)
      {tair=Util.lit_d(value);tair_value.setText(Util.aff_d(tair,4));} 
    
  }
    

  /**
   * Writes the same keys readCompParameters reads, each as key=value followed by a tab, including
   * a trailing one. Values come from the fields, which calculate refreshes from the boxes, so box
   * edits made after the last calculate or load are not saved; DeltaTsurch and DeltaTssrefr save
   * as 0 if neither has run.
   */
  public String saveCompParameters(){
    
    String h="";
    h= "aColdPinch="+Util.aff_d(aColdPinch)+tab+
    "bColdPinch="+Util.aff_d(bColdPinch)+tab+
    "aHotPinch="+Util.aff_d(aHotPinch)+tab+
    "bHotPinch="+Util.aff_d(bHotPinch)+tab+
    "Vs="+Util.aff_d(Vs)+tab+
    "N="+Util.aff_d(N)+tab+
    "aTchauff="+Util.aff_d(aTchauff)+tab+
    "bTchauff="+Util.aff_d(bTchauff)+tab+
    "K1="+Util.aff_d(K1)+tab+
    "K2="+Util.aff_d(K2)+tab+
    "K3="+Util.aff_d(K3)+tab+
    "a0_v="+Util.aff_d(a0_v)+tab+
    "alpha_v="+Util.aff_d(alpha_v)+tab+
    "K_flow="+Util.aff_d(K_flow)+tab+
    "DeltaTsurch="+Util.aff_d(DeltaTsurch)+tab+
    "DeltaTssrefr="+Util.aff_d(DeltaTssrefr)+tab+
    "tair="+Util.aff_d(tair)+tab;
    
    return h;
  
  }


  
}
