/*
 * Frame that prints property tables for the substance of project point "1" to standard output. The
 * Calculer button runs calculate, which re-reads that point, steps temperature linearly from the
 * minimum to the maximum field value, and at each temperature prints saturation properties for
 * third CalcPropCorps arguments 0 and 1 followed by a pressure sweep spaced geometrically from P
 * mini to the Pcond field value. Closing the window disposes the frame.
 */
package cyveVia;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import rg.corps.Corps;

public class SubstProperties extends ExtPilot {
	
	private static final long serialVersionUID = 1L;

	boolean isInitialized = false;
	PointThopt testPoint;
	
	Corps subst;
	/**
	 * Last property vector taken from subst; getProp reads it, so each getProp call must follow
	 * getSubstProperties.
	 */
	Vector vProp;

	JLabel JLabel1 = new JLabel();

	public JTextField tmini_value = new JTextField();

	JLabel JLabel2 = new JLabel();

	JTextField tmaxi_value = new JTextField();

	JLabel JLabel3 = new JLabel();

	JTextField Pmini_value = new JTextField();

	JLabel JLabel4 = new JLabel();

	JTextField Pmaxi_value = new JTextField();

	JLabel JLabel5 = new JLabel();

	JTextField Nb_value = new JTextField();

	JButton bCalculate = new JButton();


	
	
	public SubstProperties() {
		super();
		setTitle("Calculateur de propri\u00e9t\u00e9s thermodynamiques (corps purs)");
		getContentPane().setLayout(null);
		setSize(700, 628);
		setVisible(false);
		JLabel1.setText("temp\u00e9rature mini (\u00b0C)");
		getContentPane().add(JLabel1);
		JLabel1.setBounds(24, 60, 156, 24);
		tmini_value.setText("-20");
		getContentPane().add(tmini_value);
		tmini_value.setBounds(192, 60, 96, 24);
		tmini_value.setSelectionColor(new Color(204, 204, 255));
		tmini_value.setSelectedTextColor(Color.black);
		tmini_value.setCaretColor(Color.black);
		tmini_value.setDisabledTextColor(new Color(153, 153, 153));
		JLabel2.setText("temp\u00e9rature maxi (\u00b0C)");
		getContentPane().add(JLabel2);
		JLabel2.setBounds(24, 80, 156, 24);
		tmaxi_value.setText("200");
		tmaxi_value.setBounds(192, 80, 96, 24);
		getContentPane().add(tmaxi_value);
		JLabel3.setText("P mini(bar)");
		getContentPane().add(JLabel3);
		JLabel3.setForeground(Color.red);
		JLabel3.setBounds(24, 100, 156, 24);
		getContentPane().add(Pmini_value);
		Pmini_value.setText("0.01");
		Pmini_value.setBounds(192, 100, 96, 24);
		JLabel4.setText("Pcond (bar)");
		getContentPane().add(JLabel4);
		JLabel4.setBounds(24, 120, 156, 24);
		Pmaxi_value.setText("50");
		Pmaxi_value.setBounds(192, 120, 96, 24);
		getContentPane().add(Pmaxi_value);
		JLabel5.setText("Nombre de points");
		getContentPane().add(JLabel5);
		JLabel5.setBounds(24, 140, 156, 24);
		Nb_value.setText("20");
		Nb_value.setBounds(192, 140, 96, 24);
		getContentPane().add(Nb_value);
		bCalculate.setText("Calculer");
		bCalculate.setActionCommand("Calculate ");
		getContentPane().add(bCalculate);
		bCalculate.setBounds(100, 170, 250, 48);
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		bCalculate.addActionListener(lSymAction);

		super.type = "substProp";
		
	}

	public String getClassDescription() {
		return "Calculateur de propri\u00e9t\u00e9s\n\n"
				+ "author : A. Durand d\u00e9cembre 2013";
	}

	/**
	 * Affichage de la frame
	 */
	public void setVisible(boolean b) {
		// The frame is moved to 50,50 each time it is shown.
		if (b)
			setLocation(50, 50);
		super.setVisible(b);
	}
	
	  /**
	   * Forwards the closing event only when its source is the owning frame.
	   */
	  static class SymWindow extends WindowAdapter {
			final SubstProperties owner;

			SymWindow(SubstProperties aTarget) {
				owner = aTarget;
			}

			public void windowClosing(WindowEvent event) {
				Object object = event.getSource();
				if (object == owner)
					owner.SubstProperties_WindowClosing(event);
			}
		}

		void SubstProperties_WindowClosing(WindowEvent event) {
			this.dispose();
		}



		class SymAction implements ActionListener {
			public void actionPerformed(ActionEvent event) {
				Object object = event.getSource();
				if (object == bCalculate)
					bCalculate_actionPerformed(event);

			}
		}
		
	
	/**
	 * Called at the start of every calculate, so a changed substance at point "1" is picked up on
	 * the next click.
	 */
	public void init() {
		isInitialized = true;

		proj = getProjet();

		testPoint = new PointThopt(proj, "1");
		subst = testPoint.lecorps;
	}
	
	
	void bCalculate_actionPerformed(ActionEvent event) {
		calculate();
	}

	public void calculate() {
		
		init();
		
		// The same count sets the number of temperature rows and of pressure steps per row.
		int nbTemp = Util.lit_i(Nb_value.getText());
		int nbPress = nbTemp;
		double P = Util.lit_d(Pmini_value.getText());
		double T = Util.lit_d(tmini_value.getText()) + 273.15;
		double Psat;
		double deltaP = Util.lit_d(Pmaxi_value.getText());
		double deltaT = Util.lit_d(tmaxi_value.getText()) + 273.15;
		
		
		// deltaP becomes the ratio P maxi over P mini, deltaT the span in K: -20 to 200 °C gives
		// 220.
		deltaP /= P;
		deltaT -= T;
		
		System.out.println("Substance:\t" + testPoint.nomCorps);
		// Temperature loop
		for (int i = 0; i < nbTemp; i++) {
			// Incremented before use, so the first row lies one step above the minimum and the
			// last at the maximum: 20 steps of 11 K run from 264.15 K to 473.15 K.
			T += deltaT / nbTemp;
			Psat = subst.getSatPressure(T, 0.);  // get saturation pressure
			subst.CalcPropCorps(T, Psat, 0);
			 vProp = subst.getSubstProperties();
			 System.out.println("Psat 0" + "\t" + Psat + "\t T " + "\t" + T + "\t h " + "\t" + getProp(5) + "\t s " + "\t" + getProp(6)
				+ "\t v " + "\t" + getProp(3));
			 
			subst.CalcPropCorps(T, Psat, 1);
			vProp = subst.getSubstProperties();
			System.out.println("Psat 1" + "\t" + Psat + "\t T " + "\t" + T + "\t h " + "\t" + getProp(5) + "\t s " + "\t" + getProp(6)
					+ "\t v " + "\t" + getProp(3));
			// Reset so each temperature's sweep starts again from P mini.
			P = Util.lit_d(Pmini_value.getText());
			// Pressure loop
				for (int j = 0; j < nbPress; j++) {
					
				// Each step multiplies by the n-th root of the ratio, ending at P maxi: 0.01 to 50
				// bar in 20 steps is a factor of about 1.531, so the first row is at about 0.0153
				// bar.
				P *= Math.pow(deltaP, 1. / nbPress);
				subst.CalcPropCorps(T, P, 0);
				vProp = subst.getSubstProperties();
				System.out.println("P " + "\t" + P + "\t T " + "\t" + T + "\t h " + "\t" + getProp(5) + "\t s " + "\t" + getProp(6) + "\t v " + "\t"
						+ getProp(3));
				
			}
		}

		
	}
	
	/**
	 * Returns entry index of vProp as a double; the printout labels index 5 h, 6 s and 3 v.
	 */
	double getProp(int index) {
		Double prop;
		prop = (Double) vProp.elementAt(index);
		return prop.doubleValue();
	}

	
}
