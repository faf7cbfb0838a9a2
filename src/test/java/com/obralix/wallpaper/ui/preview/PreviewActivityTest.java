/*
 * Opens PreviewActivity the way the viewer does: the preview button in WallPaperActivity starts it
 * for a result, and the captured intent is opened as a real activity. Each colour check compares
 * the centre pixel of two bitmaps. This links the viewer's full image, the home and lock mock-up
 * backgrounds, and the bitmaps handed to the shadow WallpaperManager to the same wallpaper. NATIVE
 * graphics mode gives real pixel data for these comparisons, and Viewer.closeAll runs after each
 * test.
 */
package com.obralix.wallpaper.ui.preview;

import static com.obralix.wallpaper.testing.Clicks.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.testing.Screens;
import com.obralix.wallpaper.testing.ServerWallpapers;
import com.obralix.wallpaper.testing.TestServer;
import com.obralix.wallpaper.testing.Viewer;
import com.obralix.wallpaper.ui.wallpaper.WallPaperActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void closeScreens() {
        Viewer.closeAll();
    }

    @Test
    public void showsHomeAndLockMockupsWhoseButtonsSetTheWallpaper() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<WallPaper> list = ServerWallpapers.category(4);
        WallPaperActivity viewer = Viewer.launch(list, 1);
        // The centre colour of the full image at position 1 is the reference that every later
        // background and wallpaper is compared with.
        int colour = centre(Viewer.fullImage(viewer, 1));
        click(viewer.findViewById(R.id.btn_preview_wallpaper));
        ShadowActivity.IntentForResult request = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(111, request.requestCode);

        // Opening the captured intent gives the preview the same extras the viewer put in it.
        PreviewActivity activity = Viewer.open(PreviewActivity.class, request.intent);
        TabLayout tabs = activity.findViewById(R.id.tab_layout_preview);
        assertEquals("Home screen", tabs.getTabAt(0).getText().toString());
        assertEquals("Lock screen", tabs.getTabAt(1).getText().toString());
        awaitShown(activity, R.id.iv_bg_home_wallpaper, colour);
        Screens.capture(activity, "preview");
        // The shadow manager keeps the bitmap set for each flag, so home and lock can be checked
        // separately.
        ShadowWallpaperManager manager = shadowOf(WallpaperManager.getInstance(activity));

        // Tapping set on the home tab first shows the ll_option_center options, and btn_home_wide
        // then sets the system wallpaper asynchronously.
        click(activity.findViewById(R.id.tv_set_wallpaper_home));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_option_center).getVisibility());
        click(activity.findViewById(R.id.btn_home_wide));
        TestServer.await(() -> manager.getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals(colour, centre(manager.getBitmap(WallpaperManager.FLAG_SYSTEM)));

        ((ViewPager) activity.findViewById(R.id.view_paper_preview)).setCurrentItem(1);
        // The pager was moved to page 1, the lock tab, so its own background is awaited.
        awaitShown(activity, R.id.iv_bg_lock_wallpaper, colour);
        // Resetting the manager clears the bitmaps from the home step, so a lock bitmap that
        // appears afterwards can only come from the lock click.
        manager.reset();
        click(activity.findViewById(R.id.tv_set_wallpaper_lock));
        TestServer.await(() -> manager.getBitmap(WallpaperManager.FLAG_LOCK) != null);
        assertEquals(colour, centre(manager.getBitmap(WallpaperManager.FLAG_LOCK)));
    }

    @Test
    public void closesWhenItIsGivenNoWallpaper() {
        // An intent with no wallpaper extra makes the activity finish as soon as it is opened.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class);
        assertTrue(Viewer.open(PreviewActivity.class, intent).isFinishing());
    }

    /** Waits until the mock-up's background shows the wallpaper (not the placeholder). */
    private static void awaitShown(PreviewActivity activity, int id, int colour) {
        ImageView image = activity.findViewById(id);
        // The instanceof test rules out a placeholder that is not a bitmap, and the colour test
        // rules out any other bitmap.
        TestServer.await(() -> image.getDrawable() instanceof BitmapDrawable
                && centre(((BitmapDrawable) image.getDrawable()).getBitmap()) == colour);
    }

    /**
     * Integer division picks the middle pixel. For example, a 540 by 960 bitmap is read at (270,
     * 480).
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
