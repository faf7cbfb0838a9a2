package com.obralix.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app when leaving it. The dialog comes back on every call from the
 * given count on, until the user rates the app or sends feedback; isFinished turns true once the
 * dialog is closed, so the caller can finish then.
 */
public class AppRateHelper {
    /**
     * Static, so it is shared by every caller and outlives any one dialog; only the dialog's
     * dismissal sets it true, and setFinished can set it back.
     */
    private static boolean finished = false;

    /**
     * Returns false, showing nothing, before the call count reaches showAfter and once the user
     * has answered.
     */
    public static boolean showRateDialog(final Activity activity, int showAfter, final String email, String appName) {
        final SharedPreferences prefs = activity.getSharedPreferences("APP_RATE", Context.MODE_PRIVATE);
        if (prefs.getBoolean("ANSWERED", false)) return false;
        // The count is raised and saved before the showAfter test, so every call counts even when
        // nothing shows; with showAfter 3, the third call is the first to show the dialog.
        int count = prefs.getInt("COUNT", 0) + 1;
        prefs.edit().putInt("COUNT", count).apply();
        if (count < showAfter) return false;
        new AlertDialog.Builder(activity)
                .setTitle("Rate " + appName)
                .setMessage("If you enjoy " + appName + ", please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    // Saved before opening the store, so the dialog stays away even when no app
                    // can take the intent.
                    prefs.edit().putBoolean("ANSWERED", true).apply();
                    open(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("Feedback", (dialog, which) -> {
                    prefs.edit().putBoolean("ANSWERED", true).apply();
                    open(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                            .putExtra(Intent.EXTRA_SUBJECT, appName));
                })
                .setOnDismissListener(dialog -> finished = true)
                .show();
        return true;
    }

    /**
     * With no store or mail app installed, the tap does nothing more, and ANSWERED is already
     * saved.
     */
    private static void open(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static boolean isFinished() {
        return finished;
    }

    public static void setFinished(boolean finished) {
        AppRateHelper.finished = finished;
    }
}
