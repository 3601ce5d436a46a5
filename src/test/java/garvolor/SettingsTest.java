/*
 * Checks that the settings form writes its values to the record store, that Cancel drops unsaved
 * edits, and that choosing Russian relabels both forms. It also checks how the record store
 * manager pads and reads records by id.
 */
package garvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class SettingsTest {

    @Test
    public void saveStoresTheSettingsAndCancelPutsThemBack() throws Exception {
        GarvoLor midlet = Emulator.start();
        String[] values = { "user@example.com", "Пароль", "+17320000001", "+17320000002", "+17320000003" };
        Emulator.save(Resources.EN, values);
        assertSame(midlet.mainForm, Emulator.current());

        GarvoLor.rsm.OpenRecordStore();
        // The login, password and three numbers go to records 1, 2, 4, 5 and 6, leaving record 3
        // for the language.
        byte[] ids = { 1, 2, 4, 5, 6 };
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], GarvoLor.rsm.RecordStoreGetString(ids[i]));
        }
        // The language is stored as its index in text: "0" for English here, and "1" for Russian
        // in the next test.
        assertEquals("0", GarvoLor.rsm.RecordStoreGetString((byte) 3));
        GarvoLor.rsm.CloseRecordStore();

        Emulator.press("Settings");
        ((TextField) midlet.settingsForm.get(2)).setString("changed");
        Emulator.press("Cancel");
        assertSame(midlet.mainForm, Emulator.current());
        // Cancel has put the saved login back into field 2 in place of "changed".
        assertEquals(values[0], Emulator.field(midlet.settingsForm, 2));
    }

    @Test
    public void savingRussianRebuildsBothFormsAndStoresIt() throws Exception {
        GarvoLor midlet = Emulator.start();
        // An empty values array changes only the language choice.
        Emulator.save(Resources.RU, new String[0]);
        assertTrue(((StringItem) midlet.mainForm.get(1)).getText().endsWith(" - Удаленный запуск камеры через SMS"));
        Emulator.press("Настройки");
        assertEquals("Настройки", midlet.settingsForm.getTitle());
        assertEquals(Arrays.asList("Сохранить", "Отмена"), Emulator.labels());
        assertEquals(Resources.RU, ((ChoiceGroup) midlet.settingsForm.get(0)).getSelectedIndex());

        GarvoLor.rsm.OpenRecordStore();
        assertEquals("1", GarvoLor.rsm.RecordStoreGetString((byte) 3));
        GarvoLor.rsm.CloseRecordStore();
    }

    @Test
    public void recordStoreFindsValuesByIdAndReplacesThem() throws Exception {
        Emulator.start();
        GarvoLor.rsm.OpenRecordStore();
        GarvoLor.rsm.RecordStoreSetString((byte) 6, "six");
        GarvoLor.rsm.RecordStoreSetString((byte) 2, "two");
        GarvoLor.rsm.RecordStoreSetString((byte) 2, "второй");
        // The second write to id 2 replaces the first, and the Cyrillic text survives the UTF-8
        // round trip.
        assertEquals("второй", GarvoLor.rsm.RecordStoreGetString((byte) 2));
        assertEquals("six", GarvoLor.rsm.RecordStoreGetString((byte) 6));
        // Writing id 6 padded the missing lower ids with empty records, so id 4 reads as "". Id 9
        // was never made, and its failed read also gives "".
        assertEquals("", GarvoLor.rsm.RecordStoreGetString((byte) 4));
        assertEquals("", GarvoLor.rsm.RecordStoreGetString((byte) 9));
        GarvoLor.rsm.CloseRecordStore();
    }
}
