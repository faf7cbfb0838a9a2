package com.obralix.wallpaper.common;

import android.content.Context;

import com.obralix.wallpaper.data.local.AppPreferences;
import com.utility.Logger;

/**
 * Schedules the wallpaper-change job on the user's chosen interval; the tag "AutoChangeJob" links
 * schedule and cancel.
 */
public class AutoChangeScheduler {
    private Context context;
    private AppPreferences settings;
    private com.evernote.android.job.i jobManager;

    private final int delayMs = 1000;

    public AutoChangeScheduler(Context context) {
        this.context = context;
        settings = new AppPreferences(context);
        jobManager = com.evernote.android.job.i.a();
    }

    public void scheduleAutoChange() {
        // Does nothing when auto wallpaper is off, leaving any job already scheduled in place.
        if (!settings.isAutoWallpaper()) {
            return;
        }

        long delayMillis = getIntervalMillis();

        // Starts a 5-second backoff that grows exponentially if the job fails, then sets the
        // interval from settings.
        new com.evernote.android.job.m.b_2("AutoChangeJob")
                .a(5 * 1000, com.evernote.android.job.m.a_2.EXPONENTIAL)
                .a(true)
                .a(delayMillis)
                .a().C();
    }

    public void cancelAutoChange() {
        // Cancels by the same tag that scheduleAutoChange uses.
        jobManager.b("AutoChangeJob");
    }

    /**
     * Maps the saved frequency index to milliseconds; index 2, for example, gives 15 * 60 * 1000 =
     * 900000.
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
