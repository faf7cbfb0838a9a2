package com.obralix.wallpaper;

import com.evernote.android.job.JobManager;
import com.obralix.wallpaper.data.DataManager;
import com.obralix.wallpaper.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (mvn -B -Pstart test): starts the stand-in server, then the app in
 * Robolectric, and reports what it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("Stand-in server: " + TestServer.start().baseUrl());
    }

    @Test
    public void start() {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName()
                + " (" + RuntimeEnvironment.getApplication().getPackageName() + ")");
        System.out.println("DataManager: preferences " + (DataManager.getInstance().getPreferences() != null)
                + ", requests " + (DataManager.getInstance().getRemote() != null));
        System.out.println("android-job: " + JobManager.instance());
    }
}
