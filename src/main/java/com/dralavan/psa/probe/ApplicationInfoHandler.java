/*
 * Lists the launcher apps on the device that are not flagged as system apps, stores them in the
 * Applications table and posts each stored row to the server. process() scans the package manager
 * and appends AppInfo entries to mAppinfo. makeContentProviderOperations() then emits one delete
 * of the whole table followed by one insert per entry. SyncToServer() works from the table, not
 * from mAppinfo, so it sends whatever the last applied batch left there.
 */
package com.dralavan.psa.probe;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import com.dralavan.psa.probe.model.AppInfo;
import com.dralavan.psa.storage.DatabaseContract;
import com.dralavan.psa.utils.Log;
import com.dralavan.psa.utils.Prefs;
import com.ralnolia.framework.api.WSError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationInfoHandler extends ProbeHandler {
    private static final String TAG = "ApplicationInfoHandler";
    /**
     * Filled by process() and not cleared in this class, so a second process() call on the same
     * handler appends the apps again.
     */
    List<AppInfo> mAppinfo = new ArrayList<AppInfo>();
    PackageManager mPm;

    public ApplicationInfoHandler(Context ct) {
        super(ct);
        mPm = mContext.getPackageManager();
    }

    @Override
    public void makeContentProviderOperations(ArrayList<ContentProviderOperation> list) {
        Uri uri = DatabaseContract.addCallerIsSyncAdapterParameter(DatabaseContract.Applications.CONTENT_URI);
        // First, remove all existing rows.
        list.add(ContentProviderOperation.newDelete(uri).build());

        // If mAppinfo is empty the batch only deletes, leaving the table empty.
        for (AppInfo app : mAppinfo) {
            output(app, list);
        }
    }

    /**
     * Static because it needs only the entry and the list; each insert carries the label, package
     * name and install date.
     */
    private static void output(AppInfo app, ArrayList<ContentProviderOperation> list) {
        Uri uri = DatabaseContract.addCallerIsSyncAdapterParameter(DatabaseContract.Applications.CONTENT_URI);

        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
        builder.withValue("app_name", app.getLabel());
        builder.withValue("package_name", app.getPackage_name());
        builder.withValue("install_date", app.getInstallDate());

        list.add(builder.build());
    }

    @Override
    public void process() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // GET_DISABLED_COMPONENTS includes disabled launcher activities, and the result holds one
        // ResolveInfo per activity, so an app with several launcher activities yields several
        // entries.
        List<ResolveInfo> apps = mPm.queryIntentActivities(mainIntent, PackageManager.GET_DISABLED_COMPONENTS);

        if (apps == null)
            apps = new ArrayList<ResolveInfo>();
        boolean bGames;
        boolean bSystemApp;
        boolean bExternalApp;
        boolean bInstalledApp;
        for (int i = 0; i < apps.size(); i++) {
            bGames = false;
            bExternalApp = false;
            bSystemApp = false;
            bInstalledApp = false;
            // Each flag is tested by masking the application's flags word, where a non-zero AND
            // means the bit is set; for example, flags that include FLAG_SYSTEM mark the app as a
            // system app whatever the other bits are.
            if ((apps.get(i).activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                bSystemApp = true;
            }
            if ((apps.get(i).activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_IS_GAME) != 0) {
                bGames = true;
            }
            if ((apps.get(i).activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                bExternalApp = true;
            }

            if ((apps.get(i).activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_INSTALLED) != 0) {
                bInstalledApp = true;
            }

            AppInfo entry = new AppInfo(apps.get(i), mPm, mContext);
            entry.loadLabel();
            entry.getPackageEnabledState();
            if (bSystemApp) {
                entry.setSystemFlag(true);
                Log.i(TAG, "System---" + apps.get(i).activityInfo.applicationInfo.packageName);
            } else {
                entry.setSystemFlag(false);
                Log.i(TAG, "Data---" + apps.get(i).activityInfo.applicationInfo.packageName);
            }
            if (bGames)
                entry.setGameFlag(true);
            else entry.setGameFlag(false);

            if (bExternalApp)
                entry.setExternalFlag(true);
            else entry.setExternalFlag(false);

            if (bInstalledApp)
                entry.setInstalledFlag(true);
            else entry.setInstalledFlag(false);

            // Only non-system apps are kept; the game, external and installed flags are recorded
            // on the entry but do not filter.
            if (!entry.getSystemFlag())
                mAppinfo.add(entry);
        }
    }

    @Override
    public void SyncToServer() {
        ContentResolver cr = mContext.getContentResolver();
        Uri contentUri = DatabaseContract.Applications.CONTENT_URI;

        String query_selection = null;
        String[] selectionArgs = null;

        Cursor c = cr.query(contentUri, null, query_selection,
                selectionArgs, null);

        // Each row becomes its own server call under "appinfo", and the install_date column is
        // sent as the "app_installed_phone" key. Any failure closes the cursor and stops, leaving
        // later rows unsent.
        while (c.moveToNext()) {
            Map<String, Object> inner_map = new HashMap<String, Object>();
            inner_map.put("custdev_ref", Prefs.getCustDeviceRef(mContext));
            inner_map.put("app_name", c.getString(c.getColumnIndex("app_name")));
            inner_map.put("package_name", c.getString(c.getColumnIndex("package_name")));
            inner_map.put("app_installed_phone", c.getString(c.getColumnIndex("install_date")));
            String response = null;
            try {
                response = server.addDeviceInfo("appinfo", inner_map);
            } catch (Exception e1) {
                e1.printStackTrace();
                c.close();
                return;
            } catch (WSError wse) {
                wse.printStackTrace();
                c.close();
                return;
            }
            Log.d(TAG, "response " + response);
        }
        c.close();
    }
}
