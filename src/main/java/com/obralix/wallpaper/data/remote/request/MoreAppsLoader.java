/*
 * Fetches a more-apps message from a remote endpoint, saves it through AppPrefs and hands it to a
 * callback. A five-second timer races the response, and the loading flag decides which of them
 * delivers. If the response comes first it clears loading and the timer does nothing; if the timer
 * comes first it delivers an empty string and drops the callback, so a late response is still
 * saved but not reported.
 */
package com.obralix.wallpaper.data.remote.request;

import android.content.Context;
import android.os.Handler;

import com.obralix.wallpaper.common.AppPrefs;
import com.obralix.wallpaper.data.remote.network.HttpRequester;
import com.obralix.wallpaper.data.remote.network.ResponseListener;
import com.utils.Logger;

import org.json.JSONObject;

public class MoreAppsLoader implements ResponseListener {
    public interface MoreAppsCallback {
        void onGetMoreAppSuccess(String url);
    }

    private final Context context;
    /**
     * Volatile flag shared by the timer and the response path; clearing it tells the timer that a
     * result was already delivered.
     */
    private volatile boolean loading = false;
    private Handler handler;
    private MoreAppsCallback listener;

    public MoreAppsLoader(Context context, MoreAppsCallback callback) {
        // Handler() binds to the calling thread's Looper, so the constructor must run on a thread
        // that has one, such as the main thread.
        this.handler = new Handler();
        this.context = context;
        this.listener = callback;
    }

    public void requestMoreApps() {
        if (context == null) return;
        loading = true;
        // Fall back to an empty result if no response arrives within 5 seconds
        handler.postDelayed(() -> deliverEmptyResult(), 5000L);
        // The base URL can be overridden through a system property; cancelPrevious is false, so
        // repeated calls queue side by side.
        new HttpRequester().sendRequest(System.getProperty("wallpaper.moreapp.url", "http://linkapp.example/") + "moreapp.php?app_id=YOUR_APP_ID",
                "com.backgrounds.hd.wallpaperMORE_APPS_API", false, this);
    }

    /**
     * Posted by the timer; acts only while loading is still set.
     */
    private void deliverEmptyResult() {
        if (loading) {
            loading = false;
            if (listener != null) {
                listener.onGetMoreAppSuccess("");
                listener = null;
            }
        }
    }

    @Override
    public void onResponse(boolean isOk, Object result) {
        // Cleared first so the pending timer finds nothing left to do.
        loading = false;
        if (context == null) return;
        if (isOk) {
            try {
                // Expects a JSON object with a string field moreapp; bad JSON or a missing field
                // lands in the catch and reports an empty string.
                JSONObject jsonObject = new JSONObject(String.valueOf(result));
                String message = jsonObject.getString("moreapp");
                Logger.debug(message);
                AppPrefs.saveMoreAppsInfo(context, message);
                if (listener != null) {
                    listener.onGetMoreAppSuccess(message);
                }
            } catch (Exception e) {
                Logger.error(e);
                if (listener != null) {
                    listener.onGetMoreAppSuccess("");
                }
            }
        } else {
            Logger.debug(result);
            if (listener != null) {
                listener.onGetMoreAppSuccess("");
            }
        }
    }
}
