/*
 * Robolectric tests for the lock-screen preview. The first test starts with storage denied and
 * loads the served image. It shows that confirm only requests the permission. After granting and
 * delivering the result by hand, it checks that a screen-sized bitmap is set for the lock flag
 * only. The second test checks that an image that does not load hides the progress indicator
 * without showing the success toast.
 */
package com.obralix.wallpaper.ui.lockpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.testing.Screens;
import com.obralix.wallpaper.testing.TestServer;
import com.obralix.wallpaper.ui.homepaper.HomeScreenActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenActivityTest {
    /**
     * The same permission is denied, granted and passed to the result callback, so all three must
     * agree.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void showsTheWallpaperAndSetsItAsLockScreenOnceStorageIsGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Denying first forces confirm down the permission-request path.
        shadowOf(app).denyPermissions(STORAGE);
        // As the viewer starts it: KEY_BUNDLE -> KEY_WALLPAPER (Parcelable), a served wallpaper.
        WallPaper wallPaper = new WallPaper();
        wallPaper.id = "20";
        wallPaper.url_image = TestServer.server.baseUrl() + "images/20.png";
        wallPaper.width = 540;
        wallPaper.height = 960;
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_WALLPAPER", wallPaper);
        Intent intent = new Intent(app, LockScreenActivity.class).putExtra("KEY_BUNDLE", bundle);
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.iv_bg_lock);
        TestServer.await(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 960);
        Screens.capture(activity, "lock_screen");

        // Without the permission, confirm only asks for it; the grant retries the confirm.
        activity.findViewById(R.id.btn_confirm_lock_screen).performClick();
        // 1003 must match the code handed to onRequestPermissionsResult below, or the retry would
        // not match the request.
        assertEquals(1003, shadowOf(activity).getLastRequestedPermission().requestCode);
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(app));
        // Before the grant, no lock wallpaper has been set.
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK));
        shadowOf(app).grantPermissions(STORAGE);
        // Robolectric does not deliver permission results on its own, so the callback is called
        // directly. The shadow grant comes first, so a permission check made during the retry sees
        // it.
        activity.onRequestPermissionsResult(1003, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        // The toast is the only signal awaited that the wallpaper work has finished.
        TestServer.await(() -> "Lock screen wallpaper set".equals(ShadowToast.getTextOfLatestToast()));
        Bitmap lock = wallpapers.getBitmap(WallpaperManager.FLAG_LOCK);
        // The lock bitmap has the display's size, not the 540x960 of the wallpaper, so the image
        // is fitted to the screen.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, lock.getWidth());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, lock.getHeight());
        // Only FLAG_LOCK is set; the home-screen wallpaper stays untouched.
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void anImageThatFailsToLoadIsNotReportedAsSet() {
        // Granting up front lets confirm go straight to loading the image.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The test expects the image for id "999" to fail to load from the test server.
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class,
                HomeScreenActivityTest.intentFor(LockScreenActivity.class, "999")).setup().get();
        View indicator = activity.findViewById(R.id.indicator_lock_paper);

        activity.findViewById(R.id.btn_confirm_lock_screen).performClick();
        // Right after the click the indicator shows while the load runs.
        assertEquals(View.VISIBLE, indicator.getVisibility());
        TestServer.await(() -> indicator.getVisibility() == View.GONE);
        // The failed load ends with no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
