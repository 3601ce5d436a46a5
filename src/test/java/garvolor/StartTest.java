/*
 * Starts the MIDlet in the emulator and checks its main form: the title, logo, text and the eight
 * command labels in English. It then checks the Russian texts when the phone's locale is "ru", and
 * that Exit ends the MIDlet.
 */
package garvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

    @Test
    public void showsMainFormInEnglishOrInThePhonesRussian() throws Exception {
        GarvoLor midlet = Emulator.start();
        Form main = (Form) Emulator.current();
        assertSame(midlet.mainForm, main);
        assertTrue(main.getTitle().endsWith(" Control"));
        assertEquals(176, ((ImageItem) main.get(0)).getImage().getWidth()); // logo1, the form is 176 px wide
        assertTrue(((StringItem) main.get(1)).getText().endsWith(" Control - Launch Remote Camera by SMS"));
        assertEquals(Arrays.asList("Start cam. 1, every 3 min", "Start cam. 1, by request",
                "Start cam. 2, every 3 min", "Start cam. 2, by request",
                "Start cam. 3, every 3 min", "Start cam. 3, by request", "Settings", "Exit"), Emulator.labels());

        // The second start reads this locale and shows Russian, and the finally clears it so later
        // starts are in English again.
        System.setProperty("microedition.locale", "ru");
        try {
            midlet = Emulator.start();
        } finally {
            System.clearProperty("microedition.locale");
        }
        assertTrue(((StringItem) midlet.mainForm.get(1)).getText().endsWith(" - Удаленный запуск камеры через SMS"));
        // The first and last labels are enough to show that the commands were relabelled in
        // Russian.
        assertEquals("Запуск кам. 1, раз в 3 мин", Emulator.labels().firstElement());
        assertEquals("Выход", Emulator.labels().lastElement());
    }

    @Test
    public void exitEndsTheMIDlet() throws Exception {
        GarvoLor midlet = Emulator.start();
        Emulator.press("Exit");
        // The bridge keeps no context for a MIDlet that has ended.
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
