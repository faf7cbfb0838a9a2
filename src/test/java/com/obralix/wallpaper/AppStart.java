/*
 * Runs the app end to end inside Robolectric against the test server, printing what it finds along
 * the way. startServer sets the API URLs before the application is created. start then launches
 * the manifest's launcher activity and follows each activity it starts until MainActivity appears.
 * It grants the storage request, favourites and saves the first trending wallpaper, and captures
 * every tab. settle and TestServer.await drive the main looper while replies arrive on other
 * threads, so steps that need network data wait instead of reading empty views.
 */
package com.obralix.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aptiude.wall.paper.R;
import com.evernote.android.job.JobManager;
import com.obralix.wallpaper.data.DataManager;
import com.obralix.wallpaper.testing.Screens;
import com.obralix.wallpaper.testing.TestServer;
import com.obralix.wallpaper.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The start command (mvn -B -Pstart test): starts the stand-in server, then the app in
 * Robolectric from the launcher activity the manifest declares, follows each screen it starts on
 * to the main screen, and writes a screenshot of the splash and of each main tab to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("Stand-in server: " + TestServer.start().baseUrl());
    }

    @Test
    public void start() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName()
                + " (" + RuntimeEnvironment.getApplication().getPackageName() + ")");
        // Prints only whether the preferences and request objects exist, as a sign that
        // application startup ran.
        System.out.println("DataManager: preferences " + (DataManager.getInstance().getPreferences() != null)
                + ", requests " + (DataManager.getInstance().getRemote() != null));
        System.out.println("android-job: " + JobManager.instance());

        String launcher = launcherActivity();
        System.out.println("Launcher activity: " + launcher);
        // setup takes the activity through create, start, resume and visible, so the splash is
        // laid out and can be drawn before it is captured.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
        Screens.capture(activity, "splash");
        // Each pass waits for the current activity to start another one and builds that one from
        // the same intent, so a chain of intermediate screens of any length reaches MainActivity;
        // a chain that never gets there fails when await times out.
        while (!(activity instanceof MainActivity)) {
            ShadowActivity shadow = shadowOf(activity);
            // A one-element array because the lambda cannot assign to a local variable.
            Intent[] next = new Intent[1];
            TestServer.await(() -> (next[0] = shadow.getNextStartedActivity()) != null);
            System.out.println(activity.getClass().getSimpleName() + " starts " + next[0].getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        }
        MainActivity main = (MainActivity) activity;
        // Gives the main screen time to load its first data and ask for permissions.
        settle(600);

        // The user allows the storage the main screen asks for.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Granting through the application shadow makes later permission checks pass; the result
        // callback is then called by hand with the same request code and all-granted results, as
        // the system would do after the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        // ... and keeps and saves the first trending wallpaper.
        RecyclerView trending = main.findViewById(R.id.rv_wallpaper_trending);
        // Waits until the list has laid out at least one row from the server reply, so position 0
        // has a view holder.
        TestServer.await(() -> trending.getChildCount() > 0);
        View first = trending.findViewHolderForAdapterPosition(0).itemView;
        first.findViewById(R.id.btn_favorite).performClick();
        first.findViewById(R.id.btn_save).performClick();
        // Done once the Downloads folder under the image root directory holds at least one entry.
        TestServer.await(() -> new File(com.obralix.wallpaper.common.ImageLoader.getRootDirectory(), "Downloads").list().length > 0);

        TabLayout tabs = main.findViewById(R.id.tabs_main);
        // Each tab is selected and given two seconds before capture; the file name joins the index
        // and the lower-cased title, e.g. a tab titled Abc at index 1 gives main_1_abc.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            settle(2000);
            String title = ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_title)).getText().toString();
            Screens.capture(main, "main_" + i + "_" + title.toLowerCase());
        }
    }

    /** The activity whose intent filter has MAIN and LAUNCHER in the merged manifest. */
    static String launcherActivity() throws Exception {
        // Reads the merged manifest's path from the test_config.properties resource on the test
        // classpath.
        Properties config = new Properties();
        try (InputStream in = AppStart.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        Element manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(config.getProperty("android_merged_manifest"))).getDocumentElement();
        NodeList activities = manifest.getElementsByTagName("activity");
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            // Joins the android:name of every element nested in the activity, each followed by a
            // space, so the trailing space in the checks below matches whole names only and not a
            // longer name that merely starts the same way.
            String filters = "";
            NodeList names = activity.getElementsByTagName("*");
            for (int j = 0; j < names.getLength(); j++) {
                filters += ((Element) names.item(j)).getAttribute("android:name") + " ";
            }
            if (filters.contains("android.intent.action.MAIN ") && filters.contains("android.intent.category.LAUNCHER ")) {
                return activity.getAttribute("android:name");
            }
        }
        // Reached only when no activity declares both MAIN and LAUNCHER.
        throw new AssertionError("no launcher activity in the manifest");
    }

    /** Lets the main looper run for the given time while network replies and pictures arrive. */
    static void settle(long millis) throws InterruptedException {
        // Advances the looper clock 50 ms at a time and also sleeps 50 ms of real time, so delayed
        // posts run and background threads get time to reply; 600 ms means 12 rounds.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
