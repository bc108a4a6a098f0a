/*
 * Prints a table of density, heat capacity, viscosity and conductivity for a TherminolVP1 liquid,
 * with standard output and error sent to appended text files. main first deletes the old files,
 * then redirects the streams, fills the table, and finally seeds three-coefficient arrays for a
 * Minpack routine from mc. fcn prints the same table from the static mel, so mel must be assigned
 * first, as main does.
 */
package cyveVia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import optimization.Minpack_f77;

public class TestLiquid {
    	static final double epsmch = 2.22044604926E-06;
    	int nfev = 0;
    	int njev = 0;
    	static Vector vData ;
    	  static double[][] data 	= null;
    	  static double[] h = null;
    	  static double[] p = null;
    	  static double[] s = null;
    	  static double[] Tval = null;
    	  static double[] v = null;
    	  static String[] titreData  = null;
    	  static int nbval = 0;

    String[] component = new String[1];
    int ncomp = 1;
    static double[]  TCritic 	= {469.7};
    static double[]  Pcritic = {3.36E6};
    static double[] mc = {1.0271628110924298, -4.177612691916417, 17.62185793527097};
    static BasicLiquid mel  = null;
    public static void main(String[] args){
        mc[0] 		= 0.8769469693215098;
        mc[1] 		= -1.2270144753723187;
        mc[2] 		= 5.56152906339034;
    		  // Redirects streams into an "output.txt" file
    		  // and an "error.txt" file: 
    		   // if file exists, deletes it: 
        try {
            // The streams below are opened in append mode, so deleting first makes each run start
            // with empty files; delete simply returns false when a file is absent.
            File fich = new File("output.txt");
            fich.delete();
            fich = new File("error.txt");
            fich.delete();
        } catch (SecurityException se) {
            se.printStackTrace();
            String msg = "Error deleting output or error file. Check your security privileges";
            msg += "\nor install the Thermoptim security access pack.";
            JOptionPane.showMessageDialog(new JFrame(), msg);
        }
        try {
            System.setOut(new PrintStream(new FileOutputStream("output.txt", true)));
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        try {
            System.setErr(new PrintStream(new FileOutputStream("error.txt", true)));
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        String res = "";
        try {
        	mel = new TherminolVP1();
            double test = 0.;
            double alpha_h = 0.00333;
            double alpha_s = 1.;
            double alpha_p = 0.001;
            double alpha_v = 0.1;
        	System.out.println(mel.type);
        	System.out.println("T\tRho\tCp \tmu \tlambda \t");
        	for (int k = 0; k < 20 ; k++ ) {
        	    // k runs 0 to 19, so T spans 273.15 K to 653.15 K, e.g. k = 19 gives 273.15 + 380
        	    // = 653.15 K.
        	    double T = 273.15 + k * 20.;
        	    double Psat = 100.;
        		// The first column is the Celsius value k*20; density is the inverse of calcV's
        		// specific volume at P = 1 and x = 0.
        		res = (k*20) + "\t" 
       		    		+ 1./mel.calcV(T, 1., 0.)   + "\t" 
       		    		+ mel.calcCp(T, 1., 0.)  + "\t" 
       		    		+ mel.getLiquidViscosity(T) + "\t" 
       		    		+ mel.getLiquidConductivity(T)  ;
        		System.out.println(res);
        	}
        	
        } catch (Exception e) { 			
           // A failure in any property call ends the table early, but main still goes on to the
           // setup below.
           e.printStackTrace();
        }

        double[] fract_mol = {1.};
        TestLiquid lmFitTest = new TestLiquid();
        int[] info = new int[2];

        // nbval stays 0 in this class, so m is 0 and fvec has a single element; each array has one
        // extra slot because indices start at 1.
        final int m = 2 * nbval, n = 3;
        int[] iflag = new int[2];
        double[] fvec = new double[m+1];
        double[] x = new double[n+1];


        // These values replace the ones set at the top of main and become the starting point
        // x[1..3].
        mc[0] 		= 0.7986;
        mc[1] 		= -0.4477;
        mc[2] 		= 1.7261;


        System.out.print("\n\n\n\n\n problem dimensions: " +" "+ n + "  " + m+ "\n");
        // initial guess
        x[1] = mc[0];
        x[2] = mc[1];
        x[3] = mc[2];
        iflag[1] = 0;
        Minpack_f77.enorm_f77(m,fvec);
        lmFitTest.nfev = 0;
        lmFitTest.njev = 0;
        final double epsfcn=0.000001;
        for (int i = 1; i <= n; i++) {
            System.out.print("\tx["+i+"]="+x[i]+";");
        }

}

      	 /**
      	    * Prints density, Cp, viscosity and conductivity of the
      	    * current liquid over a range of temperatures.
      	    */  
    public static void  fcn() {
            double test = 0.;
            double alpha_h = 0.00333;
            double alpha_s = 1.;
            double alpha_p = 0.001;
            double alpha_v = 0.1;

            String res = "";
            	System.out.println(mel.type);
            	System.out.println("T\tRho\tCp \tmu \tlambda \t");
            	for (int k = 0; k < 20 ; k++ ) {
            	    double T = 273.15 + k * 20.;
            	    double Psat = 100.;
            		// Unlike main, this prints T in kelvin and divides Cp by 1000.
            		res = T + "\t" 
           		    		+ 1./mel.calcV(T, 1., 0.)   + "\t" 
           		    		+ mel.calcCp(T, 1., 0.)/1000.  + "\t" 
           		    		+ mel.getLiquidViscosity(T) + "\t" 
           		    		+ mel.getLiquidConductivity(T)  ;
            		System.out.println(res);
            		
            	}

    }
  
}// end class TestLiquid
