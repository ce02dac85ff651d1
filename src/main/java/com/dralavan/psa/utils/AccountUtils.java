/*
 * Keeps the active account name and a separate all-accounts string in the app's default shared
 * preferences, under two fixed keys. Readers return null when a key was never written.
 * getActiveAccount wraps the stored name in an Account, and both setters commit synchronously
 * before returning true.
 */
package com.dralavan.psa.utils;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Utils for handling accounts stored in preferences.
 */
public class AccountUtils {

    private static final String TAG = "AccountUtils";

    /**
     * These key names are what is stored on the device, so renaming them makes previously saved
     * values unreadable.
     */
    private static final String PREF_ACTIVE_ACCOUNT = "chosen_account";
    private static final String PREF_ALL_ACCOUNT = "all_account";

    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean hasActiveAccount(Context context) {
        // TextUtils.isEmpty treats both null and "" as no account, so a stored empty name reports
        // false here even though getActiveAccountName still returns it.
        return !TextUtils.isEmpty(getActiveAccountName(context));
    }

    /** Retrieves the name of the active account, or null if there is none. */
    public static String getActiveAccountName(Context context) {
        return getSharedPreferences(context).getString(PREF_ACTIVE_ACCOUNT, null);
    }

    /** Retrieves the active account, or null if there is none. */
    public static Account getActiveAccount(Context context) {
        String activeAccountName = getActiveAccountName(context);
        // Only a null name yields null; any other stored name, including "", is wrapped with the
        // fixed account type given here.
        return activeAccountName != null ? new Account(activeAccountName, "com.google") : null;
    }

    /** Configures the active account. */
    public static boolean setActiveAccount(Context context, String accountName) {
        Log.d(TAG, "Set active account to: " + accountName);
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit()
          .putString(PREF_ACTIVE_ACCOUNT, accountName)
          .commit();
        return true;
    }

    public static String getallAccountNames(Context context) {
        return getSharedPreferences(context).getString(PREF_ALL_ACCOUNT, null);
    }

    /**
     * Writes to the all-accounts key, not the active one, and stores the string exactly as given,
     * in whatever format the caller chose.
     */
    public static boolean setActiveAccountList(Context context, String accountName) {
        Log.d(TAG, "Set all accounts to: " + accountName);
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit()
          .putString(PREF_ALL_ACCOUNT, accountName)
          .commit();
        return true;
    }

}
