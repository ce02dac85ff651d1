package com.dralavan.psa.storage;

import android.net.Uri;

/**
 * The tables behind the content provider with authority com.dralavan.psa.provider. Each table's
 * path is its name in the database; every table also has _id.
 */
public class DatabaseContract {

    public static final String CONTENT_AUTHORITY = "com.dralavan.psa.provider";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    private static final String CALLER_IS_SYNCADAPTER = "caller_is_syncadapter";

    public static class AndroidInfo {
        public static final String PATH = "android_info";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
        public static final String[] COLUMNS = {"build_info", "firmware", "sdk", "software_version", "json_object"};
    }

    public static class Applications {
        public static final String PATH = "applications";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
        public static final String[] COLUMNS = {"app_name", "package_name", "install_date"};
    }

    public static class HardwareInfo {
        public static final String PATH = "hardware_info";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
        public static final String[] COLUMNS = {"model", "brand", "device_id", "android_id", "build_date",
                "display_info", "chipset", "cpu_info", "cpu_freq", "cpu_cores", "ram_total_size", "ram_free_space",
                "internal_total_size", "internal_available_size", "sdcard_available", "sdcard_total_size",
                "sdcard_available_size", "json_object"};
    }

    public static class NetworkInfo {
        public static final String PATH = "network_info";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
        public static final String[] COLUMNS = {"bluetooth_mac", "wifi_mac", "imei", "network_country", "operator",
                "operator_name", "network_type", "sim_operator", "sim_operator_name", "subscriber_id", "phone_type",
                "sim_state", "roaming", "json_object"};
    }

    public static class InstalledApplications {
        public static final String PATH = "installed_applications";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
        public static final String[] COLUMNS = {"package_name", "op_status", "app_name", "install_date"};
    }

    public static final String[] TOP_LEVEL_PATHS = {
            AndroidInfo.PATH,
            Applications.PATH,
            HardwareInfo.PATH,
            NetworkInfo.PATH,
            InstalledApplications.PATH
    };

    /**
     * Marks a write as coming from the sync (probe) side.
     */
    public static Uri addCallerIsSyncAdapterParameter(Uri uri) {
        return uri.buildUpon().appendQueryParameter(CALLER_IS_SYNCADAPTER, "true").build();
    }
}
