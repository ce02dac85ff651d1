/*
 * Stand-in for Google Play services (a host program on the device, which this machine lacks): only
 * the members that the app calls, doing their work through the device's own services.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
