package com.dralavan.psa.probe;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.dralavan.psa.storage.DatabaseContract;
import com.dralavan.psa.utils.Log;
import com.dralavan.psa.utils.TimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Main probe handler class. Runs the probe handlers, stores their data and syncs it to the server.
 */
public class MainProbeHandler {

	private static final String TAG = "MainProbeHandler";
	Context mContext = null;


	// Android OS build, system and other information
	private static final String DATA_ANDROID_INFO = "android-info-probe";

	// Android Applications currently installed
	private static final String DATA_APPLICATION_INFO = "application-info-probe";

	// Android hardware and misc device related information
	private static final String DATA_HARDWARE_INFO = "hardware-info";

	// Network information of device
	private static final String DATA_NETWORK_INFO = "network-info";

	/**
	 * Every key here must have a handler in mHandlerForKey, or get() returns null and the loops
	 * below throw. Operations are built and synced in this order.
	 */
	private static final String[] DATA_KEYS_IN_ORDER = new String[] {
			DATA_ANDROID_INFO,
			DATA_APPLICATION_INFO,
			DATA_HARDWARE_INFO,
			DATA_NETWORK_INFO
	};

	private static final String SP_KEY_DATA_TIMESTAMP = "data_timestamp";
	/**
	 * Returned when no timestamp is stored, including right after resetDataTimestamp removes the
	 * key.
	 */
	private static final String DEFAULT_TIMESTAMP = "Sat, 1 Jan 2000 00:00:00 GMT";

	AndroidInfoHandler mAndroidInfoHandler = null;
	ApplicationInfoHandler mApplicationInfoHandler = null;
	HardwareInfoHandler mHardwareInfoHandler = null;
	NetworkInfoHandler mNetworkInfoHandler = null;

	HashMap<String, ProbeHandler> mHandlerForKey = new HashMap<String, ProbeHandler>();

	/**
	 * Running total across all applyProbes calls on this instance.
	 */
	private int mContentProviderOperationsDone = 0;

	public MainProbeHandler(Context ctx) {

		mContext = ctx;
	}

	/**
	 * Runs the requested probes, stores their data in the content provider
	 * and syncs it to the server.
	 *
	 * @param requestedDataJsons An array containing the keys of the
	 *                           requested probes
	 * @throws IOException
	 */

	public void applyProbes(String[] requestedDataJsons) throws IOException {
		int i;

		Log.i(TAG, "applyProbes" + requestedDataJsons.length);
		// All four handlers are recreated and registered on every call, whatever keys were
		// requested. Only the requested ones build operations and sync, so the rows of the others
		// stay as they are.
		List<String> requested = Arrays.asList(requestedDataJsons);
		mHandlerForKey.put(DATA_ANDROID_INFO, mAndroidInfoHandler = new AndroidInfoHandler(mContext));
		mHandlerForKey.put(DATA_APPLICATION_INFO, mApplicationInfoHandler = new ApplicationInfoHandler(mContext));
		mHandlerForKey.put(DATA_HARDWARE_INFO, mHardwareInfoHandler = new HardwareInfoHandler(mContext));
		mHandlerForKey.put(DATA_NETWORK_INFO, mNetworkInfoHandler = new NetworkInfoHandler(mContext));

		// A null array throws at the log call above. Keys with no handler are skipped in
		// processDataBody.
		for (i = 0; i < requestedDataJsons.length; i++) {
			Log.d(TAG, "Processing " + " #" + (i + 1) + " of " + requestedDataJsons.length);
			processDataBody(requestedDataJsons[i]);
		}

		// Make content provider operations to save the read data.
		ArrayList<ContentProviderOperation> opList = new ArrayList<ContentProviderOperation>();

		// Each handler appends to the same list, so one applyBatch covers all probes.
		for (String key : DATA_KEYS_IN_ORDER) {
			if (!requested.contains(key)) continue;
			Log.d(TAG, "Building content provider operations for: " + key);
			ProbeHandler handler = mHandlerForKey.get(key);
			handler.makeContentProviderOperations(opList);
			Log.d(TAG, "Content provider operations so far: " + opList.size());
		}

		Log.d(TAG, "Total content provider operations: " + opList.size());


		int operations = 0;
		Log.d(TAG, "Applying " + opList.size() + " content provider operations.");
		try {
			operations = opList.size();
			// An empty list skips applyBatch, and zero is added to the running total.
			if (operations > 0) {
				mContext.getContentResolver().applyBatch("com.dralavan.psa.provider", opList);
			}
			Log.d(TAG, "Successfully applied " + operations + " content provider operations.");
			mContentProviderOperationsDone += operations;
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException while applying content provider operations.");
			throw new RuntimeException("Error executing content provider batch operation", ex);
		} catch (OperationApplicationException ex) {
			Log.e(TAG, "OperationApplicationException while applying content provider operations.");
			throw new RuntimeException("Error executing content provider batch operation", ex);
		}

		// Sync runs only after the batch has been applied, so handlers read back the rows just
		// written.
		for (String key : DATA_KEYS_IN_ORDER) {
			if (!requested.contains(key)) continue;
			Log.d(TAG, "Building content provider operations for: " + key);
			ProbeHandler handler = mHandlerForKey.get(key);
			handler.SyncToServer();
			Log.d(TAG, "Content provider operations so far: " + opList.size());
		}


		// Content has changed, invalidate cached entries
		Log.d(TAG, "Notifying changes on all top-level paths on Content Resolver.");
		ContentResolver resolver = mContext.getContentResolver();
		// Notifies each top-level path so observers of any table re-query.
		for (String path : DatabaseContract.TOP_LEVEL_PATHS) {
			Uri uri = DatabaseContract.BASE_CONTENT_URI.buildUpon()
					.appendPath(path)
					.build();
			resolver.notifyChange(uri, null);
		}

		// Update the time stamp.
		setDataTimestamp(String.valueOf(TimeUtils.getCurrentTime(mContext)));


	}

	/**
	 * Runs the handler registered for the given probe key, if any.
	 */
	private void processDataBody(String dataJson) throws IOException {

		// Keys with no registered handler are ignored without error.
		if (mHandlerForKey.containsKey(dataJson)) {
			mHandlerForKey.get(dataJson).process();
		}
	}


	/**
	 * Returns the total number of content provider operations done by this handler.
	 */
	public int getContentProviderOperationsDone() {
		return mContentProviderOperationsDone;
	}

	/**
	 * Returns the current data timestamp
	 */
	public String getDataTimestamp() {
		return PreferenceManager.getDefaultSharedPreferences(mContext)
				.getString(SP_KEY_DATA_TIMESTAMP, DEFAULT_TIMESTAMP);
	}

	/**
	 * commit() writes synchronously on the calling thread.
	 */
	public void setDataTimestamp(String timestamp) {
		Log.d(TAG, "Setting data timestamp to: " + timestamp);
		PreferenceManager.getDefaultSharedPreferences(mContext)
				.edit()
				.putString(SP_KEY_DATA_TIMESTAMP, timestamp)
				.commit();
	}

	/**
	 * Static so the timestamp can be cleared without an instance. Afterwards getDataTimestamp
	 * returns DEFAULT_TIMESTAMP.
	 */
	public static void resetDataTimestamp(Context context) {
		Log.d(TAG, "Resetting data timestamp to default (to invalidate our synced data)");
		PreferenceManager.getDefaultSharedPreferences(context)
				.edit()
				.remove(SP_KEY_DATA_TIMESTAMP)
				.commit();
	}
}
