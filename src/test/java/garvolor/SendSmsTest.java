/*
 * Drives the MIDlet's camera start commands in the emulator and checks the SMS each one sends,
 * which the SMS connection prints as "SMS to address: payload". Each test starts a fresh MIDlet
 * and saves settings first. An empty password or number must send nothing and lead through an
 * alert to the settings form.
 */
package garvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class SendSmsTest {

    @Test
    public void startsTheCameraBySms() throws Exception {
        GarvoLor midlet = Emulator.start();
        Emulator.save(Resources.EN, new String[] { "a@b.c", "Secret", "+17320000001", "", "+17320000003" });
        // MD5("a@b.csecret") = 686cdc3bfdbd184c150f923fdbfb371c
        assertEquals("SMS to sms://+17320000001:5555: h=686cdc3bfdbd184c&type=5&start_by=sms&interval=180",
                Emulator.send("Start cam. 1, every 3 min").trim());
        // "By request" sends interval=0, where "every 3 min" sent 3 × 60 = 180. Equality without
        // the "sent on the UI event thread" prefix shows the send ran off the pressing thread, and
        // h is the first 16 hex digits of the digest above.
        assertEquals("SMS to sms://+17320000003:5555: h=686cdc3bfdbd184c&type=5&start_by=sms&interval=0",
                Emulator.send("Start cam. 3, by request").trim());
        Form main = midlet.mainForm;
        assertEquals("\nSMS command sent", ((StringItem) main.get(main.size() - 1)).getText());
    }

    @Test
    public void emptyPasswordShowsTheAccountAlertAndSendsNothing() throws Exception {
        GarvoLor midlet = Emulator.start();
        Emulator.save(Resources.EN, new String[] { "a@b.c", "", "+17320000001" });
        assertEquals("", Emulator.press("Start cam. 1, by request"));
        assertEquals("Account", Emulator.current().getTitle());
        Emulator.press("OK");
        assertSame(midlet.settingsForm, Emulator.current());
    }

    @Test
    public void emptyNumberAfterANewStartShowsItsAlertThenTheStoredSettings() throws Exception {
        Emulator.start();
        String[] values = { "a@b.c", "Secret", "+17320000001", "", "+17320000003" };
        Emulator.save(Resources.RU, values);

        // Restarting on the same phone shows that the settings, Russian included, come back from
        // the record store, which is why the labels are now in Russian.
        GarvoLor midlet = Emulator.restart("Выход");
        assertEquals("", Emulator.press("Запуск кам. 2, по запросу"));
        assertEquals("Введите номер телефона", Emulator.current().getTitle());
        Emulator.press("OK");
        Form settings = (Form) Emulator.current();
        assertSame(midlet.settingsForm, settings);
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], Emulator.field(settings, Emulator.FIELDS[i]));
        }
        assertEquals(Resources.RU, ((ChoiceGroup) settings.get(0)).getSelectedIndex());
    }
}
