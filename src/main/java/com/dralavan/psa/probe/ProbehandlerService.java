/*
 * Runs all four probes through MainProbeHandler for each incoming intent that carries an action,
 * and skips the run when no network is connected or connecting. IntentService handles the intents
 * one at a time off the main thread.
 */
package com.dralavan.psa.probe;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.dralavan.psa.utils.Log;

import java.io.IOException;

/**
 * Intent service that runs all probes when the device is online.
 */
public class ProbehandlerService extends IntentService {

    private static final String TAG = "ProbehandlerService";

    private static final String DATA_ANDROID_INFO = "android-info-probe";
    private static final String DATA_APPLICATION_INFO = "application-info-probe";
    private static final String DATA_HARDWARE_INFO = "hardware-info";
    private static final String DATA_NETWORK_INFO = "network-info";


    /**
     * These strings must match MainProbeHandler's map keys exactly; processDataBody skips an
     * unknown key, and no rows are built for it.
     */
    private static final String[] data_probes = new String[]{
            DATA_ANDROID_INFO,
            DATA_APPLICATION_INFO,
            DATA_HARDWARE_INFO,
            DATA_NETWORK_INFO
    };

    /**
     * Created once per service instance, so the handler's operation count adds up over every
     * intent this instance handles.
     */
    private MainProbeHandler mProbeHandler = new MainProbeHandler(this);

    public ProbehandlerService() {
        super("ProbehandlerService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Intents without an action do nothing.
        if (intent.getAction() != null) {

            if (!isOnline()) {
                Log.d(TAG, "Not attempting remote sync because device is OFFLINE");
            } else {
                Log.d(TAG, "ProbehandlerService");
                try {
                    mProbeHandler.applyProbes(data_probes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true when there is an active network that is connected or connecting.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

}
