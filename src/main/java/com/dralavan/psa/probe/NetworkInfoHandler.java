/*
 * Gathers the device's telephony, SIM, Wi-Fi and Bluetooth identifiers into one NetworkInfo,
 * stores it as a single row, and later posts every stored row to the server. process() fills the
 * shared model and serializes it into the model's own json_object field.
 * makeContentProviderOperations() then queues a delete of the table followed by one insert, so
 * after the caller applies the batch the table holds only the latest snapshot. SyncToServer()
 * reads the rows back, rebuilds a NetworkInfo from each json_object and sends it, so process() has
 * to run first for the row to hold fresh values.
 */
package com.dralavan.psa.probe;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.dralavan.psa.probe.model.NetworkInfo;
import com.dralavan.psa.storage.DatabaseContract;
import com.dralavan.psa.utils.Log;
import com.dralavan.psa.utils.Prefs;
import com.ralnolia.framework.api.WSError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Network information handler class.
 */
public class NetworkInfoHandler extends ProbeHandler {

	private static final String TAG = "NetworkInfoHandler";
	private static final String ERROR = "error";

	/**
	 * Written by process() and read by makeContentProviderOperations(); a new handler starts with
	 * an empty model.
	 */
	private NetworkInfo networkInfo = new NetworkInfo();

	/**
	 * Field initializers run after super(ctx) returns, so this reads whatever mContext the
	 * superclass holds at that point.
	 */
	TelephonyManager telephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

	public NetworkInfoHandler(Context ctx) {
		super(ctx);
	}

	@Override
	public void makeContentProviderOperations(ArrayList<ContentProviderOperation> list) {

		Uri uri = DatabaseContract.NetworkInfo.CONTENT_URI;
		uri = DatabaseContract.addCallerIsSyncAdapterParameter(uri);
		// The delete has no selection, so it removes every row; because it precedes the insert in
		// the same caller-applied batch, the table ends with exactly one row.
		list.add(ContentProviderOperation.newDelete(uri).build());

		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
		builder.withValue("bluetooth_mac", networkInfo.getBluetooth_mac());
		builder.withValue("wifi_mac", networkInfo.getWifi_mac());
		builder.withValue("imei", networkInfo.getImei());
		// The column is "network_country", while CreateEntry sends the same value under
		// "network_country_iso".
		builder.withValue("network_country", networkInfo.getNetwork_county_iso());
		builder.withValue("operator", networkInfo.getNetwork_operator());
		builder.withValue("operator_name", networkInfo.getNetwork_operator_name());
		builder.withValue("network_type", networkInfo.getNetwork_type());
		builder.withValue("sim_operator", networkInfo.getSim_operator());
		builder.withValue("sim_operator_name", networkInfo.getSim_operator_name());
		builder.withValue("subscriber_id", networkInfo.getSubscriber_id());
		builder.withValue("phone_type", networkInfo.getPhone_type());
		builder.withValue("sim_state", networkInfo.getSim_state());
		builder.withValue("roaming", networkInfo.getRoaming());
		// SyncToServer reads only this column back, so the values sent come from this JSON, not
		// from the separate columns above.
		builder.withValue("json_object", networkInfo.getJson_object());

		list.add(builder.build());
	}

	@Override
	public void process() {

        /*Telephony info*/
		String statusString = "";

		// Stored without the "NA" fallback used for most fields, so a null device id stays null in
		// the row.
		networkInfo.setImei(telephony.getDeviceId());
		networkInfo.setWifi_mac(((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress());
		networkInfo.setBluetooth_mac(getBluetoothMac());
		// String.valueOf of an int is never empty, so the "NA" branch is never taken and the
		// numeric type code is stored as text, e.g. 13 becomes "13".
		networkInfo.setNetwork_type(TextUtils.isEmpty(String.valueOf(telephony.getNetworkType()))
				? "NA" : String.valueOf(telephony.getNetworkType()));
		networkInfo.setNetwork_county_iso(TextUtils.isEmpty(telephony.getNetworkCountryIso())
				? "NA" : telephony.getNetworkCountryIso());
		networkInfo.setNetwork_operator(TextUtils.isEmpty(telephony.getNetworkOperator())
				? "NA" : telephony.getNetworkOperator());
		networkInfo.setNetwork_operator_name(TextUtils.isEmpty(telephony.getNetworkOperatorName())
				? "NA" : telephony.getNetworkOperatorName());

		// Any phone type not listed below falls back to "PHONE_TYPE_NONE".
		switch (telephony.getPhoneType()) {
			case TelephonyManager.PHONE_TYPE_NONE:
				statusString = "PHONE_TYPE_NONE";
				break;
			case TelephonyManager.PHONE_TYPE_GSM:
				statusString = "PHONE_TYPE_GSM";
				break;
			case TelephonyManager.PHONE_TYPE_CDMA:
				statusString = "PHONE_TYPE_CDMA";
				break;
			case TelephonyManager.PHONE_TYPE_SIP:
				statusString = "PHONE_TYPE_SIP";
				break;
			default:
				statusString = "PHONE_TYPE_NONE";
				break;
		}
		networkInfo.setPhone_type(statusString);
		networkInfo.setSubscriber_id(TextUtils.isEmpty(telephony.getSubscriberId()) ? "NA" : telephony.getSubscriberId());
		networkInfo.setSim_operator(TextUtils.isEmpty(telephony.getSimOperator()) ? "NA" : telephony.getSimOperator());
		networkInfo.setSim_operator_name(TextUtils.isEmpty(telephony.getSimOperatorName()) ? "NA" : telephony.getSimOperatorName());

		/*SIM info*/
		switch (telephony.getSimState()) {
			// Any SIM state not listed here is reported as "SIM_STATE_ABSENT", the same as a
			// missing card.
			case TelephonyManager.SIM_STATE_ABSENT:
				statusString = "SIM_STATE_ABSENT";
				break;
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
				statusString = "SIM_STATE_NETWORK_LOCKED";
				break;
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
				statusString = "SIM_STATE_PIN_REQUIRED";
				break;
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				statusString = "SIM_STATE_PUK_REQUIRED";
				break;
			case TelephonyManager.SIM_STATE_READY:
				statusString = "SIM_STATE_READY";
				break;
			default:
				statusString = "SIM_STATE_ABSENT";
				break;
		}
		networkInfo.setSim_state(statusString);

		/*Network roaming*/
		networkInfo.setRoaming(String.valueOf(telephony.isNetworkRoaming()));

		// Must stay the last step so the JSON captures every field set above.
		networkInfo.setJson_object(gson.toJson(networkInfo));
	}

	@Override
	public void SyncToServer() {

		ContentResolver contentResolver = mContext.getContentResolver();
		Uri contentUri = DatabaseContract.NetworkInfo.CONTENT_URI;
		NetworkInfo network_info;
		String api_response;
		Map<String, Object> server_map = new HashMap<String, Object>();
		String jsonObject;

		// The cursor is closed in the finally block even when a failure below returns early.
		Cursor c = contentResolver.query(contentUri, null, null, null, null);
		try {
			while (c.moveToNext()) {

				jsonObject = c.getString(c.getColumnIndex("json_object"));

				// A row whose JSON cannot be parsed ends the whole sync, so later rows are not
				// sent.
				try {
					network_info = gson.fromJson(jsonObject, NetworkInfo.class);

				} catch (JsonSyntaxException e) {

					e.printStackTrace();
					return;
				}

				server_map = CreateEntry(network_info);

				// A failed call, whether an Exception or a WSError, also ends the loop without
				// sending later rows.
				try {
					api_response = server.addDeviceInfo("networkinfo", server_map);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				} catch (WSError e) {
					e.printStackTrace();
					return;
				}
				Log.d(TAG, "response " + api_response);
			}
		} finally {
			c.close();
		}
	}


	/**
	 * Builds the request body; some keys differ from the column names ("network_operator" for
	 * "operator", "network_country_iso" for "network_country"), and custdev_ref comes from
	 * preferences rather than from the stored row.
	 */
	private Map<String, Object> CreateEntry(NetworkInfo item) {

		Map<String, Object> inner_map = new HashMap<String, Object>();

		inner_map.put("bluetooth_mac", item.getBluetooth_mac());
		inner_map.put("wifi_mac", item.getWifi_mac());
		inner_map.put("imei", item.getImei());
		inner_map.put("network_operator_name", item.getNetwork_operator_name());
		inner_map.put("network_type", item.getNetwork_type());
		inner_map.put("network_operator", item.getNetwork_operator());
		inner_map.put("phone_type", item.getPhone_type());
		inner_map.put("subscriber_id", item.getSubscriber_id());
		inner_map.put("sim_operator_name", item.getSim_operator_name());
		inner_map.put("sim_operator", item.getSim_operator());
		inner_map.put("network_country_iso", item.getNetwork_county_iso());
		inner_map.put("sim_state", item.getSim_state());
		inner_map.put("roaming", item.getRoaming());
		inner_map.put("custdev_ref", Prefs.getCustDeviceRef(mContext));

		return inner_map;
	}

	/**
	 * Returns null when the device has no Bluetooth adapter.
	 */
	private String getBluetoothMac() {
		String result = null;
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (bluetoothAdapter != null) {

			result = bluetoothAdapter.getAddress();
		}
		return result;
	}


}
