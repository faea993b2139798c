/*
 * Reads and writes strings in the app-private "prefs" file. A missing key reads as null, and
 * apply() updates memory at once and disk in the background.
 */
package com.britevik.ysdaiba.utils;

import android.content.Context;

public class PrefsUtil {
    public static String getString(Context context, String key) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
