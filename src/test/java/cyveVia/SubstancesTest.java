/*
 * Checks external substances through the host's substance handling. Liquids, sodium and a food
 * product are set by T, h or s in one- to three-point projects. Their enthalpy, entropy, volume
 * and saturation results are compared with the classes' own methods and with thermodynamic
 * identities. The last test runs TestLiquid and reads the table it writes.
 */
package cyveVia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import rg.corps.Corps;
import rg.thopt.Projet;

class SubstancesTest {

    @Test
    void liquidsThroughTheHost() throws Exception {
        String[] liquids = {"HTF66", "LiF_BeF2_ThF4_UF4", "NaBF4_NaF", "NaClWater23", "PropGlycolWater30",
            "Syltherm800", "Tetraoxyde_d_azote", "TherminolVP1"};
        for (String l : liquids) {
            ExtSubstance ext = Corps.createSubstance(l).ext;
            // Taking the midpoint of each liquid's range keeps both points, T and T + 1, inside
            // it.
            double T = (ext.Tmini + ext.Tmaxi)/2.;
            Projet proj = TestProjects.calc("point\tname=a\tsubst=" + l + "\tT=" + T + "\tP=1",
                "point\tname=b\tsubst=" + l + "\tT=" + (T + 1) + "\tP=1");
            Projet.Point a = proj.points.get("a"), b = proj.points.get("b");
            // cp at the midpoint T + 0.5 is compared with the enthalpy step times 1000, since H is
            // in kJ/kg and cp is compared in J/kg/K, to within 1 % of cp.
            assertEquals(ext.calcCp(T + 0.5, 1, 0), (b.H - a.H)*1000., ext.calcCp(T, 1, 0)*0.01, l);
            // T ds = dh
            assertEquals(b.H - a.H, (T + 0.5)*(b.S - a.S), (b.H - a.H)*1e-3, l);
            // Inverting from the point's own h or s must give T back to within 1e-3 K.
            assertEquals(T, a.corps.getT_from_hP(a.H, 1.), 1e-3, l);
            assertEquals(T, a.corps.getT_from_sP(a.S, 1.), 1e-3, l);
            assertEquals(1./a.V, 1./ext.calcV(T, 1, 0), 1e-9, l);
            assertTrue(ext.getLiquidViscosity(T) > 0 && ext.getLiquidConductivity(T) > 0, l);
        }
        Projet proj = TestProjects.calc("point\tname=h\tsubst=NaClWater23\th=50\tP=1");
        assertEquals(50., proj.points.get("h").H, 1e-3);
    }

    @Test
    void sodiumEnthalpyAndEntropy() throws Exception {
        Projet proj = TestProjects.calc("point\tname=a\tsubst=Na\th=539.7\tP=1", "point\tname=b\tsubst=Na\tT=800\tP=1",
            "point\tname=c\tsubst=Na\tT=800.01\tP=1");
        // h = 539.7 must bring the sodium point back to 673.15 K.
        assertEquals(673.15, proj.points.get("a").T, 0.05);
        // Points 0.01 K apart at 800 K give ds/dT, which times the midpoint 800.005 K must match
        // cp/1000 to within 1e-4.
        Projet.Point b = proj.points.get("b"), c = proj.points.get("c");
        Na na = new Na();
        // T ds/dT = cp
        assertEquals(na.calcCp(800.005, 1, 0)/1000., 800.005*(c.S - b.S)/0.01, 1e-4);
    }

    @Test
    void foodProductSaturation() throws Exception {
        Projet proj = TestProjects.calc("point\tname=a\tsubst=OrangeJuice\tT=330\tP=1\tx=0.1",
            "point\tname=b\tsubst=OrangeJuice\tT=330\tP=1\tx=0.5", "point\tname=c\tsubst=OrangeJuice\tT=273.15\tP=1\tx=0.3");
        Projet.Point a = proj.points.get("a"), b = proj.points.get("b");
        // At the same T and P, the more concentrated juice, x = 0.5, has a smaller volume and
        // enthalpy.
        assertTrue(b.V < a.V && b.H < a.H);
        // h and s are zero at 0 °C, whatever the dry matter
        assertEquals(0., proj.points.get("c").S, 1e-12);
        Corps water = Corps.createSubstance(Corps.WATER);
        // These are the saturation temperatures at 0.5 bar for the two dry-matter contents.
        double P = 0.5, Ta = a.corps.getSatTemperature(P, 0.1), Tb = b.corps.getSatTemperature(P, 0.5);
        // the boiling point rises with the dry matter above that of water
        assertTrue(water.getSatTemperature(P, 0) < Ta && Ta < Tb);
        // getSatPressure must invert getSatTemperature at the same x.
        assertEquals(P, b.corps.getSatPressure(Tb, 0.5), 1e-6);
        // given by h or by s, a point comes back at the T of its own x
        OrangeJuice juice = new OrangeJuice();
        proj = TestProjects.calc("point\tname=h\tsubst=OrangeJuice\th=" + juice.calcH(350., 1., 0.3) + "\tP=1\tx=0.3",
            "point\tname=s\tsubst=OrangeJuice\ts=" + juice.calcS(350., 1., 0.3) + "\tP=1\tx=0.3");
        assertEquals(350., proj.points.get("h").T, 0.01);
        assertEquals(350., proj.points.get("s").T, 0.01);
    }

    @Test
    void testLiquidWritesItsTable() throws Exception {
        // output.txt and error.txt are read from the working directory.
        File out = new File("output.txt");
        java.io.PrintStream o = System.out, e = System.err;
        try {
            TestLiquid.main(new String[0]);
        } finally {
            // The streams in System.out and System.err after main are closed, flushing what was
            // written, and then the saved ones are put back.
            System.out.close();
            System.err.close();
            System.setOut(o);
            System.setErr(e);
        }
        // split drops trailing empty strings, so the last element is the last line of text.
        String[] lines = new String(Files.readAllBytes(out.toPath()), "UTF-8").split("\n");
        assertEquals("Therminol VP1", lines[0]);
        assertTrue(lines[7].startsWith("100\t997.89"), lines[7]);
        assertTrue(lines[lines.length - 1].contains("x[1]=0.7986;"));
        assertTrue(new File("error.txt").exists());
    }
}
