package cyveVia;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Mixer half of the methane SOFC pair: the inlet of the hydrogen SOFC, with the parameters of the
 * cell model that the outlet node (SOFCCH4outlet) reads: cell voltage
 * E + b/(ln(J/Jd)-2) + J(b/4/Jd - delta), fuel use rate per current density, share of the heat to
 * the cooler.
 */
public class SOFCCH4inlet extends SOFCH2ElecInlet {

    String[] keys = {"E_value", "b_value", "Jd_value", "delta_value", "tauJd_value", "Qex_value"};
    String[] labels = {"E (V)", "b (V)", "Jd", "delta", "fuel use rate / (I/A)", "heat share to the cooler"};
    String[] defaults = {"0.94", "0.63", "400", "0.0002", "1.2", "0.3333"};
    JTextField E_value = new JTextField(), b_value = new JTextField(), Jd_value = new JTextField(),
        delta_value = new JTextField(), tauJd_value = new JTextField(), Qex_value = new JTextField();
    JTextField[] fields = {E_value, b_value, Jd_value, delta_value, tauJd_value, Qex_value};

    public SOFCCH4inlet() {
        for (int i = 0; i < fields.length; i++) {
            JLabel label = new JLabel(labels[i]);
            JPanel1.add(label);
            label.setBounds(0, 48 + 24*i, 164, 20);
            JPanel1.add(fields[i]);
            fields[i].setBounds(164, 48 + 24*i, 124, 20);
            fields[i].setText(defaults[i]);
        }
    }

    public String getCompType() {
        return "SOFC CH4 inlet";
    }

    public void readCompParameters(String ligne_data) {
        for (int i = 0; i < fields.length; i++) {
            String valeur = Util.extr_value(ligne_data, keys[i]);
            if (valeur != null) fields[i].setText(valeur);
        }
    }

    public String saveCompParameters() {
        String h = "";
        for (int i = 0; i < fields.length; i++) h += keys[i] + "=" + fields[i].getText() + tab;
        return h;
    }
}
