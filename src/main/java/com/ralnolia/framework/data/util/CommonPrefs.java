package com.ralnolia.framework.data.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class CommonPrefs {
/**
 * PreferenceManager is used to get the stored details of the shared preferences.
 *     Currently it is used to store three things (1) token (2) user_id (3) imei-number
 * TODO: keep all the preference names together.
 */

    public final static String PREF_USER_TOKEN = "token";
    public final static String PREF_USER_ID = "user_id";
    public static final String PREF_IMEI_NUMBER = "imei-number";

    public static String getPrefUserToken(Context context) {
        // Returns an empty string when no token has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_USER_TOKEN, "");
    }

    public static String getPrefsUserId(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_USER_ID, "");
    }

    public static String getImeiId(Context context){
        // Unlike token and user id, a missing IMEI comes back as null rather than an empty string,
        // so callers must check for null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_IMEI_NUMBER, null);
    }

}
