package com.ralnolia.framework.data.util;

import android.app.Application;
import android.content.Context;

/**
 * The Application class; gives the library the application context.
 */
public class App extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
