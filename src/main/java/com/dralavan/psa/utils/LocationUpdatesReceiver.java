package com.dralavan.psa.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

/**
 * Receives the location updates requested in MainActivity.startLocationUpdates and hands each
 * location to FetchAddressIntentService.
 */
public class LocationUpdatesReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Location location = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
        if (location != null) {
            Intent service = new Intent(context, FetchAddressIntentService.class);
            service.putExtra(RecyclerUtils.LOCATION_DATA_EXTRA, location);
            context.startService(service);
        }
    }
}
