package garvolor;

import javax.microedition.rms.RecordStore;

// Keeps the settings in the phone's record store: the value of id N is record N
public class RecordStoreManager {

    private static final String RECORD_STORE_NAME = "GarvoLor";

    private RecordStore recordStore = null;

    public void OpenRecordStore() {
        try {
            recordStore = RecordStore.openRecordStore(RECORD_STORE_NAME, true);
        } catch (Exception e) {
            recordStore = null;
        }
    }

    public void CloseRecordStore() {
        try {
            recordStore.closeRecordStore();
        } catch (Exception e) {
        }
        recordStore = null;
    }

    public String RecordStoreGetString(byte id) {
        try {
            byte[] data = recordStore.getRecord(id);
            if (data != null) {
                return new String(data, "UTF-8");
            }
        } catch (Exception e) {
        }
        return "";
    }

    public void RecordStoreSetString(byte id, String value) {
        try {
            // record ids start at 1 and go up by one: add empty records up to this id
            while (recordStore.getNextRecordID() <= id) {
                recordStore.addRecord(null, 0, 0);
            }
            byte[] data = value.getBytes("UTF-8");
            recordStore.setRecord(id, data, 0, data.length);
        } catch (Exception e) {
        }
    }
}
