/*
 * Each public method starts its own background task that builds a map of values from Prefs and
 * AccountUtils, sends it through the server client, and writes fields of the JSON answer back to
 * Prefs. The calls depend on each other's stored values: getAuthToken sends the user id that
 * createUUIDUser stores, and send_event sends the customer device ref it stores. If registration
 * has not yet succeeded, those requests carry whatever Prefs holds. Only createUUIDUser tells the
 * rest of the app it finished, by a local broadcast on the main thread.
 */
package com.dralavan.psa.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dralavan.psa.preferences.DjangoServerPreference;
import com.ralnolia.framework.api.GUser;
import com.ralnolia.framework.api.RalnoliaServer;
import com.ralnolia.framework.api.RalnoliaServerFactory;
import com.ralnolia.framework.api.WSError;
import com.ralnolia.framework.api.impl.GUserBuilder;
import com.ralnolia.framework.data.util.JsonUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Registers this install on the server, fetches its token and reports the promoter's login and
 * logout. Server failures are logged and leave the stored values as they were.
 */
public class UserUtils {

    private static final String TAG = "UserUtils";

    private Context mContext;
    private RalnoliaServer server;

    public UserUtils(Context context) {
        // The application context is kept so the background tasks do not hold an activity that may
        // already be finished.
        mContext = context.getApplicationContext();
        // One client per instance; all three requests go through it.
        server = RalnoliaServerFactory.getServer("https://server.example", null, null);
    }

    /**
     * Registers a new user named by a random UUID, stores its id and customer device ref, then
     * sends the "userCreated" local broadcast.
     */
    public void createUUIDUser() {
        new AsyncTaskEx<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                Map<String, Object> values = new HashMap<String, Object>();
                // A new random UUID is made on each call, so two calls send two different
                // usernames.
                values.put("username", UUID.randomUUID().toString());
                values.put("email", AccountUtils.getActiveAccountName(mContext));
                values.put("accounts", AccountUtils.getallAccountNames(mContext));
                values.put("device_id", Prefs.getDeviceId(mContext));
                values.put("manufacturer", Prefs.getManufacturer(mContext));
                values.put("imei", Prefs.getImeiId(mContext));
                values.put("android_id", Prefs.getAndroidId(mContext));
                try {
                    // The answer must be a JSON object with the fields GUserBuilder reads plus
                    // custdev_ref; a missing custdev_ref throws before either value is stored.
                    JSONObject answer = JsonUtil.stringToObject(server.addUser(values));
                    GUser user = new GUserBuilder().build(answer);
                    Prefs.setCustDeviceRef(mContext, answer.getInt("custdev_ref"));
                    Prefs.setUserId(mContext, String.valueOf(user.getId()));
                    // True only after both values are stored; every failure path returns false, so
                    // no broadcast is sent.
                    return true;
                } catch (Exception e) {
                    Log.e(TAG, "User registration failed: " + e.getMessage());
                } catch (WSError e) {
                    Log.e(TAG, "User registration failed: " + e.getMessage());
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean created) {
                // Runs on the main thread, after both values are in Prefs, so receivers of
                // USER_CREATION can read the new id.
                if (created) {
                    LocalBroadcastManager.getInstance(mContext)
                            .sendBroadcast(new Intent(DjangoServerPreference.USER_CREATION));
                }
            }
        }.execute();
    }

    /**
     * Fetches this user's token and stores it.
     */
    public void getAuthToken() {
        new AsyncTaskEx<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Map<String, Object> values = new HashMap<String, Object>();
                // Sends the id stored by createUUIDUser; called before that broadcast, the request
                // carries an earlier or absent id.
                values.put("user", Prefs.getUserId(mContext));
                try {
                    JSONObject answer = JsonUtil.stringToObject(server.getUserToken(values));
                    // On any failure the previously stored token stays.
                    Prefs.setPrefUserToken(mContext, answer.getString("token"));
                } catch (Exception e) {
                    Log.e(TAG, "Token request failed: " + e.getMessage());
                } catch (WSError e) {
                    Log.e(TAG, "Token request failed: " + e.getMessage());
                }
                return null;
            }
        }.execute();
    }

    /**
     * Reports the promoter's login (true) or logout (false).
     */
    public void send_event(final boolean login) {
        new AsyncTaskEx<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Map<String, Object> values = new HashMap<String, Object>();
                // Both values are read from Prefs at send time.
                values.put("custdev_ref", Prefs.getCustDeviceRef(mContext));
                values.put("promoter_id", Prefs.getPromoterCode(mContext));
                // Only two event values are ever sent: "login" or "logout".
                values.put("event", login ? "login" : "logout");
                try {
                    // The answer is not read; only a thrown error is logged.
                    server.addUserAttributes(values);
                } catch (Exception e) {
                    Log.e(TAG, "Event report failed: " + e.getMessage());
                } catch (WSError e) {
                    Log.e(TAG, "Event report failed: " + e.getMessage());
                }
                return null;
            }
        }.execute();
    }
}
