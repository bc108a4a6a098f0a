/*
 * Stand-in for the simulation host's component wrapping an external class (the host program
 * can't be had here): it gives the external class its project and itself as parent component,
 * and takes back what the class hands to the host.
 */
package rg.thopt;

import java.util.Vector;

import javax.swing.JPanel;

import cyveVia.ExtComponent;
import cyveVia.ExtDivider;
import cyveVia.ExtMixer;

public class ComposantExt extends JPanel {

    public Projet proj;
    /** the component's name, its kind (process, mixer or divider), its main process, its branches */
    public String name, kind, main;
    public String[] branches;
    public ExtComponent ext;
    public boolean initialized;
    /** the heat load (kW) handed to the component's setLoad, if any */
    public String load = "";

    public ComposantExt(Projet proj, String name, String kind, String main, String[] branches, ExtComponent ext) {
        this.proj = proj;
        this.name = name;
        this.kind = kind;
        this.main = main;
        this.branches = branches;
        this.ext = ext;
        ext.proj = proj;
        ext.tfe = this;
        if (ext instanceof ExtMixer) ((ExtMixer) ext).me = this;
        if (ext instanceof ExtDivider) ((ExtDivider) ext).de = this;
    }

    public String getCompName() {
        return name;
    }

    /** an external process sets its downstream point from its getProperties() */
    public void setupPointAval(Vector v) {
        proj.setupPointAval(name, v);
    }

    /** the energies of a process, as setEnergyTypes writes them */
    public void updateProcess(String energies) {
        String process = energies.split("\t")[0].substring("process=".length());
        if (proj.processes.containsKey(process)) proj.processes.get(process).energies = energies.substring(energies.indexOf('\t') + 1);
    }
}
