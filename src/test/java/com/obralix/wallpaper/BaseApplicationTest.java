/*
 * Checks that Robolectric starts the application named in the manifest and that this application
 * sets up DataManager and a job creator. It schedules an "AutoChangeJob" request, then runs it
 * through android-job's own PlatformJobService path. The test therefore passes only if a
 * registered creator returns a job for that tag and that job reports success.
 */
package com.obralix.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;
import com.obralix.wallpaper.data.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startsFromTheManifestWithDataAndJobCreator() {
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());
        assertNotNull(DataManager.getInstance().getPreferences());
        assertNotNull(DataManager.getInstance().getRemote());

        // The job android-job runs for the tag is made by the creator BaseApplication registered.
        int jobId = new JobRequest.Builder("AutoChangeJob").setExact(60_000).build().schedule();
        PlatformJobService service = Robolectric.setupService(PlatformJobService.class);
        // Common is given the service and the job id and finds the stored request by that id.
        JobProxy.Common common = new JobProxy.Common(service, new JobCat("test"), jobId);
        JobRequest request = common.getPendingRequest(true, true);
        assertEquals(Job.Result.SUCCESS, common.executeJobRequest(request, null));
        // The job that ran must still be known to JobManager under the same id.
        assertNotNull(JobManager.instance().getJob(jobId));
    }
}
