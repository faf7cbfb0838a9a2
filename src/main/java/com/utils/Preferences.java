/*
 * Reads and writes int, boolean and String values in one private SharedPreferences file named
 * "Preferences", fetched again on each call. Writes use apply, so they reach memory at once and
 * the disk later.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The maker's one key-value store, shared by every screen and service.
 */
public class Preferences {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
    }

    public static int get(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void put(Context context, String key, int value) {
        // A key stored with one type and read back through a getter of another type makes
        // SharedPreferences throw ClassCastException.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
