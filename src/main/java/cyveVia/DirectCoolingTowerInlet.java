package cyveVia;

/**
 * Mixer half of the direct cooling tower pair: like the indirect one, it checks its air and water
 * inlet branches and keeps the water data; DirectCoolingTower, the outlet node on the same main
 * process, finds it by its type and does the calculation.
 */
public class DirectCoolingTowerInlet extends IndirectCoolingTowerInlet {

    public String getCompType() {
        return "cooling tower inlet";
    }

    public String getClassDescription() {
        return "direct cooling tower\ninlet mixer\n\nRef : CoolingTowers.doc";
    }

    // the outlet node looks for this one, not the reverse
    public void init() {
        calculateProcess();
    }
}
