/*
 * Stand-in for Google Play services (a host program on the device, which this machine lacks): only
 * the members that the app calls, doing their work through the device's own services.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** Locations come from the device's own LocationManager. */
public class LocationServices {

    public static final Object API = new Object();
    public static final FusedLocation FusedLocationApi = new FusedLocation();
    public static final Settings SettingsApi = new Settings();

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static class FusedLocation {

        /** The newest last known location of the enabled providers, or null. */
        public Location getLastLocation(GoogleApiClient client) {
            Location best = null;
            LocationManager lm = manager(client);
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        }

        /** Each enabled provider delivers its updates to the PendingIntent. */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, PendingIntent intent) {
            LocationManager lm = manager(client);
            for (String provider : lm.getProviders(true)) {
                lm.requestLocationUpdates(provider, request.getInterval(), 0, intent);
            }
        }
    }

    public static class Settings {

        /** SUCCESS when a location provider is enabled, RESOLUTION_REQUIRED when none is. */
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            LocationManager lm = manager(client);
            LocationSettingsStates states = new LocationSettingsStates(
                    lm.isProviderEnabled(LocationManager.GPS_PROVIDER),
                    lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
            int code = states.gpsUsable || states.networkUsable
                    ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.RESOLUTION_REQUIRED;
            return new PendingResult<>(new LocationSettingsResult(new Status(code), states));
        }
    }
}
