/*
 * A job run by the android-job library. Each run starts AutoChangeService if auto wallpaper is
 * enabled in AppPreferences, then has AutoChangeScheduler schedule the next run. Because of this
 * order, the chain of runs goes on even while the feature is off, and each run reports SUCCESS.
 */
package com.obralix.wallpaper.ui.details.auto_change.service;

import android.content.Context;
import android.content.Intent;

import com.evernote.android.job.Job;
import com.obralix.wallpaper.common.AutoChangeScheduler;
import com.obralix.wallpaper.data.local.AppPreferences;
import com.utils.Logger;
import com.utils.NetworkUtils;

public class AutoChangeJob extends Job {

    private AppPreferences  settings;

    @Override
    protected Result onRunJob(Params params) {
        Logger.log("onRunJob: " + NetworkUtils.formatDate(System.currentTimeMillis(),"yyyy/dd/MM HH:mm:ss"));

        // Start AutoChangeService
        startIfEnabled(getContext());

        // Schedule the job again
        AutoChangeScheduler scheduler = new AutoChangeScheduler(getContext());
        scheduler.scheduleAutoChange();

        return Result.SUCCESS;
    }

    public void startIfEnabled(Context context) {
        settings = new AppPreferences(context);

        if (!settings.isAutoWallpaper()) {
            return;
        }

        // The service is queued as background work, so this call returns before any wallpaper is
        // set.
        AutoChangeService.enqueue(context, new Intent(context, AutoChangeService.class));
    }
}
