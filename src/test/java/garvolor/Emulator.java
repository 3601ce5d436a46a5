package garvolor;

import java.io.PrintStream;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

// Runs GarvoLor inside MicroEmulator, headless, and presses its soft keys
class Emulator {

    // a new phone, with an empty record store
    static GarvoLor start() throws Exception {
        GarvoLor.language = Resources.EN; // as a new VM on the phone has it
        Headless.main(new String[] { "--appclassloader", "system", "garvolor.GarvoLor" });
        current();
        return (GarvoLor) MIDletBridge.getCurrentMIDlet();
    }

    // the MIDlet started again on the same phone, after its Exit command
    static GarvoLor restart(String exit) throws Exception {
        press(exit);
        GarvoLor.language = Resources.EN;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        current();
        return (GarvoLor) MIDletBridge.getCurrentMIDlet();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
    }

    // the displayable on the screen, once the MIDlet's pending screen changes are done
    static Displayable current() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        display().getDisplay().callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        done.await(10, TimeUnit.SECONDS);
        return display().getCurrent();
    }

    static Vector labels() throws InterruptedException {
        current();
        Vector commands = display().getCurrentUI().getCommandsUI();
        Vector labels = new Vector();
        for (int i = 0; i < commands.size(); i++) {
            labels.addElement(((CommandUI) commands.elementAt(i)).getCommand().getLabel());
        }
        return labels;
    }

    // presses the soft key with this label on the current screen; returns what was printed meanwhile
    static String press(String label) throws InterruptedException {
        return press(label, false);
    }

    // presses a start command and waits for its SMS; returns what was printed, marked where the pressing thread sent it
    static String send(String label) throws InterruptedException {
        return press(label, true);
    }

    private static String press(String label, boolean send) throws InterruptedException {
        int index = labels().indexOf(label);
        if (index < 0) {
            throw new AssertionError("no command " + label + " in " + labels());
        }
        Command command = ((CommandUI) display().getCurrentUI().getCommandsUI().elementAt(index)).getCommand();
        final Thread pressing = Thread.currentThread(); // here, as in the emulator's window, the UI event thread
        final Thread[] sender = new Thread[1];
        final CountDownLatch sent = new CountDownLatch(1);
        final StringBuffer printed = new StringBuffer();
        PrintStream out = System.out;
        System.setOut(new PrintStream(out, true) {
            public void println(String line) {
                sender[0] = Thread.currentThread();
                printed.append(sender[0] == pressing ? "sent on the UI event thread: " : "").append(line).append('\n');
                sent.countDown();
            }
        });
        try {
            display().commandAction(command, display().getCurrent());
            current();
            if (send && sent.await(10, TimeUnit.SECONDS) && sender[0] != pressing) {
                sender[0].join(10000); // until it has told so on the main form
            }
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    static String field(Form form, int index) {
        return ((TextField) form.get(index)).getString();
    }

    // fills the English settings form (language, login, password, numbers 1 to 3) and saves it
    static void save(int language, String[] values) throws InterruptedException {
        press("Settings");
        Form settings = (Form) current();
        ((ChoiceGroup) settings.get(0)).setSelectedIndex(language, true);
        for (int i = 0; i < values.length; i++) {
            ((TextField) settings.get(FIELDS[i])).setString(values[i]);
        }
        press("Save");
    }

    // where the login, password and three numbers stand in the settings form
    static final int[] FIELDS = { 2, 3, 5, 7, 9 };
}
