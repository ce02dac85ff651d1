package com.dralavan.psa.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralnolia.framework.data.util.CommonPrefs;

/**
 * The app's settings in the default shared preferences. The user id, IMEI and token are kept under
 * CommonPrefs' keys, so the framework reads the same values.
 */
public class Prefs {

    private static final String PREF_DEVICE_ID = "device_id";
    private static final String PREF_MANUFACTURER = "manufacturer";
    private static final String PREF_ANDROID_ID = "android_id";
    private static final String PREF_DEVICE_DATA_BOOTSTRAP_DONE = "device_data_bootstrap_done";
    private static final String PREF_CUST_DEVICE_REF = "cust_device_ref";
    private static final String PREF_PROMOTER_PH_NUMBER = "promoter_ph_number";
    private static final String PREF_PROMOTER_CODE = "promoter_code";
    private static final String PREF_STORE_MANAGER_CODE = "store_manager_code";
    private static final String PREF_RETAILER_CODE = "retailer_code";
    private static final String PREF_ADVERTISING_ID = "advertising_id";
    private static final String PREF_LOCATION_UPDATE = "location_update";
    private static final String PREF_LOCATION_DIALOG_SHOWN = "location_dialog_shown";
    private static final String PREF_LAST_KNOWN_LOCATION = "last_known_location";
    private static final String PREF_LICENSE_ACCEPTED = "license_accepted";
    private static final String PREF_BACK_KEY_PRESSED = "back_key_pressed";
    private static final String PREF_APP_INSTALLED_PROGRESS = "app_installed_progress";

    private static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).commit();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).commit();
    }

    public static void setDeviceId(Context context, String deviceId) {
        putString(context, PREF_DEVICE_ID, deviceId);
    }

    public static String getDeviceId(Context context) {
        return get(context).getString(PREF_DEVICE_ID, null);
    }

    public static void setManufacturer(Context context, String manufacturer) {
        putString(context, PREF_MANUFACTURER, manufacturer);
    }

    public static String getManufacturer(Context context) {
        return get(context).getString(PREF_MANUFACTURER, null);
    }

    public static void setImeiId(Context context, String imei) {
        putString(context, CommonPrefs.PREF_IMEI_NUMBER, imei);
    }

    public static String getImeiId(Context context) {
        return CommonPrefs.getImeiId(context);
    }

    public static void setAndroidId(Context context, String androidId) {
        putString(context, PREF_ANDROID_ID, androidId);
    }

    public static String getAndroidId(Context context) {
        return get(context).getString(PREF_ANDROID_ID, null);
    }

    public static void markDeviceDataBootstrapDone(Context context) {
        putBoolean(context, PREF_DEVICE_DATA_BOOTSTRAP_DONE, true);
    }

    public static boolean isDeviceDataBootstrapDone(Context context) {
        return get(context).getBoolean(PREF_DEVICE_DATA_BOOTSTRAP_DONE, false);
    }

    public static void setUserId(Context context, String userId) {
        putString(context, CommonPrefs.PREF_USER_ID, userId);
    }

    public static String getUserId(Context context) {
        return CommonPrefs.getPrefsUserId(context);
    }

    public static boolean hasUserIdGenerated(Context context) {
        return !getUserId(context).isEmpty();
    }

    public static void setPrefUserToken(Context context, String token) {
        putString(context, CommonPrefs.PREF_USER_TOKEN, token);
    }

    /**
     * -1 until the server has given this install a customer device ref.
     */
    public static void setCustDeviceRef(Context context, int ref) {
        get(context).edit().putInt(PREF_CUST_DEVICE_REF, ref).commit();
    }

    public static int getCustDeviceRef(Context context) {
        return get(context).getInt(PREF_CUST_DEVICE_REF, -1);
    }

    public static void setPromoterPhNumber(Context context, String number) {
        putString(context, PREF_PROMOTER_PH_NUMBER, number);
    }

    public static String getPromoterPhNumber(Context context) {
        return get(context).getString(PREF_PROMOTER_PH_NUMBER, null);
    }

    public static void setPromoterCode(Context context, String code) {
        putString(context, PREF_PROMOTER_CODE, code);
    }

    public static String getPromoterCode(Context context) {
        return get(context).getString(PREF_PROMOTER_CODE, null);
    }

    public static void setStoreManagerCode(Context context, String code) {
        putString(context, PREF_STORE_MANAGER_CODE, code);
    }

    public static String getStoreManagerCode(Context context) {
        return get(context).getString(PREF_STORE_MANAGER_CODE, null);
    }

    public static void setRetailerCode(Context context, String code) {
        putString(context, PREF_RETAILER_CODE, code);
    }

    public static String getRetailerCode(Context context) {
        return get(context).getString(PREF_RETAILER_CODE, null);
    }

    public static void setPrefAdvertisingId(Context context, String advertisingId) {
        putString(context, PREF_ADVERTISING_ID, advertisingId);
    }

    public static String getPrefAdvertisingId(Context context) {
        return get(context).getString(PREF_ADVERTISING_ID, null);
    }

    public static void setLocationUpdate(Context context, boolean enabled) {
        putBoolean(context, PREF_LOCATION_UPDATE, enabled);
    }

    public static boolean getLocationUpdate(Context context) {
        return get(context).getBoolean(PREF_LOCATION_UPDATE, false);
    }

    public static void MarkLocationDialogShown(Context context, boolean shown) {
        putBoolean(context, PREF_LOCATION_DIALOG_SHOWN, shown);
    }

    public static boolean getLocationDialogStatus(Context context) {
        return get(context).getBoolean(PREF_LOCATION_DIALOG_SHOWN, false);
    }

    public static void setLastKnownLocation(Context context, String address) {
        putString(context, PREF_LAST_KNOWN_LOCATION, address);
    }

    public static String getLastKnownLocation(Context context) {
        return get(context).getString(PREF_LAST_KNOWN_LOCATION, null);
    }

    public static void setLicenseAcceptedStatus(Context context, boolean accepted) {
        putBoolean(context, PREF_LICENSE_ACCEPTED, accepted);
    }

    public static boolean getLicenseAcceptedStatus(Context context) {
        return get(context).getBoolean(PREF_LICENSE_ACCEPTED, false);
    }

    public static void setBackKeyPressedStatus(Context context, boolean pressed) {
        putBoolean(context, PREF_BACK_KEY_PRESSED, pressed);
    }

    public static boolean getBackKeyPressedStatus(Context context) {
        return get(context).getBoolean(PREF_BACK_KEY_PRESSED, false);
    }

    public static void markAppInstalledProgress(Context context) {
        putBoolean(context, PREF_APP_INSTALLED_PROGRESS, true);
    }

    public static boolean getAppInstalledProgress(Context context) {
        return get(context).getBoolean(PREF_APP_INSTALLED_PROGRESS, false);
    }
}
