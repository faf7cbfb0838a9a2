/*
 * Schedules a one-shot exact background job under the tag AutoChangeJob, but only when the stored
 * auto-wallpaper setting is on. The job's delay comes from the stored frequency index.
 * cancelAutoChange removes every job with that tag, so the two methods together switch the feature
 * on or off.
 */
package com.obralix.wallpaper.common;

import android.content.Context;

import com.obralix.wallpaper.data.local.AppPreferences;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.utils.Logger;

public class AutoChangeScheduler {
    private Context context;
    private AppPreferences settings;
    private JobManager jobManager;

    private final int delayMs = 1000;

    public AutoChangeScheduler(Context context) {
        this.context = context;
        settings = new AppPreferences(context);
        jobManager = JobManager.instance();
    }

    public void scheduleAutoChange() {
        if (!settings.isAutoWallpaper()) {
            return;
        }

        long delayMillis = getIntervalMillis();

        // setUpdateCurrent replaces any pending request with the same tag, so repeated calls keep
        // a single scheduled job. Failed runs retry with a backoff that starts at 5 seconds and
        // grows exponentially.
        new JobRequest.Builder("AutoChangeJob")
                .setBackoffCriteria(5 * 1000, JobRequest.BackoffPolicy.EXPONENTIAL)
                .setUpdateCurrent(true)
                .setExact(delayMillis)
                .build().schedule();
    }

    public void cancelAutoChange() {
        jobManager.cancelAllForTag("AutoChangeJob");
    }

    /**
     * Maps the stored index to a delay, for example index 2 gives 15 * 60 * 1000 = 900000 ms.
     * Indexes 0 to 4 give 5, 10, 15, 30 and 60 minutes, and any other index leaves the delay at 0.
     */
    private long getIntervalMillis() {
        long intervalMillis = 0;
        int position = settings.getTimeFrequency();
        Logger.debug("position: " + position);
        switch (position) {
            case 0:
                intervalMillis = 5 * 60 * 1000;
                break;
            case 1:
                intervalMillis = 10 * 60 * 1000;
                break;
            case 2:
                intervalMillis = 15 * 60 * 1000;
                break;
            case 3:
                intervalMillis = 30 * 60 * 1000;
                break;
            case 4:
                intervalMillis = 60 * 60 * 1000;
                break;
        }

        return intervalMillis;
    }
}
