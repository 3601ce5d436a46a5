/*
 * Holds every user-visible label in English and Russian and returns the one for the app's current
 * language. Labels live in a two-row table indexed by language constant and string id. getString
 * reads the language straight from GarvoLor.language, so a language switch takes effect on the
 * next lookup without this object being told.
 */
package garvolor;

public class Resources {
    /**
     * Display names in language-constant order: index 0 is English and index 1 is Russian,
     * matching EN and RU, because the settings choice index becomes the language.
     */
    public String[] languageList={"English", "Русский"};

    public static final int EN = 0;
    public static final int RU = 1;

    /**
     * String ids 0 to 17 are column indexes into strings. Adding an id means widening the table
     * beyond 18 and filling both rows.
     */
    public static final int ID_EXIT = 0;
    public static final int ID_SETTINGS = 1;
    public static final int ID_SETTINGS_SAVE = 2;
    public static final int ID_SETTINGS_CANCEL = 3;

    public static final int ID_SETTINGS_LOGIN = 4;
    public static final int ID_SETTINGS_PASSWORD = 5;
    public static final int ID_SETTINGS_WEBGLAZOK_ACCOUNT = 6;

    public static final int ID_SETTINGS_CAMERA = 7;
    public static final int ID_SETTINGS_PHONE_NUMBER = 8;

    public static final int ID_DESCRIPTION = 9;

    public static final int ID_SETTINGS_SELECT_LANGUAGE = 10;

    public static final int ID_SEND_SMS_PHONE = 11;

    public static final int ID_INTERVAL_3M = 12;
    public static final int ID_INTERVAL_0 = 13;
    public static final int ID_SMS_SENT   = 14;

    public static final int ID_ERROR_EMPTY_PHONE = 15;
    public static final int ID_ERROR_TITLE_ACCOUNT = 16;
    public static final int ID_ERROR_LOGIN_PASSWORD_EMPTY = 17;

    private String[][] strings;

    public static String spacer = "&";

    public Resources() {
        // Two rows for EN and RU and 18 columns for ids 0 to 17. Any entry not assigned below
        // stays null.
        strings = new String[2][18];

        strings[EN][ID_EXIT]                     = "Exit";
        strings[RU][ID_EXIT]                     = "Выход";
        strings[EN][ID_SETTINGS]                 = "Settings";
        strings[RU][ID_SETTINGS]                 = "Настройки";
        strings[EN][ID_SETTINGS_SAVE]            = "Save";
        strings[RU][ID_SETTINGS_SAVE]            = "Сохранить";
        strings[EN][ID_SETTINGS_CANCEL]          = "Cancel";
        strings[RU][ID_SETTINGS_CANCEL]          = "Отмена";
        strings[EN][ID_SETTINGS_LOGIN]           = "Login (Email)";
        strings[RU][ID_SETTINGS_LOGIN]           = "Логин (Email)";
        strings[EN][ID_SETTINGS_PASSWORD]        = "Password";
        strings[RU][ID_SETTINGS_PASSWORD]        = "Пароль";
        strings[EN][ID_SETTINGS_WEBGLAZOK_ACCOUNT] = "WebGlazok.com Account";
        strings[RU][ID_SETTINGS_WEBGLAZOK_ACCOUNT] = "Аккаунт на сайте WebGlazok.com";
        strings[EN][ID_SETTINGS_CAMERA]          = "Camera";
        strings[RU][ID_SETTINGS_CAMERA]          = "Камера";
        strings[EN][ID_SETTINGS_PHONE_NUMBER]    = "Cell Phone Number (ex. +1 732 000 0000))";
        strings[RU][ID_SETTINGS_PHONE_NUMBER]    = "Номер телефона, на котором установлена камера (например, +7 903 000 0000)";
        strings[EN][ID_DESCRIPTION]              = "Launch Remote Camera by SMS";
        strings[RU][ID_DESCRIPTION]              = "Удаленный запуск камеры через SMS";
        strings[EN][ID_SETTINGS_SELECT_LANGUAGE] = "Select Language (Язык)";
        strings[RU][ID_SETTINGS_SELECT_LANGUAGE] = "Выбор языка (Language)";
        strings[EN][ID_SEND_SMS_PHONE]           = "Start cam.";
        strings[RU][ID_SEND_SMS_PHONE]           = "Запуск кам.";
        strings[EN][ID_INTERVAL_3M]              = "every 3 min";
        strings[RU][ID_INTERVAL_3M]              = "раз в 3 мин";
        strings[EN][ID_INTERVAL_0]               = "by request";
        strings[RU][ID_INTERVAL_0]               = "по запросу";
        strings[EN][ID_SMS_SENT]                 = "SMS command sent";
        strings[RU][ID_SMS_SENT]                 = "СМС команда отправлена";
        strings[EN][ID_ERROR_EMPTY_PHONE]        = "Enter pnone number";
        strings[RU][ID_ERROR_EMPTY_PHONE]        = "Введите номер телефона";
        strings[EN][ID_ERROR_TITLE_ACCOUNT]         = "Account";
        strings[RU][ID_ERROR_TITLE_ACCOUNT]         = "Учетная запись";
        strings[EN][ID_ERROR_LOGIN_PASSWORD_EMPTY] = "Please enter your login and password information";
        strings[RU][ID_ERROR_LOGIN_PASSWORD_EMPTY] = "Пожалуйста, введите Ваши логин и пароль";
    }

    /**
     * Throws ArrayIndexOutOfBoundsException if the language or id falls outside the table, for
     * example a stored language of 2.
     */
    public String getString(int id) {
        return strings[GarvoLor.language][id];
    }

    public void setLanguage(int language) {
    }

    public String GetWebSite() {
        return "webglazok.com";
    }

}
