package cyveVia;

/**
 * Mixer half of the hydrogen SOFC pair with a cooler: the same inlet, found by SOFCH2ThermoOutlet.
 */
public class SOFCH2ThermoInlet extends SOFCH2ElecInlet {

    public String getCompType() {
        return "SOFC H2 thermo inlet";
    }
}
