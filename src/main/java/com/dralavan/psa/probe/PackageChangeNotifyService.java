package com.dralavan.psa.probe;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dralavan.psa.preferences.DjangoServerPreference;
import com.dralavan.psa.utils.Log;
import com.dralavan.psa.utils.RecyclerUtils;

/**
 * Started by PackageChangeReceiver. Reports the install of a clicked app and the removal of an
 * installed one.
 */
public class PackageChangeNotifyService extends IntentService {

    private static final String TAG = "PackageChangeNotifyService";

    public PackageChangeNotifyService() {
        super("PackageChangeNotifyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String pkg = intent.getStringExtra(RecyclerUtils.PACKAGE_DATA_EXTRA);
        String action = intent.getAction();
        InstalledApplicationInfo info = new InstalledApplicationInfo(this);

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                && info.IsPackage_exists(pkg, InstalledApplicationInfo.CLICKED)) {
            Log.d(TAG, "Clicked app installed: " + pkg);
            info.process(pkg);
            info.SyncToServer();
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent(DjangoServerPreference.PACKAGE_ADDED));
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)
                && info.IsPackage_exists(pkg, InstalledApplicationInfo.INSTALLED)) {
            Log.d(TAG, "Installed app removed: " + pkg);
            info.SyncUninstallsToServer(InstalledApplicationInfo.UNINSTALLED, pkg);
        }
    }
}
