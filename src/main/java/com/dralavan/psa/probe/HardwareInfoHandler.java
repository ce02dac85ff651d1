package com.dralavan.psa.probe;

import android.app.ActivityManager;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.JsonSyntaxException;
import com.dralavan.psa.probe.model.HardwareInfo;
import com.dralavan.psa.storage.DatabaseContract;
import com.dralavan.psa.utils.Log;
import com.dralavan.psa.utils.Prefs;
import com.dralavan.psa.utils.TimeUtils;
import com.ralnolia.framework.api.WSError;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Hardware and storage information handler class.
 */
public class HardwareInfoHandler extends ProbeHandler {
    private static final String TAG = "HardwareInfoHandler";
    private HardwareInfo hardwareInfo = new HardwareInfo();

    public HardwareInfoHandler(Context ct) {
        super(ct);
    }

    @Override
    public void makeContentProviderOperations(ArrayList<ContentProviderOperation> list) {
        // Delete then insert, so the table keeps one row: the last snapshot.
        Uri uri = DatabaseContract.addCallerIsSyncAdapterParameter(DatabaseContract.HardwareInfo.CONTENT_URI);
        list.add(ContentProviderOperation.newDelete(uri).build());

        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
        builder.withValue("model", hardwareInfo.getModel());
        builder.withValue("brand", hardwareInfo.getBrand());
        builder.withValue("device_id", hardwareInfo.getDevice_id());
        builder.withValue("android_id", hardwareInfo.getAndroid_id());
        builder.withValue("build_date", hardwareInfo.getBuild_date());
        builder.withValue("display_info", hardwareInfo.getDisplay_info());
        builder.withValue("chipset", hardwareInfo.getChipset());
        builder.withValue("cpu_info", hardwareInfo.getCpu_info());
        builder.withValue("cpu_cores", hardwareInfo.getCpu_cores());
        builder.withValue("ram_total_size", hardwareInfo.getRam_total_size());
        builder.withValue("ram_free_space", hardwareInfo.getRam_free_space());
        builder.withValue("internal_total_size", hardwareInfo.getInternal_total_size());
        builder.withValue("internal_available_size", hardwareInfo.getInternal_available_size());
        builder.withValue("sdcard_available", String.valueOf(hardwareInfo.isSdcard_available()));
        builder.withValue("sdcard_total_size", hardwareInfo.getSdcard_total_size());
        builder.withValue("sdcard_available_size", hardwareInfo.getSdcard_available_size());
        builder.withValue("json_object", hardwareInfo.getJson_object());

        list.add(builder.build());
    }

    @Override
    public void process() {
        hardwareInfo.setModel(Build.MODEL);
        hardwareInfo.setBrand(Build.BRAND);
        hardwareInfo.setDevice_id(Build.DEVICE);
        hardwareInfo.setAndroid_id(Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        hardwareInfo.setBuild_date(TimeUtils.formatShortDate(mContext, new Date(Build.TIME)));
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        hardwareInfo.setDisplay_info(dm.widthPixels + "x" + dm.heightPixels + " " + dm.densityDpi + "dpi");
        hardwareInfo.setChipset(Build.HARDWARE);
        hardwareInfo.setCpu_info(TextUtils.join(",", Build.SUPPORTED_ABIS));
        hardwareInfo.setCpu_cores(String.valueOf(Runtime.getRuntime().availableProcessors()));

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        hardwareInfo.setRam_total_size(String.valueOf(memory.totalMem));
        hardwareInfo.setRam_free_space(String.valueOf(memory.availMem));

        StatFs internal = new StatFs(Environment.getDataDirectory().getPath());
        hardwareInfo.setInternal_total_size(String.valueOf(internal.getTotalBytes()));
        hardwareInfo.setInternal_available_size(String.valueOf(internal.getAvailableBytes()));

        File sdcard = Environment.getExternalStorageDirectory();
        boolean sdcardAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && sdcard != null;
        hardwareInfo.setSdcard_available(sdcardAvailable);
        if (sdcardAvailable) {
            StatFs external = new StatFs(sdcard.getPath());
            hardwareInfo.setSdcard_total_size(String.valueOf(external.getTotalBytes()));
            hardwareInfo.setSdcard_available_size(String.valueOf(external.getAvailableBytes()));
        }

        hardwareInfo.setJson_object(gson.toJson(hardwareInfo));
    }

    @Override
    public void SyncToServer() {
        ContentResolver cr = mContext.getContentResolver();
        Cursor c = cr.query(DatabaseContract.HardwareInfo.CONTENT_URI, null, null, null, null);
        try {
            while (c.moveToNext()) {
                HardwareInfo item;
                try {
                    item = gson.fromJson(c.getString(c.getColumnIndex("json_object")), HardwareInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return;
                }
                String response;
                try {
                    response = server.addDeviceInfo("deviceinfo", CreateEntry(item));
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } catch (WSError e) {
                    e.printStackTrace();
                    return;
                }
                Log.d(TAG, "response " + response);
            }
        } finally {
            c.close();
        }
    }

    private Map<String, Object> CreateEntry(HardwareInfo item) {
        Map<String, Object> inner_map = new HashMap<String, Object>();
        inner_map.put("model", item.getModel());
        inner_map.put("brand", item.getBrand());
        inner_map.put("device_id", item.getDevice_id());
        inner_map.put("android_id", item.getAndroid_id());
        inner_map.put("build_date", item.getBuild_date());
        inner_map.put("display_info", item.getDisplay_info());
        inner_map.put("chipset", item.getChipset());
        inner_map.put("cpu_info", item.getCpu_info());
        inner_map.put("cpu_cores", item.getCpu_cores());
        inner_map.put("ram_total_size", item.getRam_total_size());
        inner_map.put("ram_free_space", item.getRam_free_space());
        inner_map.put("internal_total_size", item.getInternal_total_size());
        inner_map.put("internal_available_size", item.getInternal_available_size());
        inner_map.put("sdcard_available", item.isSdcard_available());
        inner_map.put("sdcard_total_size", item.getSdcard_total_size());
        inner_map.put("sdcard_available_size", item.getSdcard_available_size());
        inner_map.put("custdev_ref", Prefs.getCustDeviceRef(mContext));
        return inner_map;
    }
}
