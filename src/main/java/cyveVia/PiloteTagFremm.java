/*
 * Drives a gas turbine project from a window. The slider picks a turbine inlet temperature as a
 * percent of TIT_min to TIT_max. calculate writes that temperature to point 4, recalculates the
 * whole project and reads back process energies and point states. From them it shows power,
 * torque, fuel use, efficiency and the states at stations 3 and 4.8. The project reference is only
 * taken by init, which the button calls before its first calculation.
 */
package cyveVia;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;

/************************************************
* Pilote de turbine a gaz
*
* The command TIT_set (% of the range TIT_min - TIT_max) sets the turbine inlet
* temperature (point "4"); the project is recalculated and the results read :
* points "3" (compressor delivery), "48" (station 4.8), "fuel" (its LHV),
* processes "compresseur", "chambre de combustion", "turbine HP",
* "turbine de puissance". The shaft speed for the torque is the field N.
************************************************/
public class PiloteTagFremm extends ExtPilot {

	/**
	 * Lets bCalculate_actionPerformed call init once, before the first calculation.
	 */
	boolean isInitialized = false;

	double TIT_min = 400.0;
	double TIT_max = 1350.0;
	// commande en % de la plage de TIT
	int TIT_set = 50;

	JLabel JLabel10 = new JLabel();
	JLabel JLabel1 = new JLabel();
	JSlider tempSlider = new JSlider(0, 100, TIT_set);
	JLabel JLabel2 = new JLabel();
	JTextField N_value = new JTextField();
	JButton bCalculate = new JButton();
	JLabel JLabel13 = new JLabel();
	JTextField IP_value = new JTextField();
	JTextField puissance_value = new JTextField();
	JTextField couple_value = new JTextField();
	JTextField fuelRate_value = new JTextField();
	JTextField sfc_value = new JTextField();
	JTextField eta_value = new JTextField();
	JTextField P3_value = new JTextField();
	JTextField t48_value = new JTextField();
	JTextField p48_value = new JTextField();

	public PiloteTagFremm() {
		super();
		setTitle("Pilote de turbine à gaz");
		getContentPane().setLayout(null);
		setSize(382, 520);
		setVisible(false);

		JLabel10.setText("Pilote de turbine à gaz");
		JLabel10.setForeground(Color.blue);
		JLabel10.setFont(new Font("Dialog", Font.BOLD, 18));
		getContentPane().add(JLabel10);
		JLabel10.setBounds(12, 0, 348, 24);
		getContentPane().add(JLabel1);
		JLabel1.setBounds(24, 40, 300, 24);
		getContentPane().add(tempSlider);
		tempSlider.setBounds(24, 64, 300, 24);
		// The label follows the slider while it moves; the project itself changes only when
		// Calculer is pressed.
		tempSlider.addChangeListener(e -> showTIT(tempSlider.getValue()));
		showTIT(TIT_set);
		JLabel2.setText("N (tr/min)");
		getContentPane().add(JLabel2);
		JLabel2.setBounds(24, 100, 156, 24);
		N_value.setText("3600");
		getContentPane().add(N_value);
		N_value.setBounds(192, 100, 96, 24);
		bCalculate.setText("Calculer");
		getContentPane().add(bCalculate);
		bCalculate.setBounds(100, 140, 180, 40);
		bCalculate.addActionListener(e -> bCalculate_actionPerformed(e));
		JLabel13.setText("adresse IP");
		JLabel13.setBounds(24, 190, 156, 24);
		IP_value.setBounds(192, 190, 120, 24);

		String[] labels = {"puissance (kW)", "couple (N.m)", "débit fuel (kg/s)", "sfc (kg/kWh)", "rendement",
			"P3 (bar)", "t48 (°C)", "p48 (bar)"};
		JTextField[] results = {puissance_value, couple_value, fuelRate_value, sfc_value, eta_value, P3_value,
			t48_value, p48_value};
		for (int i = 0; i < results.length; i++) {
			JLabel label = new JLabel(labels[i]);
			label.setForeground(Color.red);
			getContentPane().add(label);
			label.setBounds(24, 230 + 32*i, 156, 24);
			results[i].setEditable(false);
			results[i].setForeground(Color.red);
			getContentPane().add(results[i]);
			results[i].setBounds(192, 230 + 32*i, 96, 24);
		}
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent event) {
				dispose();
			}
		});
		super.type = "gas turbine";
	}

	public String getClassDescription() {
		return "pilote de turbine à gaz : commande de la température d'entrée turbine en % de sa plage";
	}

	void showTIT(int percent) {
		JLabel1.setText("commande TIT : " + percent + " % soit " + Util.aff_d(TIT(percent), 1) + " K");
	}

	double TIT(int percent) {
		// Linear in the percent: 50 gives 400 + 50·950/100 = 875 K, 0 gives TIT_min and 100 gives
		// TIT_max.
		return TIT_min + percent*(TIT_max - TIT_min)/100.0;
	}

	public void init() {
		isInitialized = true;
		// calculate and energy both use proj, so this must run before them.
		proj = getProjet();
	}

	void bCalculate_actionPerformed(java.awt.event.ActionEvent event) {
		if (!isInitialized) init();
		TIT_set = tempSlider.getValue();
		calculate();
	}

	double energy(String process) {
		String[] args = {"process", process};
		Vector vProp = proj.getProperties(args);
		// Index 4 of a process entry is its energy in kW, signed as the host signs it.
		return ((Double) vProp.elementAt(4)).doubleValue();
	}

	/**
	 * Sets point "4" at the commanded TIT, recalculates the project and shows : the net power
	 * (turbines less compressor), the torque at N, the fuel rate (combustion heat over the fuel's
	 * LHV), the specific consumption, the efficiency, P3, t48 and p48.
	 */
	public void calculate() {
		// Keeps the slider in step when TIT_set was changed by a caller other than the button.
		tempSlider.setValue(TIT_set);
		PointThopt T4Point = new PointThopt(proj, "4");
		T4Point.T = TIT(TIT_set);
		// Only the temperature of point 4 is written; its pressure and quality stay as the project
		// has them.
		T4Point.update(UPDATE_T, !UPDATE_P, !UPDATE_X);
		proj.calcThopt();

		// The three energies are summed and negated, so turbine energies with a negative sign
		// count as output and the compressor's as input.
		double power = -energy("turbine HP") - energy("turbine de puissance") - energy("compresseur");
		// Converts rpm to rad/s: the default 3600 gives 2π·3600/60 ≈ 377 rad/s.
		double omega = 2.*Math.PI*Util.lit_d(N_value.getText())/60.;
		PointThopt fuel = new PointThopt(proj, "fuel");
		// Element 13 of the fuel's substance properties serves as its LHV, so the combustion
		// energy divided by it gives a mass flow.
		double LHV = ((Double) fuel.lecorps.getSubstProperties().elementAt(13)).doubleValue();
		double fuelRate = energy("chambre de combustion")/LHV;
		PointThopt T3Point = new PointThopt(proj, "3");
		PointThopt T48Point = new PointThopt(proj, "48");

		puissance_value.setText(Util.aff_d(power, 1));
		// kW times 1000 gives W, and W over rad/s gives N.m; 1000 kW at 377 rad/s is about 2653
		// N.m.
		couple_value.setText(Util.aff_d(power*1000./omega, 1));
		fuelRate_value.setText(Util.aff_d(fuelRate, 4));
		// kg/s times 3600, divided by kW, gives kg/kWh.
		sfc_value.setText(Util.aff_d(fuelRate*3600./power, 4));
		// Net power over the heat released by the fuel burnt.
		eta_value.setText(Util.aff_d(power/(fuelRate*LHV), 4));
		P3_value.setText(Util.aff_d(T3Point.P, 3));
		// Point 48 is held in K and shown in °C.
		t48_value.setText(Util.aff_d(T48Point.T - 273.15, 1));
		p48_value.setText(Util.aff_d(T48Point.P, 3));
	}

	public void readCompParameters(String ligne_data) {
		String valeur = Util.extr_value(ligne_data, "N_value");
		if (valeur != null) N_value.setText(valeur);
	}

	public String saveCompParameters() {
		// Only N is saved; the slider setting is not part of the line.
		return "N_value=" + N_value.getText() + "\t";
	}
}
