/*
 * Two stateless helpers that read system state through a context: whether a connected network
 * exists, and a theme dimension converted to pixels.
 */
package com.dralavan.psa.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;

public class Utils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    /**
     * The theme attribute's dimension in pixels, or 0 when the theme does not set it.
     */
    public static int getThemeAttributeDimensionSize(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            // Density is applied here: for example, 56dp on a density-2.0 screen gives 112 pixels.
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }
}
