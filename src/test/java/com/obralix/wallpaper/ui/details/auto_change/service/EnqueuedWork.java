package com.obralix.wallpaper.ui.details.auto_change.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;
import com.obralix.wallpaper.testing.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Runs scheduled work the way the platform would: the android-job job of a tag (as android-job
 * runs it under Robolectric), and the work a JobIntentService was given. Robolectric only records
 * JobScheduler.enqueue, so the work is handed to the service's onHandleWork on a worker thread,
 * as JobIntentService does, while the main looper keeps turning.
 */
public final class EnqueuedWork {

    /**
     * JobIntentService keeps one enqueuer per service, bound to the JobScheduler of the first
     * application that used it; each test has its own application.
     */
    public static void reset() throws Exception {
        // The private static field of the support library's JobIntentService; renaming it there
        // breaks this reflection.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    public static JobRequest pendingJob(String tag) {
        // The first request for the tag, or null if none is scheduled.
        return JobManager.instance().getAllJobRequestsForTag(tag).isEmpty() ? null
                : JobManager.instance().getAllJobRequestsForTag(tag).iterator().next();
    }

    public static void runJob(String tag) {
        JobRequest scheduled = pendingJob(tag);
        assertNotNull("no job scheduled for " + tag, scheduled);
        // The job runs through PlatformJobService, the path android-job takes on the platform
        // scheduler. Anything but SUCCESS fails.
        PlatformJobService service = Robolectric.setupService(PlatformJobService.class);
        JobProxy.Common common = new JobProxy.Common(service, new JobCat("test"), scheduled.getJobId());
        assertEquals(Job.Result.SUCCESS, common.executeJobRequest(common.getPendingRequest(true, true), null));
    }

    /**
     * Fails unless the service has work enqueued under jobId; runs it to the end.
     */
    public static void run(Context context, Class<?> serviceClass, int jobId) {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        JobInfo job = null;
        for (JobInfo pending : scheduler.getAllPendingJobs()) {
            // If several entries share the id, the last one found is used.
            if (pending.getId() == jobId) job = pending;
        }
        assertNotNull("no work enqueued for " + serviceClass.getSimpleName(), job);
        assertEquals(serviceClass.getName(), job.getService().getClassName());
        // Cancelled first, so a new enqueue made while the work runs can be seen afterwards.
        scheduler.cancel(jobId);

        // A bare intent is passed, because the extras of the enqueued work are not carried over.
        Intent work = new Intent(context, serviceClass);
        Thread worker;
        ServiceController<?> controller;
        // onHandleWork is protected, which is why this class sits in the services' package.
        if (serviceClass == AutoChangeService.class) {
            ServiceController<AutoChangeService> c = Robolectric.buildService(AutoChangeService.class).create();
            worker = new Thread(() -> c.get().onHandleWork(work));
            controller = c;
        } else {
            ServiceController<DownloadImageSerice> c = Robolectric.buildService(DownloadImageSerice.class).create();
            worker = new Thread(() -> c.get().onHandleWork(work));
            controller = c;
        }
        worker.start();
        // await keeps turning the main looper, so the worker can post to it without deadlocking.
        TestServer.await(() -> !worker.isAlive());
        controller.destroy();
    }
}
