/*
 * Holds the account login, password, derived hash and three camera phone numbers, all starting
 * empty.
 */
package garvolor;

public class Settings {
    public String login = "";
    public String password = "";
    public String userHash = "";
    public String phone1Number = "";
    public String phone2Number = "";
    public String phone3Number = "";

    public Settings() {
    }

}
