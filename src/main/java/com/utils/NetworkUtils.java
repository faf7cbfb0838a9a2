/*
 * Static helpers that take a Context to check connectivity, show toasts, format dates, convert dp
 * to pixels, hide the keyboard and find a running service. The only shared state is appContext,
 * set by init. showToast uses it once it is set and falls back to the caller's context before init
 * runs, while every other helper uses the context it is given.
 */
package com.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The maker's connectivity and small UI helpers.
 */
public class NetworkUtils {
    /**
     * Application context stored by init; null until init has been called, and then reused by
     * showToast for every toast.
     */
    private static Context appContext;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both give null, which counts
        // as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shown through the application context once init has run, so a toast outlives the screen
     * that asked for it.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(appContext != null ? appContext : context, message, Toast.LENGTH_SHORT).show();
    }

    public static String formatDate(long millis, String pattern) {
        // A new SimpleDateFormat per call, since that class is not thread-safe; Locale.US keeps
        // month and day names in English whatever the device language.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static int dpToPx(Context context, int dp) {
        // Scales by the display density and rounds to the nearest pixel, e.g. 10 dp at density 1.5
        // gives 15 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares fully qualified class names against every running service; Integer.MAX_VALUE
        // puts no cap on how many are returned.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) return true;
        }
        return false;
    }

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so the static field never
        // holds an activity.
        appContext = context.getApplicationContext();
    }
}
