/*
 * Maps the tag "AutoChangeJob" to a new AutoChangeJob. Any other tag returns null, meaning this
 * creator has no job for that tag.
 */
package com.obralix.wallpaper.ui.details.auto_change.service;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class AutoChangeJobCreator implements JobCreator {
    @Override
    public Job create(String tag) {
        switch (tag) {
            case "AutoChangeJob":
                return new AutoChangeJob();
            default:
                return null;
        }
    }
}
