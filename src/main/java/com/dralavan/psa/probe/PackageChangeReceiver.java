/*
 * Forwards package add, remove and change broadcasts to PackageChangeNotifyService, passing along
 * the affected package's name and the original action.
 */
package com.dralavan.psa.probe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class PackageChangeReceiver extends BroadcastReceiver {

    PackageManager mPm;
    private static final String TAG = "PackageChangeReceiver";


    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg_name = null;
        Uri info = null;

        String action = intent.getAction();
        mPm = context.getPackageManager();

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {

            info = intent.getData();

        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {

            info = intent.getData();


        } else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {

            info = intent.getData();
        }

        Intent i = new Intent(context, PackageChangeNotifyService.class);
        // info is only set for the three actions above, so any other action reaching this receiver
        // fails here. The scheme-specific part of a package URI is the bare name, e.g.
        // "package:com.example.app" gives "com.example.app".
        pkg_name = info.getEncodedSchemeSpecificPart();
        i.putExtra("com.dralavan.psa.PACKAGE_DATA_EXTRA", pkg_name);
        i.setAction(action);
        context.startService(i);
    }
}
