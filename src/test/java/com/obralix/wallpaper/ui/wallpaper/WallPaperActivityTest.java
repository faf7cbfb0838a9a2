/*
 * Tests WallPaperActivity, the full-screen pager. It is opened either through Viewer.launch with a
 * server category and a start position, or from an intent whose KEY_BUNDLE bundle holds the list
 * and the position. The tests cover paging, the favourite heart and its sticky
 * EventUpdateFavorite, saving with and without storage permission, sharing, setting the home, lock
 * or both wallpapers checked by centre pixel on the shadow WallpaperManager, the slideshow, and
 * the preview buttons. NATIVE graphics mode gives real pixels, and Viewer.closeAll runs after each
 * test.
 */
package com.obralix.wallpaper.ui.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.obralix.wallpaper.testing.Clicks.click;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.event.EventUpdateFavorite;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.testing.Screens;
import com.obralix.wallpaper.testing.ServerWallpapers;
import com.obralix.wallpaper.testing.TestServer;
import com.obralix.wallpaper.testing.Viewer;
import com.obralix.wallpaper.ui.homepaper.HomeScreenActivity;
import com.obralix.wallpaper.ui.lockpaper.LockScreenActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallPaperActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void closeScreens() {
        Viewer.closeAll();
    }

    @Test
    public void opensTheListAtThePositionAndSwipes() throws Exception {
        List<WallPaper> list = ServerWallpapers.category(1);
        WallPaperActivity activity = Viewer.launch(list, 2);
        ViewPager pager = activity.findViewById(R.id.view_pager_details);

        // The pager opens at the requested position, and the full image for that page loads at 540
        // pixels wide.
        assertEquals(2, pager.getCurrentItem());
        Bitmap image = Viewer.fullImage(activity, 2);
        assertEquals(540, image.getWidth());
        Screens.capture(activity, "wallpaper_viewer");

        // Viewer.fullImage waits for the page 3 image, so the swipe has taken effect before the
        // position is checked.
        pager.setCurrentItem(3);
        Viewer.fullImage(activity, 3);
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void opensFromTheDownloadsBundleAtItsPosition() throws Exception {
        // The list and the position travel inside a KEY_BUNDLE bundle, under KEY_LIST_WALLPAPER
        // and KEY_POSITION_WALLPAPER, rather than through AppDataHolder.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("KEY_LIST_WALLPAPER", new ArrayList<>(ServerWallpapers.category(3)));
        bundle.putInt("KEY_POSITION_WALLPAPER", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallPaperActivity.class).putExtra("KEY_BUNDLE", bundle);
        WallPaperActivity activity = Viewer.open(WallPaperActivity.class, intent);

        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager_details)).getCurrentItem());
        Viewer.fullImage(activity, 1);
    }

    @Test
    public void favouriteIsCachedAnnouncedAndReadBackPerPage() throws Exception {
        // Old sticky events are removed, so the event read below can only come from this test's
        // click.
        EventBus.getDefault().removeAllStickyEvents();
        List<WallPaper> list = ServerWallpapers.category(2);
        WallPaperActivity activity = Viewer.launch(list, 0);
        ImageView heart = activity.findViewById(R.id.iv_favorite_wallpaper);

        // One click writes the favourites store, posts a sticky EventUpdateFavorite with that
        // wallpaper, and switches the heart to detail_favourite_active.
        click(activity.findViewById(R.id.btn_favorite_wallpaper));
        List<WallPaper> favourites = new DataCacheHelper(activity, "WALLPAPER_FAVORITES", "LIST_FAVORITES").getListWallPaper();
        assertEquals(list.get(0).id, favourites.get(0).id);
        assertEquals(list.get(0).id, EventBus.getDefault().getStickyEvent(EventUpdateFavorite.class).getWallPaper().id);
        assertEquals(R.drawable.detail_favourite_active, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // Each page change reads the cache again.
        ViewPager pager = activity.findViewById(R.id.view_pager_details);
        // Page 1 is not a favourite, so its heart is inactive. Going back to page 0 reads the
        // store again and shows the active heart.
        pager.setCurrentItem(1);
        assertEquals(R.drawable.detail_favourite, shadowOf(heart.getDrawable()).getCreatedFromResId());
        pager.setCurrentItem(0);
        assertEquals(R.drawable.detail_favourite_active, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // A second click empties the store and posts a sticky event whose wallpaper has isFavorite
        // set to false.
        click(activity.findViewById(R.id.btn_favorite_wallpaper));
        assertTrue(new DataCacheHelper(activity, "WALLPAPER_FAVORITES", "LIST_FAVORITES").getListWallPaper().isEmpty());
        assertFalse(EventBus.getDefault().getStickyEvent(EventUpdateFavorite.class).getWallPaper().isFavorite);
    }

    @Test
    public void saveWritesTheDownloadWithItsToast() throws Exception {
        // Storage permission is granted so that the save starts without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<WallPaper> list = ServerWallpapers.category(4);
        WallPaperActivity activity = Viewer.launch(list, 0);

        click(activity.findViewById(R.id.btn_save_wallpaper));
        // The pending arc start is dropped before the await, for the reason given in dropArcStart.
        dropArcStart(activity);
        TestServer.await(() -> "Saved to gallery".equals(ShadowToast.getTextOfLatestToast()));
        // The file is named after the wallpaper id, and it decodes at the same 540-pixel width as
        // the full image.
        File file = new File(ImageLoader.getRootDirectory(), "Downloads/Wallpaper_" + list.get(0).id + ".jpg");
        assertEquals(540, BitmapFactory.decodeFile(file.getPath()).getWidth());
    }

    /**
     * Save shows the progress circle, whose arc starts 150 ms later and then animates without end.
     * Every test frame moves the clock on, so the arc could start while the save is awaited and the
     * looper would never be idle again; the pending start is dropped.
     */
    private static void dropArcStart(WallPaperActivity activity) {
        // Passing null removes every pending callback and message on that view's handler, not only
        // the arc start.
        activity.findViewById(R.id.fab_progress_circle).getHandler().removeCallbacksAndMessages(null);
    }

    @Test
    public void saveAsksForStorageThenSavesOnceAndAfterwardsSaysAlreadyDownloaded() throws Exception {
        List<WallPaper> list = ServerWallpapers.category(4);
        WallPaperActivity activity = Viewer.launch(list, 1);

        // Without permission, the save click asks for storage with request code 1003 instead of
        // saving.
        click(activity.findViewById(R.id.btn_save_wallpaper));
        assertEquals(1003, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The test grants the permission and then delivers the result by hand, as the system
        // would, which continues the save.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1003, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        dropArcStart(activity);
        TestServer.await(() -> "Saved to gallery".equals(ShadowToast.getTextOfLatestToast()));

        // A second save of the same wallpaper only shows the already-downloaded toast.
        click(activity.findViewById(R.id.btn_save_wallpaper));
        assertEquals("This image has already been downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheImageThroughAChooser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<WallPaper> list = ServerWallpapers.category(5);
        WallPaperActivity activity = Viewer.launch(list, 0);

        click(activity.findViewById(R.id.btn_more_wallpaper));
        click(activity.findViewById(R.id.btn_more_share));
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(list.get(0).url_thumb, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(image)));
    }

    @Test
    public void shareThatCannotWriteTheImageSaysSoAndSendsNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<WallPaper> list = ServerWallpapers.category(5);
        WallPaperActivity activity = Viewer.launch(list, 0);
        // A folder where the share's temp image goes makes its write fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "temp/" + list.get(0).id + ".jpeg").mkdirs());

        // Because the folder blocks the temp file, the share shows the could-not-save toast and
        // starts no activity.
        click(activity.findViewById(R.id.btn_more_wallpaper));
        click(activity.findViewById(R.id.btn_more_share));
        TestServer.await(() -> "Could not save the image".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setsHomeLockAndBothFromTheSetPanel() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<WallPaper> list = ServerWallpapers.category(1);
        WallPaperActivity activity = Viewer.launch(list, 0);
        ShadowWallpaperManager manager = shadowOf(WallpaperManager.getInstance(activity));
        ViewPager pager = activity.findViewById(R.id.view_pager_details);

        // Each step reads the centre colour of the current page and then awaits the flag it sets.
        // Setting home changes only FLAG_SYSTEM.
        int home = centre(Viewer.fullImage(activity, 0));
        setFromPanel(activity, R.id.btn_set_home);
        TestServer.await(() -> manager.getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals(home, centre(manager.getBitmap(WallpaperManager.FLAG_SYSTEM)));

        // Setting lock from page 1 changes FLAG_LOCK, and the system wallpaper keeps the home
        // colour.
        pager.setCurrentItem(1);
        int lock = centre(Viewer.fullImage(activity, 1));
        setFromPanel(activity, R.id.btn_set_lock);
        TestServer.await(() -> centre(manager.getBitmap(WallpaperManager.FLAG_LOCK)) == lock);
        assertEquals(home, centre(manager.getBitmap(WallpaperManager.FLAG_SYSTEM)));

        // Setting both from page 2 puts page 2's colour on both flags.
        pager.setCurrentItem(2);
        int both = centre(Viewer.fullImage(activity, 2));
        setFromPanel(activity, R.id.btn_set_both);
        TestServer.await(() -> centre(manager.getBitmap(WallpaperManager.FLAG_LOCK)) == both);
        assertEquals(both, centre(manager.getBitmap(WallpaperManager.FLAG_SYSTEM)));
    }

    /**
     * Opens the set panel, checks that it is visible, and then taps the chosen option.
     */
    private static void setFromPanel(WallPaperActivity activity, int button) {
        click(activity.findViewById(R.id.btn_set_wallpaper));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_menu_option_set).getVisibility());
        click(activity.findViewById(button));
    }

    /**
     * Integer division picks the middle pixel, for example (270, 480) for a 540 by 960 bitmap.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void slideshowAdvancesWrapsAndStopsOnATapOrBack() throws Exception {
        // Three wallpapers, starting at position 1, so the slideshow must go 1 to 2 and then wrap
        // to 0.
        List<WallPaper> list = new ArrayList<>(ServerWallpapers.category(2).subList(0, 3));
        WallPaperActivity activity = Viewer.launch(list, 1);
        ViewPager pager = activity.findViewById(R.id.view_pager_details);
        View menu = activity.findViewById(R.id.ll_menu_bottom);

        click(activity.findViewById(R.id.btn_more_wallpaper));
        click(activity.findViewById(R.id.btn_more_slide_show));
        // While the slideshow runs, the bottom menu is invisible.
        assertEquals(View.INVISIBLE, menu.getVisibility());
        TestServer.await(() -> pager.getCurrentItem() == 2);
        TestServer.await(() -> pager.getCurrentItem() == 0);

        // A tap on the page image stops the slideshow and shows the menu. The pager is still at 0
        // after a 2.5-second wait and an idled looper, so no further step ran.
        Viewer.fullImage(activity, 0);
        click(Viewer.page(activity, 0).findViewById(R.id.iv_wall_paper_details));
        assertEquals(View.VISIBLE, menu.getVisibility());
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());

        // Pressing back during a slideshow stops it and shows the menu instead of closing the
        // activity.
        click(activity.findViewById(R.id.btn_more_wallpaper));
        click(activity.findViewById(R.id.btn_more_slide_show));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    @Test
    public void previewPanelOpensTheHomeAndLockSetters() throws Exception {
        List<WallPaper> list = ServerWallpapers.category(3);
        // The home and lock preview buttons start HomeScreenActivity and LockScreenActivity with
        // the current page's wallpaper, position 4, under KEY_WALLPAPER in KEY_BUNDLE.
        WallPaperActivity activity = Viewer.launch(list, 4);

        click(activity.findViewById(R.id.btn_preview_home));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(list.get(4).id, ((WallPaper) home.getBundleExtra("KEY_BUNDLE").getParcelable("KEY_WALLPAPER")).id);

        click(activity.findViewById(R.id.btn_preview_lock));
        Intent lock = shadowOf(activity).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(list.get(4).id, ((WallPaper) lock.getBundleExtra("KEY_BUNDLE").getParcelable("KEY_WALLPAPER")).id);
    }
}
