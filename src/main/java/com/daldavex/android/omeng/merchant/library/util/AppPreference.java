/*
 * Static helpers over one private SharedPreferences file named app_preference; every read and
 * write looks it up again through getPreferences.
 */
package com.daldavex.android.omeng.merchant.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写
 */
public class AppPreference {

    private static final String PREFERENCE_NAME = "app_preference";

    private static SharedPreferences getPreferences(Context context) {
        // The platform caches SharedPreferences by name, so repeated lookups return the same
        // instance.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, without a result;
        // each put helper works the same way.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key gives an empty string, not null.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        // Reading a key stored under another type throws ClassCastException.
        return getPreferences(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        // A missing key gives 0, which looks the same as a stored 0.
        return getPreferences(context).getLong(key, 0L);
    }
}
