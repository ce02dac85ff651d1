/*
 * Persists app state in the default shared preferences: one-time flags for data bootstrap and
 * welcome, timestamps for the last sync attempt, the last sync success and the last search sync
 * success, an analytics switch and the current sync interval. Each mark or set method commits
 * synchronously on the calling thread, and each getter falls back to a default when its key is
 * absent. Timestamps come from TimeUtils.getCurrentTime, so readers should compare them against
 * that same clock. The listener methods let callers watch these keys for changes.
 */
package com.dralavan.psa.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {

    /**
     * The keys are public so that a change listener can compare the key it receives against these
     * constants.
     */
    public static final String PREF_DATA_BOOTSTRAP_DONE = "pref_data_bootstrap_done";
    public static final String PREF_WELCOME_DONE = "pref_welcome_done";
    public static final String PREF_LAST_SYNC_ATTEMPTED = "pref_last_sync_attempted";
    public static final String PREF_LAST_SYNC_SUCCEEDED = "pref_last_sync_succeeded";
    public static final String PREF_LAST_SEARCH_SYNC_SUCCEEDED = "pref_last_search_sync_succeeded";
    public static final String PREF_ANALYTICS_ENABLED = "pref_analytics_enabled";
    public static final String PREF_CUR_SYNC_INTERVAL = "pref_cur_sync_interval";

    private static final String TAG = "PrefUtils";

    /**
     * Sets the "data bootstrap done" pref to true.
     */
    public static void markDataBootstrapDone(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // No method here clears this flag, so once set it stays true until the preferences are
        // wiped.
        pref.edit().putBoolean(PrefUtils.PREF_DATA_BOOTSTRAP_DONE, true).commit();
    }

    public static boolean isDataBootstrapDone(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_DATA_BOOTSTRAP_DONE,
                false);
    }

    public static boolean isWelcomeDone(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_WELCOME_DONE,
                false);
    }

    public static void markWelcomeDone(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.edit().putBoolean(PREF_WELCOME_DONE, true).commit();
    }

    public static long getLastSyncAttemptedTime(Context context) {
        // A value of 0 means no attempt has been recorded yet.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(
                PREF_LAST_SYNC_ATTEMPTED, 0);
    }

    public static void markSyncAttemptedNow(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes to disk before returning, so the timestamp is persisted even if the
        // process ends right after this call.
        pref.edit().putLong(PREF_LAST_SYNC_ATTEMPTED, TimeUtils.getCurrentTime(context)).commit();
    }

    public static long getLastSyncSucceededTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(
                PREF_LAST_SYNC_SUCCEEDED, 0);
    }

    public static void markSyncSucceededNow(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.edit().putLong(PREF_LAST_SYNC_SUCCEEDED, TimeUtils.getCurrentTime(context)).commit();
    }

    public static boolean isAnalyticsEnabled(Context context) {
        // Unlike the other flags this defaults to true, so analytics counts as enabled until the
        // key is explicitly stored as false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_ANALYTICS_ENABLED,
                true);
    }

    public static long getCurSyncInterval(Context context) {
        // Returns 0 until setCurSyncInterval has stored a value; the unit is whatever callers pass
        // in.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(PREF_CUR_SYNC_INTERVAL, 0);
    }

    public static void setCurSyncInterval(Context context, long curInterval) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.edit().putLong(PREF_CUR_SYNC_INTERVAL, curInterval).commit();
    }

    public static long getLastSearchSyncSucceededTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(
                PREF_LAST_SEARCH_SYNC_SUCCEEDED, 0);
    }

    public static void markSearchSyncSucceededNow(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.edit().putLong(PREF_LAST_SEARCH_SYNC_SUCCEEDED, TimeUtils.getCurrentTime(context)).commit();
    }

    public static void registerOnSharedPreferenceChangeListener(Context context,
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // SharedPreferences keeps only a weak reference to the listener, so the caller must hold
        // its own strong reference or callbacks stop once the listener is garbage collected.
        pref.registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterOnSharedPreferenceChangeListener(Context context,
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Must receive the same listener instance that was registered; getDefaultSharedPreferences
        // returns the same cached object within a process, so registration and removal act on one
        // instance.
        pref.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
