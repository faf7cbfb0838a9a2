/*
 * Robolectric tests for HomePaperActivity, opened through HomeScreenActivityTest.intentFor with a
 * wallpaper id and checked through the shadow WallpaperManager's home (system) bitmap. They cover
 * the storage-permission round trip with request code 1003, a background set that only runs after
 * the screen is destroyed, an image that never loads, and fixed mode, which sizes the bitmap to
 * the display. start waits for the picture to show, and homeWallpaper returns null while no home
 * wallpaper has been set.
 */
package com.obralix.wallpaper.ui.homepaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.testing.Screens;
import com.obralix.wallpaper.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePaperActivityTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    private HomePaperActivity start() {
        HomePaperActivity activity = Robolectric.buildActivity(HomePaperActivity.class,
                HomeScreenActivityTest.intentFor(HomePaperActivity.class, "52")).setup().get();
        HomeScreenActivityTest.awaitImage(activity.findViewById(R.id.iv_home_paper));
        return activity;
    }

    private static Bitmap homeWallpaper() {
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void wideSetsTheSavedImageAsHomeWallpaperOnceStorageIsGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(STORAGE);
        HomePaperActivity activity = start();
        Screens.capture(activity, "home_paper");

        // Without the permission, confirm only asks for it; a refusal says so and sets nothing.
        activity.findViewById(R.id.btn_confirm_home_paper).performClick();
        // The permission request must use code 1003, the same code the test passes back by hand
        // below.
        assertEquals(1003, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1003, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(homeWallpaper());

        // Granted: the result retries the confirm, which saves the image and sets it.
        shadowOf(app).grantPermissions(STORAGE);
        // Delivering the granted result for the same code 1003 is what makes the activity retry
        // the confirm.
        activity.onRequestPermissionsResult(1003, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The toast appears only after the background save and set finish, so the test polls for
        // it instead of asserting at once.
        TestServer.await(() -> "Wallpaper set".equals(ShadowToast.getTextOfLatestToast()));
        // Wide: the saved file as Compressor reads it back, at the image's own 540x960.
        assertEquals(540, homeWallpaper().getWidth());
        assertEquals(960, homeWallpaper().getHeight());
        String[] saved = ImageLoader.getWallpaperDir().list();
        assertEquals(1, saved.length);
        // Exactly one file must be saved, named Background, then digits, then the id 52, then
        // .jpg. The assertion message shows the actual name if it fails.
        assertTrue(saved[0], saved[0].matches("Background\\d+52\\.jpg"));
    }

    @Test
    public void leavingBeforeTheBackgroundSetRunsSetsNothing() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        List<Runnable> background = new ArrayList<>();
        // AsyncTask work is queued in this list instead of being run, so the test decides when the
        // background set happens.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ActivityController<HomePaperActivity> screen = Robolectric.buildActivity(HomePaperActivity.class,
                HomeScreenActivityTest.intentFor(HomePaperActivity.class, "52")).setup();
        HomeScreenActivityTest.awaitImage(screen.get().findViewById(R.id.iv_home_paper));

        screen.get().findViewById(R.id.btn_confirm_home_paper).performClick();
        TestServer.await(() -> !background.isEmpty());
        // The queued task runs only after pause, stop and destroy, so the test checks that a set
        // finishing after the screen is gone changes no wallpaper.
        screen.pause().stop().destroy();
        background.get(0).run();
        assertNull(homeWallpaper());
    }

    @Test
    public void anImageThatFailsToLoadIsNotReportedAsSet() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Id 999 is the case where the image fails to load, so confirm runs without a loaded
        // picture.
        HomePaperActivity activity = Robolectric.buildActivity(HomePaperActivity.class,
                HomeScreenActivityTest.intentFor(HomePaperActivity.class, "999")).setup().get();
        View indicator = activity.findViewById(R.id.indicator_loading_wallpaper);

        activity.findViewById(R.id.btn_confirm_home_paper).performClick();
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // The indicator returning to GONE marks the attempt as finished. Only after that do the
        // missing toast and the missing home wallpaper mean anything.
        TestServer.await(() -> indicator.getVisibility() == View.GONE);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(homeWallpaper());
    }

    @Test
    public void fixedSetsTheImageAtScreenSize() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        HomePaperActivity activity = start();

        activity.findViewById(R.id.btn_home_fixed).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        activity.findViewById(R.id.btn_confirm_home_paper).performClick();
        TestServer.await(() -> "Wallpaper set".equals(ShadowToast.getTextOfLatestToast()));
        // In fixed mode the bitmap must match the display metrics exactly, unlike the 540x960
        // checked in the wide test.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, homeWallpaper().getWidth());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, homeWallpaper().getHeight());
    }
}
