/*
 * Collects the device's OS build details, stores them as a single row in the AndroidInfo table,
 * and later posts that row to the server. process() fills the shared androidInfo object from
 * Build, and makeContentProviderOperations() turns it into a delete-then-insert batch, so
 * process() must run first or the inserted row carries unset values. SyncToServer() reads the
 * stored rows back, decodes each row's json_object column and sends it under "softwareinfo".
 */
package com.dralavan.psa.probe;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.JsonSyntaxException;
import com.dralavan.psa.probe.model.AndroidInfo;
import com.dralavan.psa.storage.DatabaseContract;
import com.dralavan.psa.utils.Log;
import com.dralavan.psa.utils.Prefs;
import com.ralnolia.framework.api.WSError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AndroidInfoHandler extends ProbeHandler {
    private static final String TAG = "AndroidInfoHandler";
    private ArrayList<AndroidInfo> mBlocks = new ArrayList<AndroidInfo>();
    private AndroidInfo androidInfo = new AndroidInfo();
    TelephonyManager telephony;

    public AndroidInfoHandler(Context ct) {
        super(ct);
        telephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public void makeContentProviderOperations(ArrayList<ContentProviderOperation> list) {
        // The delete has no selection, so once the batch is applied the table holds only the row
        // inserted below.
        Uri uri = DatabaseContract.addCallerIsSyncAdapterParameter(DatabaseContract.AndroidInfo.CONTENT_URI);
        // First, remove all existing rows.
        list.add(ContentProviderOperation.newDelete(uri).build());

        // Now, insert the item again
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
        builder.withValue("build_info", androidInfo.getBuild_number());
        builder.withValue("firmware", androidInfo.getFirmware_version());
        builder.withValue("sdk", androidInfo.getSdk());
        builder.withValue("software_version", androidInfo.getSoftware_version());
        builder.withValue("json_object", androidInfo.getJson_object());

        list.add(builder.build());
    }

    @Override
    public void process() {
        androidInfo.setFirmware_version(Build.VERSION.RELEASE);
        androidInfo.setSdk(Build.VERSION.SDK_INT);
        // Joins six Build fields with a hyphen after the first and spaces between the rest; for
        // example product "p", type "user", release "10", id "X1", incremental "7" and tags "k"
        // give "p-user 10 X1 7 k".
        androidInfo.setBuild_number(Build.PRODUCT + "-" + Build.TYPE + " " + Build.VERSION.RELEASE + " " + Build.ID + " " + Build.VERSION.INCREMENTAL + " " + Build.TAGS);
        androidInfo.setSoftware_version(Build.DISPLAY);
        // Serialized after the four fields above are set so the stored JSON carries them;
        // SyncToServer rebuilds the object from this string rather than from the other columns.
        androidInfo.setJson_object(gson.toJson(androidInfo));
    }

    @Override
    public void SyncToServer() {
        ContentResolver cr = mContext.getContentResolver();
        Uri contentUri = DatabaseContract.AndroidInfo.CONTENT_URI;

        String query_selection = null;
        String[] selectionArgs = null;

        Map<String, Object> server_map = null;

        Cursor c = cr.query(contentUri, null, query_selection,
                selectionArgs, null);

        // A JSON parse error or any server failure closes the cursor and returns, so rows after
        // the failing one are not sent in this call.
        while (c.moveToNext()) {
            String jsonObject = c.getString(c.getColumnIndex("json_object"));
            AndroidInfo item;
            try {
                item = gson.fromJson(jsonObject, AndroidInfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                c.close();
                return;
            }
            server_map = CreateEntry(item);
            String response = null;
            try {
                response = server.addDeviceInfo("softwareinfo", server_map);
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

    /**
     * Maps stored fields to the server's key names, which differ from the column names, and adds
     * the device reference read from preferences at sync time rather than at collection time.
     */
    private Map<String, Object> CreateEntry(AndroidInfo item) {
        Map<String, Object> inner_map = new HashMap<String, Object>();
        inner_map.put("build_number", item.getBuild_number());
        inner_map.put("firmware_version", item.getFirmware_version());
        inner_map.put("android_sdk", item.getSdk());
        inner_map.put("software_version", item.getSoftware_version());
        inner_map.put("custdev_ref", Prefs.getCustDeviceRef(mContext));
        return inner_map;
    }


}
