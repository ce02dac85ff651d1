/*
 * Gathers string and int constants shared across the app: result codes and intent extra keys, keys
 * for list item fields, names for stored device-state categories, and a callback interface for
 * list item clicks. It holds no state or logic, and the values matter only as keys that writer and
 * reader must agree on.
 */
package com.dralavan.psa.utils;

import android.view.View;

public class RecyclerUtils {

    /**
     * Differs from APP_RECOMMENDATION_CATEGORY below, whose value is "CA", so the two are not
     * interchangeable.
     */
    public static final String app_recommendation_type = "RECOMMENDATION_CATEGORY";

    // LocationUtils
    public static final String PACKAGE_NAME = "com.dralavan.psa";
    /**
     * Result codes are compared by value, 0 for success and 1 for failure, so sender and receiver
     * must both use these constants.
     */
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
    /**
     * Prefixing with the package name yields "com.dralavan.psa.RESULT_DATA_KEY", which keeps these
     * extras distinct from other apps' keys.
     */
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";
    public static final String PACKAGE_DATA_EXTRA = PACKAGE_NAME + ".PACKAGE_DATA_EXTRA";
    public static final String START_DATA_SYNC = PACKAGE_NAME + ".START_DATA_SYNC";

    // Recycler  Utilities
    public static final String header = "HEADER";
    public static final String title = "TITLE";
    public static final String category = "CATEGORY";
    public static final String id = "ID";
    public static final String promoter_name = "PROMOTER_NAME";
    public static final String promoter_contact = "PROMOTER_CONTACT";
    public static final String store_name = "STORE_NAME";
    public static final String APP_RECOMMENDATION_CATEGORY = "CA";

    // Analytics and storage parameters
    // Device states
    public static final String installed_app_info = "installappinfo";
    public static final String device_info = "deviceinfo";
    public static final String location_info = "locationinfo";
    public static final String network_info = "networkinfo";
    public static final String software_info = "softwareinfo";
    public static final String application_info = "appinfo";
    public static final String gaid_info = "gaidinfo";
    // Circle Apps
    public static final String TOP_APPS_IN_CIRCLE = "top-apps";

    public interface MyItemClickListener {
        /**
         * Receives the clicked view, its position, a group id string and an int header type.
         */
        void onItemClick(View view, int position, String group_id,
                int header_type);
    }
}
