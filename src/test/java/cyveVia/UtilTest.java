/*
 * Checks Util helpers: saved-line fields, number parsing, bisection and cubic roots, plus the type
 * names of substance classes.
 */
package cyveVia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class UtilTest {

    @Test
    void savedLineRoundTrip() {
        String line = "N=3\tVs=" + Util.aff_d(0.00628) + "\tK1=" + Util.aff_d(2.5, 2) + "\tflag=" + Util.aff_b(true) + "\t";
        assertEquals("3", Util.extr_value(line, "N"));
        assertEquals(0.00628, Util.lit_d(Util.extr_value(line, "Vs")));
        assertEquals(2.5, Util.lit_d(Util.extr_value(line, "K1")));
        assertTrue(Util.lit_b(Util.extr_value(line, "flag")));
        // Lookups match whole keys, so K finds nothing although K1 is present. A missing key or
        // non-numeric text reads as 0.
        assertNull(Util.extr_value(line, "K"));
        assertEquals(0., Util.lit_d(Util.extr_value(line, "missing")));
        assertEquals(0., Util.lit_d("abc"));
        assertEquals(20, Util.lit_i("20"));
    }

    @Test
    void dichotomyOnDecreasingAndIncreasingFunctions() {
        Inversable down = (X, P, f) -> P - X*X;
        // The second argument is the target and the third is P. 9 - X*X = 0 gives 3 on [0, 10],
        // and X*X*X = 8 gives 2 on [-5, 5].
        assertEquals(3., Util.dicho_T(down, 0., 9., "", 0., 10., 1e-6), 1e-5);
        Inversable up = (X, P, f) -> X*X*X;
        assertEquals(2., Util.dicho_T(up, 8., 0., "", -5., 5., 1e-6), 1e-5);
    }

    @Test
    void cubicRoots() {
        double[] roots = new double[3];
        // Coefficients go from the constant term up. x^3 + x - 6 has one real root, and (x - 1)(x
        // - 2)(x - 3) has three that sum to 6.
        assertEquals(1, Util.solveCubic(new double[] {-6., 1., 0., 1.}, roots));
        assertEquals(1.63436, roots[0], 1e-5);
        assertEquals(3, Util.solveCubic(new double[] {-6., 11., -6., 1.}, roots));
        assertEquals(6., roots[0] + roots[1] + roots[2], 1e-9);
    }

    @Test
    void typeFallsBackOnCompType() {
        assertEquals("prop. glycol water 30%", new PropGlycolWater30().type);
        assertEquals("NaCl brine 23%", new NaClWater23().getCompType());
        assertEquals("Na", new Na().type);
        assertEquals("food product", new OrangeJuice().type);
    }
}
