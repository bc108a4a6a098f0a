package cyveVia;

/**
   a pilot that a batch driver can run without its window: set the parameters, calculate, and
   read a header row and a value row
*/
public interface Emulable {

    void setParameters(String[] params);

    String[] getValues();

    void calculate();
}
