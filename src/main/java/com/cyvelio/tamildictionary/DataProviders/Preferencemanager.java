/*
 * Wraps the private "APP_PREF" SharedPreferences file with paired string setters and getters, one
 * fixed key per setting. Every setter writes through a single Editor created in the constructor
 * and commits synchronously. Every getter returns null when its key was never written.
 * SplashScreen uses the "INSTALL" pair as its first-run flag.
 */
package com.cyvelio.tamildictionary.DataProviders;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferencemanager {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context context;

    public Preferencemanager(Context context) {

        this.context = context;
        // Every instance opens the same named file, so a value committed through one instance is
        // read by the others.
        sharedPreferences = context.getSharedPreferences("APP_PREF", Context.MODE_PRIVATE);
        // One editor is reused for all setters; each commit writes whatever is pending and ignores
        // commit's success result.
        editor = sharedPreferences.edit();

    }

    public void SetTextSize(String state) {
        editor.putString("SIZE", state);
        editor.commit();
    }
    public String GetTextSize() {
        return sharedPreferences.getString("SIZE", null);
    }

    /**
     * SplashScreen treats a null or "0" value here as a first launch, and it stores "1" after
     * setting up the database.
     */
    public void SetFirstTime(String state) {
        editor.putString("INSTALL", state);
        editor.commit();
    }

    public String GetFirstTime() {
        return sharedPreferences.getString("INSTALL", null);
    }

    public void SetFontStyle(String state) {
        editor.putString("FONT", state);
        editor.commit();
    }

    public String GetFontStyle() {
        return sharedPreferences.getString("FONT", null);
    }

    public void SetTheme(String state) {
        editor.putString("THEME", state);
        editor.commit();
    }

    public String GetTheme() {
        return sharedPreferences.getString("THEME", null);
    }

    public void SetVersion(String state) {
        editor.putString("VERSION", state);
        editor.commit();
    }

    public String GetVersion() {
        return sharedPreferences.getString("VERSION", null);
    }

    public void SetNotificationStatus(String state) {
        editor.putString("NotificationStatus", state);
        editor.commit();
    }

    public String GetNotificationStatus() {
        return sharedPreferences.getString("NotificationStatus", null);
    }

    public void SetFTSTableStatus(String state) {
        editor.putString("FTSTableStatus", state);
        editor.commit();
    }

    public String GetFTSTableStatus() {
        return sharedPreferences.getString("FTSTableStatus", null);
    }

    public void SetPronounce(String state) {
        editor.putString("Pronounce", state);
        editor.commit();
    }

    public String GetPronounce() {
        return sharedPreferences.getString("Pronounce", null);
    }

    public void SetEnBible(String state) {
        editor.putString("enBible", state);
        editor.commit();
    }

    public String GetEnBible() {
        return sharedPreferences.getString("enBible", null);
    }

}
