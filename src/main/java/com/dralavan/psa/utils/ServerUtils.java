/*
 * Holds the API server base address and the app's store listing address.
 */
package com.dralavan.psa.utils;

public class ServerUtils {

    // Server URL
    public static final String API_SERVER_URL = "https://psa-api.example";
    public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.dralavan.ralnolia";

}
