package cyveVia;

/**
   implemented by the classes whose functions are inverted by dichotomy (Util.dicho_T).
*/
public interface Inversable {

    /**
       computes the function to be inverted, as named by fonc ("calcH", "calcS", ...).
       @param X the variable searched for (often a temperature in K)
       @param P the parameter kept constant during the search (often the pressure in bar)
       @param fonc the name of the function
    */
    double f_dicho(double X, double P, String fonc);
}
