package cyveVia;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import rg.thopt.Projet;

/** project files for the tests, and the messages of the dialogs they raise */
class TestProjects {

    /** a project loaded, as the runner does, from these lines (fields separated by tabs) */
    static Projet load(String... lines) throws Exception {
        Path f = Files.createTempFile("proj", ".prj");
        Files.write(f, String.join("\n", lines).getBytes("UTF-8"));
        return Projet.load(f.toString());
    }

    static Projet calc(String... lines) throws Exception {
        Projet proj = load(lines);
        proj.calcThopt();
        return proj;
    }

    /** runs the action, closing each message dialog it opens; returns their messages */
    static List<String> dialogs(Runnable action) throws Exception {
        List<String> messages = new ArrayList<>();
        AtomicBoolean done = new AtomicBoolean();
        Thread closer = new Thread(() -> {
            while (!done.get()) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        synchronized (messages) {
                            messages.add(String.valueOf(pane.getMessage()));
                        }
                        w.dispose();
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        closer.start();
        try {
            action.run();
        } finally {
            done.set(true);
            closer.join();
        }
        return messages;
    }
}
