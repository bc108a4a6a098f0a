package cyveVia;

import java.io.IOException;

/**
   a thread that runs the doIterate of a Threadable
*/
public class IterateThread extends Thread {

    Threadable threadable;

    public IterateThread(Threadable threadable) {
        this.threadable = threadable;
    }

    public void run() {
        try {
            threadable.doIterate();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
