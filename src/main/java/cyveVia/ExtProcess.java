package cyveVia;

import java.util.Vector;

/**
   base class of the external processes
*/
public class ExtProcess extends ExtComponent {

    public ExtProcess() {
    }

    /**
       the state of the downstream point, as ComposantExt.setupPointAval takes it: T, P, X
    */
    public Vector getProperties() {
        Vector v = new Vector();
        v.addElement(Double.valueOf(Tpoint));
        v.addElement(Double.valueOf(Ppoint));
        v.addElement(Double.valueOf(Xpoint));
        return v;
    }
}
