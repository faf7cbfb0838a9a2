/*
 * Store, rating and sharing actions, plus a cached developer id. Store links are tried with the
 * market: scheme first and fall back to the web store URL when no app handles it.
 * openDeveloperStore loads the developer id through MoreAppsLoader on first use and reuses it
 * afterwards. shareApp builds one targeted share intent per network keyword and offers them all in
 * a single chooser.
 */
package com.obralix.wallpaper.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.AppConfig;
import com.obralix.wallpaper.data.remote.request.MoreAppsLoader;
import com.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

public class AppPrefs {
    /**
     * Empty until MoreAppsLoader reports an id; once set, openDeveloperStore skips the load.
     */
    public static String storeDeveloperId = "";

    public static void saveMoreAppsInfo(Context context, String json) {
        // Stores the raw JSON under the MORE_APPS_INFO key without parsing it.
        Preferences.put(context, "MORE_APPS_INFO", json);
    }

    public static void rateApp(Context context) {
        ImageLoader.hideProgress();
        // "Rate us": the app's own store page, the web page when no store app is there.
        String id = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    public static void openDeveloperStore(Context context) {
        if (!TextUtils.isEmpty(storeDeveloperId)) {
            openStoreListing(context);
        } else {
            ImageLoader.showProgress(context, context.getString(R.string.lbl_please_wait));
            // The progress shown here is dismissed in onDeveloperIdLoaded, and the lambda carries
            // the context into that callback.
            MoreAppsLoader moreAppsLoader = new MoreAppsLoader(context, developerId -> onDeveloperIdLoaded(context, developerId));
            moreAppsLoader.requestMoreApps();
        }
    }

    private static void onDeveloperIdLoaded(Context context, String developerId) {
        storeDeveloperId = developerId;
        openStoreListing(context);
        ImageLoader.hideProgress();
    }

    private static void openStoreListing(Context context) {
        String storePath = "developer?id=Example+Studio";
        // With no loaded id, a fixed developer path is used. Otherwise the loaded value replaces
        // the whole path after the scheme, so it must be a complete store path, not a bare id.
        if (!TextUtils.isEmpty(storeDeveloperId)) {
            storePath = storeDeveloperId;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setData(Uri.parse("market://" + storePath));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If neither a store app nor a browser can open the link, the failure is swallowed and
            // nothing happens.
            try {
                intent.setData(Uri.parse("https://play.google.com/store/apps/" + storePath));
                context.startActivity(intent);
            } catch (Exception e1) {
            }
        }
    }

    public static void shareApp(final Context context) {
        List<Intent> targetShareIntents = new ArrayList<>();
        String[] SOCIAL_NETWORK = new String[]{
                "facebook",
                "twitter",
                "plus",
                "line",
                "zalo",
                "gmail"
        };
        // A network with no installed matching app yields null and is left out.
        for (String SOCIAL : SOCIAL_NETWORK) {
            Intent intent = createShareIntent(context, SOCIAL);
            if (intent != null) targetShareIntents.add(intent);
        }
        if (!targetShareIntents.isEmpty()) {
            // The first match becomes the chooser's base intent, and the rest go in
            // EXTRA_INITIAL_INTENTS; three matches give one base and two extras. With no match, no
            // chooser opens.
            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0),
                    context.getString(R.string.lbl_share_app));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    targetShareIntents.toArray(new Parcelable[targetShareIntents.size()]));
            context.startActivity(chooserIntent);
        }
    }

    private static Intent createShareIntent(Context context, final String network) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The flag is defined from API 19, KitKat, on.
            shareIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        }
        if (network.equals("gmail")) {
            shareIntent.setType("*/*");
        } else {
            shareIntent.setType("text/plain");
        }
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> lstApps = pm.queryIntentActivities(shareIntent, 0);
        boolean hasIntent = false;
        if (!lstApps.isEmpty()) {
            for (final ResolveInfo app : lstApps) {
                // Matches case-insensitively on a package or activity class name that contains the
                // keyword. The first match wins, and setPackage pins the intent to that app.
                if (app.activityInfo.packageName.toLowerCase()
                                                .contains(network) || app.activityInfo.name.toLowerCase()
                                                                                           .contains(network)) {
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Android Wallpaper Application");
                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            "http://play.google.com/store/apps/details?id=com.sample.wall.paper");
                    shareIntent.setPackage(app.activityInfo.packageName);
                    hasIntent = true;
                    break;
                }
            }
            if (hasIntent) {
                return shareIntent;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public static void openProVersion(Context context) {
        String url = "com.example.wallpaperpro";
        // IS_PRO selects which store listing opens. As in rateApp, the web URL is the fallback
        // when no app handles market:.
        if (AppConfig.IS_PRO) url = "com.sample.wall.paper.pro";
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + url));
            context.startActivity(intent);
        }
    }

    public static String currentKey = "";
}
