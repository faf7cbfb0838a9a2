/*
 * Application subclass that sets up process-wide services and holds a shared Volley request queue.
 * attachBaseContext wraps the base context through LocaleHelper, and onCreate publishes the
 * instance for getInstance and initializes data and job scheduling. onConfigurationChanged
 * reapplies the locale.
 */
package com.obralix.wallpaper;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobManagerCreateException;
import com.obralix.wallpaper.common.LocaleHelper;
import com.obralix.wallpaper.data.DataManager;
import com.obralix.wallpaper.ui.details.auto_change.service.AutoChangeJobCreator;
import com.umeng.analytics.dplus.d_2;
import com.utils.Logger;

public class BaseApplication extends android.support.multidex.MultiDexApplication {

    public static final String TAG = "BaseApplication";

    private static BaseApplication instance;
    private RequestQueue requestQueue;

    public static synchronized BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // Created lazily on first use with the application context, so the queue is tied to the
        // process rather than to any activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // TextUtils.isEmpty also covers null, so an untagged request gets TAG. The tag lets
        // callers cancel a group with RequestQueue.cancelAll.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        d_2.a(this);
        instance = this;
        Logger.enabled = false;
        DataManager.getInstance()
                   .initialize(this);
        try {
            // If JobManager cannot be created, the exception is printed and startup continues
            // without the auto-change job creator.
            JobManager.create(this)
             .addJobCreator(new AutoChangeJobCreator());
        } catch (JobManagerCreateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The wrapped context is passed to super so resources resolve through it, and MultiDex is
        // installed right after.
        super.attachBaseContext(LocaleHelper.wrap(base));
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.update(this);
        Log.d(TAG, "onConfigurationChanged: " + newConfig.locale.getLanguage());
    }
}
