/*
 * Small time helpers: the current clock time in milliseconds, and a date formatted in the device's
 * short date style.
 */
package com.dralavan.psa.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

public class TimeUtils {

    /**
     * The current time in milliseconds.
     */
    public static long getCurrentTime(Context context) {
        return System.currentTimeMillis();
    }

    public static String formatShortDate(Context context, Date date) {
        // The format follows the user's locale and date settings read through the context.
        return DateFormat.getDateFormat(context).format(date);
    }
}
