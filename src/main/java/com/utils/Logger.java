package com.utils;

import android.util.Log;

/**
 * The maker's log helper: writes to logcat under one tag while enabled.
 */
public class Logger {
    private static final String TAG = "Wallpaper";

    /**
     * This is public and mutable: setting it false silences log, debug and error at once.
     */
    public static boolean enabled = true;

    public static void log(Object message) {
        if (enabled) Log.i(TAG, String.valueOf(message));
    }

    public static void debug(Object message) {
        if (enabled) Log.d(TAG, String.valueOf(message));
    }

    /**
     * A Throwable is logged with its stack trace.
     */
    public static void error(Object error) {
        if (!enabled) return;
        if (error instanceof Throwable) {
            // String.valueOf turns a null message into "null", so a Throwable without a message
            // still logs with its trace.
            Log.e(TAG, String.valueOf(((Throwable) error).getMessage()), (Throwable) error);
        } else {
            Log.e(TAG, String.valueOf(error));
        }
    }
}
