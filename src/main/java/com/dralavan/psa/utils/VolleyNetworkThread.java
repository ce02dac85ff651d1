/*
 * Lazily creates one RequestQueue on the first getInstance call and returns that same holder
 * afterwards. The synchronized accessor keeps two threads from creating two queues.
 */
package com.dralavan.psa.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class VolleyNetworkThread {

    private static VolleyNetworkThread mInstance;
    private final RequestQueue mRequestQueue;

    private VolleyNetworkThread(Context context) {
        // The application context keeps the queue from holding the caller's activity. The context
        // passed to later getInstance calls is ignored.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized VolleyNetworkThread getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleyNetworkThread(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
