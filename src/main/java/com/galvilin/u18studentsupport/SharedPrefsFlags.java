/*
 * Keeps the app's user and call settings in one private SharedPreferences file and hands out a
 * single shared instance through getSettings. Each setter writes one key through an Editor held
 * for the object's whole life and commits it before returning. Each getter reads its key back with
 * a fixed default: an empty string for text, false for the login flag and 1 for the incoming-call
 * blocking value.
 */
package com.galvilin.u18studentsupport;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsFlags {

    /**
     * Created by the first getSettings call, then shared by every caller in the process.
     */
    private static SharedPrefsFlags sharedPref;

    /**
     * These strings are the preferences file name and the storage keys. Renaming one means values
     * saved under the old name are no longer read by this class.
     */
    private String
            MY_FLAGS_VALUE = "myflagsvalue",
            userName = "userName",
            userPwd = "userPwd",
            userMob = "userMob",
            userCountryCode = "userCountryCode",
            userEmail = "userEmail",
            loginStatus = "loginStatus",
            blockIncomming = "blockIncomming",
            mSelectedUniversity = "mSelectedUniversity",
            mUserEmail = "mUserEmail",
            plivoUserEmail = "plivoUserEmail",
            plivoUserPd = "plivoUserPd";
    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;

    public SharedPrefsFlags(Context context) {
        this.appSharedPrefs = context.getSharedPreferences(MY_FLAGS_VALUE, Context.MODE_PRIVATE);
        // Only the preferences object and its editor are kept, not the context; the one editor is
        // reused for every write.
        this.prefsEditor = appSharedPrefs.edit();
    }

    public static SharedPrefsFlags getSettings(Context context) {
        // The first caller's context opens the file; later calls return the same object whatever
        // context they pass.
        if (sharedPref == null) {
            sharedPref = new SharedPrefsFlags(context);
        }
        return sharedPref;
    }

    public void setUserName(String name) {

        // commit() writes synchronously, so a read right after this call sees the new value.
        prefsEditor.putString(userName, name).commit();
    }

    public String getUserName() {
        return appSharedPrefs.getString(userName, "");
    }

    public void setUserPasword(String value) {
        prefsEditor.putString(userPwd, value).commit();
    }

    public String getUserPasword() {
        return appSharedPrefs.getString(userPwd, "");
    }

    public void setUserLoginStatus(boolean status) {
        prefsEditor.putBoolean(loginStatus, status).commit();
    }

    public boolean getUserLoginStatus() {
        // Defaults to false, so a fresh install counts as logged out and LauncherScreen sends the
        // user to the login screen.
        return appSharedPrefs.getBoolean(loginStatus, false);
    }

    public void setUserMob(String value) {
        prefsEditor.putString(userMob, value).commit();
    }

    public String getUserMob() {
        return appSharedPrefs.getString(userMob, "");
    }

    public void setUserCountryCode(String value) {
        prefsEditor.putString(userCountryCode, value).commit();
    }

    public String getUserCountryCode() {
        return appSharedPrefs.getString(userCountryCode, "");
    }

    public void setUserEmail(String value) {
        prefsEditor.putString(userEmail, value).commit();
    }

    public String getUserEmail() {
        return appSharedPrefs.getString(userEmail, "");
    }
    public void setSelectedUniversity(String value) {
        prefsEditor.putString(mSelectedUniversity, value).commit();
    }

    public String getSelectedUniversity() {
        return appSharedPrefs.getString(mSelectedUniversity, "");
    }
    public void setUserEmailAdd(String value) {
        prefsEditor.putString(mUserEmail, value).commit();
    }

    public String getUserEmailAdd() {
        return appSharedPrefs.getString(mUserEmail, "");
    }
    //Plivo UserName
    public void setplivoUserEmail(String value) {
        // MainActivity stores the SIP user name fetched from the server under this key.
        prefsEditor.putString(plivoUserEmail, value).commit();
    }

    public String getplivoUserEmail() {
        return appSharedPrefs.getString(plivoUserEmail, "");
    }
    //Plivo UserPeswd
    public void setPlivoUserPd(String value) {
        prefsEditor.putString(plivoUserPd, value).commit();
    }

    public String getPlivoUserPd() {
        return appSharedPrefs.getString(plivoUserPd, "");
    }
    public void setIncommingCallBlocking(int value) {
        prefsEditor.putInt(blockIncomming, value).commit();
    }

    public int getIncommingCallBlocking() {
        // Returns 1 until a value has been stored.
        return appSharedPrefs.getInt(blockIncomming, 1);
    }
}
