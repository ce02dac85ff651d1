package com.dralavan.psa.utils;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import com.ralnolia.framework.api.RalnoliaServer;
import com.ralnolia.framework.api.RalnoliaServerFactory;
import com.ralnolia.framework.api.WSError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Turns the Location in LOCATION_DATA_EXTRA into an address, stores it as the last known location
 * and posts it to the server as locationinfo.
 */
public class FetchAddressIntentService extends IntentService {

    private static final String TAG = "FetchAddressIntentService";

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Location location = intent.getParcelableExtra(RecyclerUtils.LOCATION_DATA_EXTRA);
        if (location == null) {
            Log.e(TAG, "No location data provided");
            return;
        }
        List<Address> addresses = null;
        try {
            addresses = new Geocoder(this, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (Exception e) {
            Log.e(TAG, "Geocoder failed: " + e.getMessage());
        }
        if (addresses == null || addresses.isEmpty()) {
            Log.e(TAG, "No address found");
            return;
        }
        Address address = addresses.get(0);
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.add(address.getAddressLine(i));
        }
        String text = TextUtils.join(", ", lines);
        Prefs.setLastKnownLocation(this, text);

        Map<String, Object> inner_map = new HashMap<String, Object>();
        inner_map.put("custdev_ref", Prefs.getCustDeviceRef(this));
        inner_map.put("latitude", location.getLatitude());
        inner_map.put("longitude", location.getLongitude());
        inner_map.put("address", text);
        inner_map.put("locality", address.getLocality());
        inner_map.put("postal_code", address.getPostalCode());
        inner_map.put("country", address.getCountryName());
        RalnoliaServer server = RalnoliaServerFactory.getServer("https://server.example", null, null);
        try {
            Log.d(TAG, "response " + server.addDeviceInfo(RecyclerUtils.location_info, inner_map));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (WSError e) {
            e.printStackTrace();
        }
    }
}
