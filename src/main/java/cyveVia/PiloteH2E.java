/*
 * Swing window that drives a thermodynamic project model of an H2E engine: the user enters a
 * compression ratio, an Atkinson factor and a saturator temperature, and the Calculer button feeds
 * them into the model and writes derived values back into the form. The constructor only builds
 * the form; init, which runs on the first calculation if it has not run before, binds the project
 * and creates handles on points 1, 2, 6 and the saturator outlet. Each calculation reads three
 * process flow rates from the project, derives v2 and v6, pushes them into points 2 and 6,
 * recalculates compression and expansion and displays the resulting specific volumes.
 * readCompParameters and saveCompParameters store the compression ratio and Atkinson factor as
 * tab-separated key=value text.
 */
package cyveVia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class PiloteH2E extends ExtPilot {
    /**
     * Set by init; bCalculate_actionPerformed checks it so that proj and the PointThopt handles
     * exist before any calculation uses them.
     */
    boolean isInitialized = false;
    SolarConcentratorCC collector;
    /**
     * Becomes true in init only when the expansion and compression names are non-empty, and init
     * shows the window only in that case.
     */
    boolean isBuilt = false;

    String composant[];
    String nomComposant[];

    /**
     * Process names used as keys into the project; they stay empty until init assigns them.
     */
    String compressorName = "";
    String expansionName = "";
    String combustionName = "";

    /**
     * Handles on named points of the project, created in init and null before it, so every use
     * must come after init.
     */
    PointThopt T1Point ;
    PointThopt T2Point ;
    PointThopt T6Point ;
    PointThopt TsoPoint ;

    /**
     * tab separates the key=value pairs written by saveCompParameters.
     */
    String tab = new String("\t");
    String ligne = new String("\n");

    /**
     * Places every widget at fixed pixel bounds because the layout manager is null, fills in
     * default inputs and wires the window and button listeners; the frame starts hidden, and init
     * decides when to show it.
     */
    public PiloteH2E() {

        setTitle("Pilote de moteur H2E");
        getContentPane().setLayout(null);

        setSize(700,500);
        setVisible(false);

        JLabel1.setText("Vs.N/60 (l/s)");
        getContentPane().add(JLabel1);
        JLabel1.setBounds(24,180,156,24);
        JLabel1.setForeground(Color.red);
        getContentPane().add(cylRot_value);
        cylRot_value.setForeground(Color.red);
        cylRot_value.setBounds(210,180,96,24);
        cylRot_value.setSelectionColor(new Color(204,204,255));
        cylRot_value.setSelectedTextColor(Color.black);
        cylRot_value.setCaretColor(Color.black);
        cylRot_value.setDisabledTextColor(new Color(153,153,153));
        // The calculation overwrites this field with flow1 times the volume of point 1, so 25.5 is
        // shown only until the first run.
        cylRot_value.setText("25.5");
        JLabel2.setText("facteur Atkinson");
        getContentPane().add(JLabel2);
        JLabel2.setBounds(24,144,156,24);
        getContentPane().add(atkinsonFactor_value);
        atkinsonFactor_value.setBounds(210,144,96,24);
        atkinsonFactor_value.setSelectionColor(new Color(204,204,255));
        atkinsonFactor_value.setSelectedTextColor(Color.black);
        atkinsonFactor_value.setCaretColor(Color.black);
        atkinsonFactor_value.setDisabledTextColor(new Color(153,153,153));
        atkinsonFactor_value.setText("1.6");
        JLabel8.setText("Taux de compression \u03C1");
        getContentPane().add(JLabel8);
        JLabel8.setBounds(24,108,180,24);
        comprFactor_value.setSelectionColor(new Color(204,204,255));
        comprFactor_value.setSelectedTextColor(Color.black);
        comprFactor_value.setCaretColor(Color.black);
        comprFactor_value.setDisabledTextColor(new Color(153,153,153));
        getContentPane().add(comprFactor_value);
        comprFactor_value.setBounds(210,108,96,24);
        comprFactor_value.setText("12.5");
        JLabel3.setText("Volume massique 6 (m3/kg)");
        getContentPane().add(JLabel3);
        JLabel3.setForeground(Color.red);
        JLabel3.setBounds(24,288,180,24);
        getContentPane().add(V6_value);
        V6_value.setForeground(Color.red);
        V6_value.setBounds(210,288,96,24);
        V6_value.setSelectionColor(new Color(204,204,255));
        V6_value.setSelectedTextColor(Color.black);
        V6_value.setCaretColor(Color.black);
        V6_value.setDisabledTextColor(Color.lightGray);
        JLabel6.setText("d\u00e9bit 1 (kg/s)");
        JLabel6.setForeground(Color.red);
        JLabel6.setBounds(24,216,180,24);
        m1_value.setForeground(Color.red);
        m1_value.setBounds(210,216,96,24);
        m1_value.setSelectionColor(new Color(204,204,255));
        m1_value.setSelectedTextColor(Color.black);
        m1_value.setCaretColor(Color.black);
        m1_value.setDisabledTextColor(Color.lightGray);
        JLabel4.setText("Volume massique 2 (m3/kg)");
        getContentPane().add(JLabel4);
        JLabel4.setForeground(Color.red);
        JLabel4.setBounds(24,252,180,24);
        V2_value.setSelectionColor(new Color(204,204,255));
        V2_value.setSelectedTextColor(Color.black);
        V2_value.setCaretColor(Color.black);
        V2_value.setDisabledTextColor(Color.lightGray);
        getContentPane().add(V2_value);
        V2_value.setForeground(Color.red);
        V2_value.setBounds(210,252,96,24);
        bCalculate.setText("Calculer ");
        bCalculate.setActionCommand("Calculate ");
        getContentPane().add(bCalculate);
        bCalculate.setBounds(468,96,156,60);
        JLabel10.setText("Pilote de moteur H2E");
        getContentPane().add(JLabel10);
        JLabel10.setForeground(Color.blue);
        JLabel10.setFont(new Font("Dialog", Font.BOLD, 24));
        JLabel10.setBounds(156,36,384,24);
        getContentPane().add(JLabel5);
        JLabel5.setForeground(Color.blue);
        JLabel5.setFont(new Font("Dialog", Font.BOLD, 16));
        JLabel5.setBounds(216,84,108,24);
        JLabel7.setText("Temp\u00e9rature saturateur (\u00B0C)");
        JLabel7.setBounds(24,324,180,24);
        tSatur_value.setSelectionColor(new Color(204,204,255));
        tSatur_value.setSelectedTextColor(Color.black);
        tSatur_value.setCaretColor(Color.black);
        tSatur_value.setDisabledTextColor(new Color(153,153,153));
        // Read as a Celsius temperature by bCalculate_actionPerformed and converted to kelvin for
        // the saturator outlet point.
        tSatur_value.setText("90");
        tSatur_value.setBounds(210,324,96,24);
        comprHeat_value.setSelectionColor(new Color(204,204,255));
        comprHeat_value.setSelectedTextColor(Color.black);
        comprHeat_value.setCaretColor(Color.black);
        comprHeat_value.setDisabledTextColor(new Color(153,153,153));
        comprHeat_value.setBounds(312,108,96,24);
        JLabel9.setText("external cooling");
        JLabel9.setBounds(24,216,156,24);
        extCooling_value.setSelectionColor(new Color(204,204,255));
        extCooling_value.setSelectedTextColor(Color.black);
        extCooling_value.setCaretColor(Color.black);
        extCooling_value.setDisabledTextColor(new Color(153,153,153));
        extCooling_value.setBounds(312,216,96,24);
        SymWindow aSymWindow = new SymWindow(this);
        this.addWindowListener(aSymWindow);
        SymAction lSymAction = new SymAction();
        bCalculate.addActionListener(lSymAction);

        // Sets the type string inherited from ExtPilot to identify this pilot.
        super.type = "moteur H2E";

    }


    public String getClassDescription() {
        return "pilot for a H2E motor\n"+ 
		"\n"+
		"author : J. Martin may 2017";
    }

    /**
     * Each time the frame is shown it is first moved to screen position (50,50).
     */
    public void setVisible(boolean b)
    {
    	if (b) {
    		this.setLocation(50, 50);
        }
    	super.setVisible(b);
    }

    /**
     * Grows the frame by its insets and shifts each child by the left and top inset, so the
     * constructor's bounds are measured inside the border; the size is read before
     * super.addNotify, the insets after it, once the native peer exists.
     */
    public void addNotify()
    {
    	Dimension size = getSize();
        super.addNotify();
        // Guards against a second peer creation adding the insets again.
        if (fComponentsAdjusted)
            return;

        Insets ins = getInsets();
        setSize(ins.left + ins.right + size.width, ins.top + ins.bottom + size.height);

        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++)
        {
            Point p = components[i].getLocation();
            p.translate(ins.left, ins.top);
            components[i].setLocation(p);
        }

        fComponentsAdjusted = true;
   }
    boolean fComponentsAdjusted = false;
    /**
     * Disposes the frame only when the closing event comes from the PiloteH2E it was built for.
     */
    class SymWindow extends WindowAdapter
    {
        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == Si)
                PiloteH2E_WindowClosing(event);
        }

	public SymWindow(PiloteH2E Adaptee) {
		Si = Adaptee;
	}

	PiloteH2E Si;
    }

	void PiloteH2E_WindowClosing(WindowEvent event) {
        this.dispose();
	}

    JLabel JLabel1 = new JLabel();
    JTextField cylRot_value = new JTextField();
    JLabel JLabel2 = new JLabel();
    JTextField atkinsonFactor_value = new JTextField();
    JLabel JLabel3 = new JLabel();
    JTextField V6_value = new JTextField();
    JLabel JLabel6 = new JLabel();
    JTextField m1_value = new JTextField();
    JLabel JLabel4 = new JLabel();
    JTextField V2_value = new JTextField();
    JButton bCalculate = new JButton();
    JLabel JLabel10 = new JLabel();
    JLabel JLabel5 = new JLabel();
    JLabel JLabel7 = new JLabel();
    JTextField tSatur_value = new JTextField();
    JTextField comprHeat_value = new JTextField();
    JLabel JLabel8 = new JLabel();
    JTextField comprFactor_value = new JTextField();
    JLabel JLabel9 = new JLabel();
    JTextField extCooling_value = new JTextField();

	/**
	 * Routes an action event to bCalculate_actionPerformed only when its source is the Calculer
	 * button.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == PiloteH2E.this.bCalculate)
				bCalculate_actionPerformed(event);
		}
	}

	/**
	 * Marks the pilot initialized, binds proj through getProjet and builds the point handles from
	 * fixed names; it must run before any calculation.
	 */
	public void init() {
        isInitialized = true;
        proj = getProjet();
        setupProject();
        String[] listComp = proj.getEditorComponentList();
        // Both arrays are sized to the number of components listed by the project editor.
        composant = new String [listComp.length];
        nomComposant = new String [listComp.length];

        compressorName = "compression";
        expansionName = "d\u00e9tente";
        combustionName = "combustion v = Cste";
        T1Point = new PointThopt(proj,"1");
        T2Point = new PointThopt(proj,"2");
        T6Point = new PointThopt(proj,"6");
        TsoPoint = new PointThopt(proj,"saturator outlet");

    	// Both names are non-empty literals assigned just above, so this test passes and init
    	// shows the window.
    	if (!expansionName.equals("") && !compressorName.equals(""))
    		isBuilt=true;

    	if (isBuilt) setVisible(true);

	}

	void setupProject()
    {
    }




    /**
     * Runs the whole calculation: it gathers three flow rates from the project, parses the form,
     * updates the points, then recalculates the processes that depend on them and displays the new
     * volumes.
     */
    void bCalculate_actionPerformed(ActionEvent event)
    {
    	if (!isInitialized) init();

    	// prop is reused for each lookup, with element 1 swapped for the process name; element 3
    	// of each result is cast to Double, so a missing or non-Double entry throws.
    	String[] prop = { "process", compressorName };
    	Double f;
        Vector vProp = proj.getProperties (prop);

        String amont = (String) vProp.elementAt(1);
		String aval = (String) vProp.elementAt(2);
		f = (Double) vProp.elementAt(3);
		double flow1 = f.doubleValue();

		// The end-of-compression process is looked up by a literal name rather than by
		// compressorName.
		prop[1] = "fin compression";
        vProp = proj.getProperties (prop);
        amont = (String) vProp.elementAt(1);
		aval = (String) vProp.elementAt(2);
		f = (Double) vProp.elementAt(3);
		double endComprFlowRate = f.doubleValue();

		prop[1] = combustionName;
        vProp = proj.getProperties (prop);
        amont = (String) vProp.elementAt(1);
		aval = (String) vProp.elementAt(2);
		f = (Double) vProp.elementAt(3);
		double combFlowRate = f.doubleValue();

		// Util.lit_d parses the text fields; these three inputs are read on every click, so edits
		// take effect immediately.
		double atFact = Util.lit_d(atkinsonFactor_value.getText());
		double compFact = Util.lit_d(comprFactor_value.getText());
		double tSatur = Util.lit_d(tSatur_value.getText());

		// Converts Celsius to kelvin: the default 90 gives 363.15. Only the T flag is passed to
		// update.
		TsoPoint.T = tSatur + 273.15;
		TsoPoint.update(UPDATE_T,!UPDATE_P,!UPDATE_X);

		// For example, a flow1 of 0.01 kg/s and a point-1 volume of 0.85 m3/kg give 0.0085, which
		// is written back to the Vs.N/60 field with three decimals.
		double cylRot = flow1*T1Point.V;
		cylRot_value.setText(Util.aff_d(cylRot, 3));
		// With cylRot 0.0085, endComprFlowRate 0.01 and compFact 12.5, v2 = 0.0085 / 0.01 / 12.5 =
		// 0.068; a zero flow rate yields infinity rather than an exception.
		double v2 = (cylRot / endComprFlowRate / compFact);

		// With cylRot 0.0085, atFact 1.6 and combFlowRate 0.01, v6 = 0.0085 * 1.6 / 0.01 = 1.36.
		double v6 =  (cylRot*atFact/combFlowRate);

		// Each point is updated before the process that uses it is recalculated, so the process
		// sees the new state; reversing the order would recalculate with stale point values.
		T2Point.P = v2;
		T2Point.update(!UPDATE_T,UPDATE_P,!UPDATE_X);
		updateprocess("fin compression","Compression",RECALCULATE, !IS_SET_FLOW,!UPDATE_FLOW,1.0,!UPDATE_ETA,1.0);
		T6Point.P = v6;
		T6Point.update(!UPDATE_T,UPDATE_P,!UPDATE_X);
		updateprocess(expansionName,"Expansion",RECALCULATE, !IS_SET_FLOW,!UPDATE_FLOW,1.0,!UPDATE_ETA,1.0);

        // getProperties refreshes the point handles from the project after the recalculation, so
        // the displayed volumes are the model's own results, shown with six decimals.
        T2Point.getProperties();
        V2_value.setText(Util.aff_d(T2Point.V,6));
        T6Point.getProperties();
        V6_value.setText(Util.aff_d(T6Point.V,6));

     }


	/**
	 * Each key is handled separately; when a key is absent from the line, extr_value gives null
	 * and the field keeps its current text.
	 */
	public void readCompParameters(String ligne_data) {
        String value="";

        value = Util.extr_value(ligne_data,"comprFactor_value");
        if (value != null) comprFactor_value.setText(value);

        value = Util.extr_value(ligne_data,"atkinsonFactor_value");
        if (value!=null) atkinsonFactor_value.setText(value);
	}


	/**
	 * With the defaults this yields "comprFactor_value=12.5\tatkinsonFactor_value=1.6\t", with a
	 * trailing tab and the same keys that readCompParameters extracts; the other fields are not
	 * saved.
	 */
	public String saveCompParameters()
	{
		String h=new StringBuffer("comprFactor_value=")
        .append(comprFactor_value.getText())
        .append(tab)
        .append("atkinsonFactor_value=")
        .append(atkinsonFactor_value.getText())
        .append(tab).toString() ;

    	return h;
	}



}
