package cyveVia;

import java.io.IOException;

/**
   work that an IterateThread runs
*/
public interface Threadable {

    void doIterate() throws IOException;
}
