/*
 * Runs a phone app that sends a binary SMS command to one of three configured camera phones. The
 * command asks for either a one-off start or a 3-minute interval. Startup loads the language and
 * the account settings from the record store into shared static fields. It then builds the main
 * form (send commands, logo and description) and the settings form. Every command ends up in
 * commandAction, which switches screens, copies edited fields into settings and saves them, or
 * calls SendSMS. Resources reads the static language field for every label, so the language must
 * be set before either form is built, and both forms are rebuilt when it changes.
 */
package garvolor;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.MessageConnection;

public class GarvoLor extends MIDlet implements CommandListener {

    public static Display display;
    /**
     * Set by pauseApp so that the next startApp only resumes, without recreating Resources or the
     * forms and without reloading stored data.
     */
    public static boolean wasPaused = false;
    /**
     * Row index into the Resources string table, EN or RU. Resources.getString reads this field
     * directly, so it must stay 0 or 1.
     */
    public static int language=Resources.EN;
    public static Resources res;
    /**
     * Shared in-memory copy of the stored account and phone numbers. Edits in the settings form
     * reach it only when Save is chosen.
     */
    public static Settings settings = new Settings();
    public static RecordStoreManager rsm = new RecordStoreManager();

    // Forms
    public Form mainForm = null;
    public Form settingsForm = null;

    // FORM: SETTINGS
    private ChoiceGroup selectLanguageChoiceList;
    private TextField loginField;
    private TextField passwordField;
    private TextField phone1NumberField;
    private TextField phone2NumberField;
    private TextField phone3NumberField;

    // COMMANDS
    private Command CMD_EXIT;
    private Command CMD_SETTINGS;
    private Command CMD_SETTINGS_SAVE;
    private Command CMD_SETTINGS_CANCEL;
    /**
     * Each of these commands is recreated whenever the forms are rebuilt. commandAction matches
     * commands by reference, so these fields must always hold the instances currently attached to
     * the forms.
     */
    private Command CMD_SEND_SMS_PHONE1_0;
    private Command CMD_SEND_SMS_PHONE1_3M;
    private Command CMD_SEND_SMS_PHONE2_0;
    private Command CMD_SEND_SMS_PHONE2_3M;
    private Command CMD_SEND_SMS_PHONE3_0;
    private Command CMD_SEND_SMS_PHONE3_3M;

    public GarvoLor() {
        display = Display.getDisplay(this);
    }

    /**
     * MIDP calls startApp again after a resume. The flag keeps that call from rebuilding the
     * forms, which would discard field edits and the status lines appended to mainForm.
     */
    public void startApp() {
        if (!wasPaused) {
            res = new Resources();
            // Language is loaded first because both form builders look up every label through
            // res.getString, which reads it.
            RecordStoreLoadLanguage();
 		    RecordStoreLoadSettings();
            CreateMainForm();
            // Built second, so the current screen stays the main form that CreateMainForm showed;
            // CreateSettingsForm never changes the current screen.
            CreateSettingsForm();
        } else {
            wasPaused = false;
        }

    }

    public void pauseApp() {
        wasPaused = true;
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    /**
     * The branches are independent ifs comparing by reference, and every command field holds a
     * distinct instance, so at most one branch runs per event.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == CMD_SETTINGS) {
            display.setCurrent(settingsForm);
            // Refills the fields from settings and language, so edits left by an earlier visit
            // never reappear.
            FormResetCurrentValues();
        }
        if (command == CMD_SETTINGS_SAVE) {
            // Settings are copied from the fields before any rebuild. CreateSettingsForm replaces
            // the text fields and refills them from settings, so the newly entered values survive
            // a language change.
            settings.login=loginField.getString();
  		    settings.password=passwordField.getString();
  	 		settings.phone1Number=phone1NumberField.getString();
  	 		settings.phone2Number=phone2NumberField.getString();
  	 		settings.phone3Number=phone3NumberField.getString();
            RecordStoreSaveSettings();
            if (selectLanguageChoiceList.getSelectedIndex() != language) {
                language=selectLanguageChoiceList.getSelectedIndex();
                // getSelectedIndex returns -1 when nothing is selected. Falling back to EN keeps
                // res.getString inside its table.
                if (language<0) { language=Resources.EN; }
                res.setLanguage(language);
                // Both forms are rebuilt so that every label and command text is recreated in the
                // new language. CreateMainForm also makes the main form current.
                CreateMainForm();
                CreateSettingsForm();
            }
            // Saves again after the language may have changed, so record 3 holds the new language
            // index.
            RecordStoreSaveSettings();
            display.setCurrent(mainForm);
        }
        if (command== CMD_SETTINGS_CANCEL) {
            // return focus to the main form
           display.setCurrent(mainForm);
           // Discards unsaved edits by restoring the fields from settings.
           FormResetCurrentValues();
          
        }
        
                if (command == CMD_SEND_SMS_PHONE1_0) { SendSMS(1,0); }
                // The second argument is the interval put into the SMS: 0 for the "by request"
                // commands and 3*60 = 180 for the "every 3 min" ones.
                if (command == CMD_SEND_SMS_PHONE1_3M) { SendSMS(1,3*60); }
                if (command == CMD_SEND_SMS_PHONE2_0) { SendSMS(2,0); }
                if (command == CMD_SEND_SMS_PHONE2_3M) { SendSMS(2,3*60); }
                if (command == CMD_SEND_SMS_PHONE3_0) { SendSMS(3,0); }
                if (command == CMD_SEND_SMS_PHONE3_3M) { SendSMS(3,3*60); }
        
        if (command==CMD_EXIT) {
            // actions for exiting application
           notifyDestroyed();
        }
    }

    /**
     * Builds or rebuilds the main form in the current language. On a rebuild the old commands are
     * removed first, while the fields still point at them. The fields are then overwritten with
     * new Command objects, which removeCommand could not match. deleteAll also drops any status
     * lines that SendSMS appended.
     */
    private void CreateMainForm() {
        if (mainForm != null) {
            mainForm.deleteAll();
            mainForm.removeCommand(CMD_SEND_SMS_PHONE1_3M);
            mainForm.removeCommand(CMD_SEND_SMS_PHONE1_0);
            mainForm.removeCommand(CMD_SEND_SMS_PHONE2_3M);
            mainForm.removeCommand(CMD_SEND_SMS_PHONE2_0);
            mainForm.removeCommand(CMD_SEND_SMS_PHONE3_3M);
            mainForm.removeCommand(CMD_SEND_SMS_PHONE3_0);
            mainForm.removeCommand(CMD_SETTINGS);
            mainForm.removeCommand(CMD_EXIT);
            // Only hints the VM to reclaim the discarded items and commands.
            System.gc();
        } else {
            mainForm = new Form("WebGlazok.com Control");
        }

            CMD_SEND_SMS_PHONE1_3M = new Command(res.getString(Resources.ID_SEND_SMS_PHONE) + " 1, " + res.getString(Resources.ID_INTERVAL_3M), Command.SCREEN, 0);
            CMD_SEND_SMS_PHONE1_0 = new Command(res.getString(Resources.ID_SEND_SMS_PHONE) + " 1, " + res.getString(Resources.ID_INTERVAL_0), Command.SCREEN, 0);
            CMD_SEND_SMS_PHONE2_3M = new Command(res.getString(Resources.ID_SEND_SMS_PHONE) + " 2, " + res.getString(Resources.ID_INTERVAL_3M), Command.SCREEN, 0);
            CMD_SEND_SMS_PHONE2_0 = new Command(res.getString(Resources.ID_SEND_SMS_PHONE) + " 2, " + res.getString(Resources.ID_INTERVAL_0), Command.SCREEN, 0);
            CMD_SEND_SMS_PHONE3_3M = new Command(res.getString(Resources.ID_SEND_SMS_PHONE) + " 3, " + res.getString(Resources.ID_INTERVAL_3M), Command.SCREEN, 0);
            CMD_SEND_SMS_PHONE3_0 = new Command(res.getString(Resources.ID_SEND_SMS_PHONE) + " 3, " + res.getString(Resources.ID_INTERVAL_0), Command.SCREEN, 0);
            CMD_SETTINGS = new Command(res.getString(Resources.ID_SETTINGS), Command.SCREEN, 2);
            CMD_EXIT = new Command(res.getString(Resources.ID_EXIT), Command.EXIT, 3);

            // Lower priority values mean higher importance in MIDP, so the send commands (0) rank
            // above Settings (2) and Exit (3).
            mainForm.addCommand(CMD_SEND_SMS_PHONE1_3M);
            mainForm.addCommand(CMD_SEND_SMS_PHONE1_0);
            mainForm.addCommand(CMD_SEND_SMS_PHONE2_3M);
            mainForm.addCommand(CMD_SEND_SMS_PHONE2_0);
            mainForm.addCommand(CMD_SEND_SMS_PHONE3_3M);
            mainForm.addCommand(CMD_SEND_SMS_PHONE3_0);
            mainForm.addCommand(CMD_SETTINGS);
            mainForm.addCommand(CMD_EXIT);
            mainForm.setCommandListener(this);
 
        try {
            // wider screens get the larger logo
            Image img;
            // Width is in pixels. For example, a 240-pixel-wide form gets logo2.png and a
            // 176-pixel-wide one gets logo1.png.
            if (mainForm.getWidth() >= 220) {
                img = Image.createImage("/garvolor/logo2.png");
            } else {
                img = Image.createImage("/garvolor/logo1.png");
            }

            ImageItem imgItem  = new ImageItem("", img, ImageItem.LAYOUT_CENTER,
                                             "WebGlazok.com Control");
            mainForm.append(imgItem);
        }
        catch (IOException ioe) {
                     // A logo that cannot be loaded leaves a text line in its place instead of
                     // stopping form creation.
                     mainForm.append("error loading logo");
        }
        
  		mainForm.append("WebGlazok Control - " + res.getString(Resources.ID_DESCRIPTION) );
        display.setCurrent(mainForm);
    }

    /**
     * Builds or rebuilds the settings form with the same remove-then-recreate order as
     * CreateMainForm, because Save and Cancel are also matched by reference. On a rebuild the
     * title is set again, since the form keeps the title it was created with.
     */
    private void CreateSettingsForm() {
        if (settingsForm != null) {
            settingsForm.deleteAll();
            settingsForm.removeCommand(CMD_SETTINGS_SAVE);
            settingsForm.removeCommand(CMD_SETTINGS_CANCEL);
            settingsForm.setTitle(res.getString(Resources.ID_SETTINGS));
        }
        else {
            settingsForm = new Form(res.getString(Resources.ID_SETTINGS));
        }

             selectLanguageChoiceList = new ChoiceGroup(res.getString(Resources.ID_SETTINGS_SELECT_LANGUAGE), Choice.POPUP);

            // Choice order must follow the Resources language constants, because the selected
            // index is stored directly as the language.
            for (int i=0; i<res.languageList.length; i++) {
                 selectLanguageChoiceList.append(res.languageList[i], null);
            }
            settingsForm.append(selectLanguageChoiceList);
 	
 	  		settingsForm.append( res.getString(Resources.ID_SETTINGS_WEBGLAZOK_ACCOUNT) + "\n" );

 	  		// Each field holds at most 20 characters. setString in FormResetCurrentValues throws
 	  		// IllegalArgumentException if a stored value is longer, or if a phone field gets
 	  		// characters its PHONENUMBER constraint rejects.
 	  		loginField = new TextField( res.getString(Resources.ID_SETTINGS_LOGIN), "", 20, TextField.ANY);
            settingsForm.append(loginField);
            passwordField = new TextField( res.getString(Resources.ID_SETTINGS_PASSWORD), "", 20, TextField.PASSWORD);
            settingsForm.append(passwordField);
            settingsForm.append( res.getString(Resources.ID_SETTINGS_CAMERA) + " 1" );
            phone1NumberField = new TextField( res.getString(Resources.ID_SETTINGS_PHONE_NUMBER), "", 20, TextField.PHONENUMBER);
            settingsForm.append(phone1NumberField);

            settingsForm.append( res.getString(Resources.ID_SETTINGS_CAMERA) + " 2" );
            phone2NumberField = new TextField( res.getString(Resources.ID_SETTINGS_PHONE_NUMBER), "", 20, TextField.PHONENUMBER);
            settingsForm.append(phone2NumberField);

            settingsForm.append( res.getString(Resources.ID_SETTINGS_CAMERA) + " 3" );
            phone3NumberField = new TextField( res.getString(Resources.ID_SETTINGS_PHONE_NUMBER), "", 20, TextField.PHONENUMBER);
            settingsForm.append(phone3NumberField);

            CMD_SETTINGS_SAVE = new Command(res.getString(Resources.ID_SETTINGS_SAVE), Command.SCREEN, 0);
            CMD_SETTINGS_CANCEL = new Command(res.getString(Resources.ID_SETTINGS_CANCEL), Command.SCREEN, 1);

            settingsForm.addCommand(CMD_SETTINGS_SAVE);
            settingsForm.addCommand(CMD_SETTINGS_CANCEL);
            settingsForm.setCommandListener(this);
            // Called last, once every field and the choice group exist, to load the saved values
            // into them.
            FormResetCurrentValues();
    }

    /**
     * Copies the in-memory settings and the language into the settings widgets. The fields must
     * already be built, and language must be a valid choice index, 0 or 1.
     */
    private void FormResetCurrentValues() {
 		loginField.setString(settings.login);
 	 	passwordField.setString(settings.password);
 	 	phone1NumberField.setString(settings.phone1Number);
 	 	phone2NumberField.setString(settings.phone2Number);
 	 	phone3NumberField.setString(settings.phone3Number);
        selectLanguageChoiceList.setSelectedIndex(language,true);
    }

    /**
     * Reads record 3. An empty string counts as "nothing saved", and only then is the device
     * locale consulted.
     */
    private void RecordStoreLoadLanguage() { //Load language from device
        rsm.OpenRecordStore();
        String language_str = rsm.RecordStoreGetString((byte) 3);

        if (!language_str.equals("")) {
            // Integer.parseInt throws NumberFormatException if the record holds anything but an
            // integer.
            language=Integer.parseInt(language_str);
        } else { //Default values
            String locale = System.getProperty("microedition.locale");
            // Only whole matches count: "ru", "rus" and "russian" ignore case, while "ru-RU" must
            // match exactly. For example, "RU" selects Russian but "ru-ru" does not; any other
            // value, or a null locale, keeps the EN default.
            if (locale != null
                && (locale.equalsIgnoreCase("ru")
                || locale.equals("ru-RU")
                || locale.equalsIgnoreCase("rus")
                || locale.equalsIgnoreCase("russian"))) {
                    language=Resources.RU;
                }
        }
        rsm.CloseRecordStore();
    }

    /**
     * Record ids shared with RecordStoreSaveSettings: 1 is the login, 2 the password, 3 the
     * language, and 4 to 6 the three phone numbers.
     */
    private void RecordStoreLoadSettings() { //Load settings from device
        rsm.OpenRecordStore();

        settings.login = rsm.RecordStoreGetString((byte) 1);
        settings.password = rsm.RecordStoreGetString((byte) 2);
        settings.phone1Number = rsm.RecordStoreGetString((byte) 4);
        settings.phone2Number = rsm.RecordStoreGetString((byte) 5);
        settings.phone3Number = rsm.RecordStoreGetString((byte) 6);

        rsm.CloseRecordStore();
    }

    /**
     * Static because it touches only static state. It writes all six records on every call.
     */
    public static void RecordStoreSaveSettings() { //Save language and settings to device
        rsm.OpenRecordStore();

        rsm.RecordStoreSetString((byte) 1, settings.login);
        rsm.RecordStoreSetString((byte) 2, settings.password);
        rsm.RecordStoreSetString((byte) 4, settings.phone1Number);
        rsm.RecordStoreSetString((byte) 5, settings.phone2Number);
        rsm.RecordStoreSetString((byte) 6, settings.phone3Number);
        rsm.RecordStoreSetString((byte) 3,Integer.toString(language) );

        rsm.CloseRecordStore();
    }
    
        /**
         * Picks the target number from camera, 1 to 3; any other value leaves it empty and ends in
         * the empty-phone alert. Login and password are checked before the phone number, and the
         * message is built and sent only when all three are present.
         */
        private void SendSMS(int camera, int interval) {
            String telNumber="";
            if (camera==1) { telNumber=settings.phone1Number; }
            if (camera==2) { telNumber=settings.phone2Number; }
            if (camera==3) { telNumber=settings.phone3Number; }
         
            if ( settings.login.equals("") || settings.password.equals("") ) {
                Alert emptyLogin = new Alert(res.getString(Resources.ID_ERROR_TITLE_ACCOUNT), res.getString(Resources.ID_ERROR_LOGIN_PASSWORD_EMPTY), null, AlertType.ALARM);
                emptyLogin.setTimeout(Alert.FOREVER);
                // The alert stays until the user dismisses it, then shows settingsForm, where the
                // missing values are entered.
                display.setCurrent(emptyLogin, settingsForm);
                settingsForm.setCommandListener(this);
            } else {
            
                if (telNumber.equals("")) {
                Alert emptyPhone = new Alert(res.getString(Resources.ID_ERROR_EMPTY_PHONE),res.getString(Resources.ID_ERROR_EMPTY_PHONE), null, AlertType.ALARM);
                emptyPhone.setTimeout(Alert.FOREVER);
                display.setCurrent(emptyPhone, settingsForm);
                settingsForm.setCommandListener(this);
            } else {

                // The hash input is the lowercased login followed directly by the lowercased
                // password. For example, "User@x" with "Pw" hashes "user@xpw"; the hash is
                // recomputed on every send.
                String plaintext = settings.login.toLowerCase() + settings.password.toLowerCase();
                MD5 md5 = new MD5(plaintext.getBytes());
                settings.userHash = MD5.toHex(md5.doFinal());


            // The payload is plain text. With interval 180 it reads h=<first 16 characters of the
            // hex hash>&type=5&start_by=sms&interval=180.
            final String text = "h=" + settings.userHash.substring(0,16)+"&type=5&start_by=sms&interval=" + interval;
            final String address = "sms://" + telNumber + ":5555";

            // send off the UI event thread: the phone may ask the user's permission to open the connection
            new Thread() { public void run() {
            // The thread uses text and address from SendSMS and appends its result to mainForm.
            MessageConnection smsconn=null;
            try {
                // Send a message to the specified number
                smsconn = (MessageConnection) Connector.open(address);

                BinaryMessage binMessage =
                    (BinaryMessage) smsconn.newMessage(MessageConnection.BINARY_MESSAGE);

                binMessage.setAddress(address);
                // The payload is the text's bytes in the platform default encoding.
                binMessage.setPayloadData(text.getBytes() );
                smsconn.send(binMessage);

                // Result lines pile up on the main form until the form is next rebuilt.
                mainForm.append("\n" + res.getString(Resources.ID_SMS_SENT) );
            }
            catch (Exception e) {
                // Any failure, including a SecurityException when the user refuses permission, is
                // written to the main form instead of being thrown.
                mainForm.append("\n" + e.toString() );
                mainForm.append("\n=======\n" + e.getMessage() );
            }

            // close the message connection
            if (smsconn != null) {
                // Closing runs after both success and failure, and an IOException from it is
                // reported the same way.
                try {
                    smsconn.close();
                }
                catch (IOException ioe) {
                    mainForm.append("\n" + ioe.toString() );
                }
            }
            } }.start();
            }
          }
        }
}
