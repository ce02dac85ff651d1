/*
 * Tests that the device location becomes a stored and posted address, and that the
 * location-settings prompt is shown only once. The class-level Config installs DeviceGeocoder, so
 * every Geocoder answers with the list that geocodeTo last set, whatever the coordinates. The
 * first test sets a last-known GPS fix on the LocationManager shadow, logs in, runs
 * FetchAddressIntentService, and then feeds a second fix through the PendingIntent registered for
 * updates. The second test turns both providers off and launches the activity twice.
 */
package com.dralavan.psa.utils;

import static com.dralavan.psa.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

/** The device's location becomes an address, stored and posted, and the settings dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.DeviceGeocoder.class)
public class LocationTest {

    /** The device's geocoder: every Geocoder answers with the device's current address. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so the list is seen by every Geocoder instance; it starts empty until geocodeTo
         * sets it.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as present, so address lookup is attempted.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults, and returns the set list itself.
            return addresses;
        }
    }

    private StubServer server;
    private LocationManager lm;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        setUpDevice();
        lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    private static Location location(double lat, double lng) {
        // A GPS-provider fix with the given coordinates and the current time.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static void geocodeTo(String line) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, line);
        address.setLocality("Bengaluru");
        DeviceGeocoder.addresses = Collections.singletonList(address);
    }

    @Test
    public void lastLocationAndUpdatesBecomeStoredAndPostedAddresses() throws Exception {
        // The last known GPS fix is in place before login, so the address service started after
        // login geocodes it.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(12.97, 77.59));
        geocodeTo("12 MG Road, Bengaluru");
        startToLogin();
        runStartedService(FetchAddressIntentService.class);
        assertEquals("12 MG Road, Bengaluru", Prefs.getLastKnownLocation(app()));
        // The posted locationinfo record carries the fix's latitude, not the address text.
        assertEquals(12.97, server.records("locationinfo").get(0).get("latitude").getAsDouble(), 1e-9);

        // an update reaches LocationUpdatesReceiver through the PendingIntent it registered for
        PendingIntent updates = shadowOf(lm).getLocationUpdatePendingIntents().get(0);
        // The saved intent of the registered PendingIntent targets LocationUpdatesReceiver.
        Intent delivered = shadowOf(updates).getSavedIntent();
        assertEquals(LocationUpdatesReceiver.class.getName(), delivered.getComponent().getClassName());
        geocodeTo("1 Park Street, Bengaluru");
        // The new fix goes under KEY_LOCATION_CHANGED, and onReceive is called directly, which
        // starts the address service again; that service is then run.
        delivered.putExtra(LocationManager.KEY_LOCATION_CHANGED, location(13.0, 77.6));
        new LocationUpdatesReceiver().onReceive(app(), delivered);
        runStartedService(FetchAddressIntentService.class);
        assertEquals("1 Park Street, Bengaluru", Prefs.getLastKnownLocation(app()));
        // The second locationinfo record holds the new latitude, 13.0.
        assertEquals(13.0, server.records("locationinfo").get(1).get("latitude").getAsDouble(), 1e-9);
    }

    @Test
    public void settingsDialogIsAskedForAtMostOnce() {
        // With both GPS and network providers off, the first launch opens the system location
        // settings and stores the dialog flag.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        launch().setup();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
        assertTrue(Prefs.getLocationDialogStatus(app()));

        // With the flag stored, a second launch starts no activity.
        launch().setup();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
