/*
 * Covers the auto-change screen. The tests fill the manual list from the picker or write it
 * directly, then switch auto-change on and off. They also run the scheduled job that steps through
 * the list, pick a frequency, build the random list from downloads, favourites and the cached best
 * list, remove entries, and pre-download images into the wallpaper folder. Data caches, external
 * storage and job queues outlive a test, so setUp clears the enqueuers, the image root, all
 * android-job jobs and the download queue first. The home wallpaper is judged by colour:
 * wallpaperIs compares the centre pixel of the system bitmap with the first pixel of the server's
 * thumbnail for that id.
 */
package com.obralix.wallpaper.ui.details.auto_change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aptiude.wall.paper.R;
import com.bumptech.glide.Glide;
import com.evernote.android.job.JobManager;
import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.DataManager;
import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.testing.Clicks;
import com.obralix.wallpaper.testing.Screens;
import com.obralix.wallpaper.testing.TestServer;
import com.obralix.wallpaper.ui.details.auto_change.service.AutoChangeService;
import com.obralix.wallpaper.ui.details.auto_change.service.DownloadImageSerice;
import com.obralix.wallpaper.ui.details.auto_change.service.EnqueuedWork;
import com.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.WallpaperApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoChangeActivityTest {
    /**
     * Kept so tests can build URLs from its base and make it fail requests; tearDown turns
     * failures off again.
     */
    private static WallpaperApiServer server;
    /**
     * The manual auto-change list; several tests fill it directly instead of going through the
     * picker.
     */
    private DataCacheHelper manualList;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // JobIntentService's enqueuers stay bound to an earlier test's application, so they are
        // dropped before this test enqueues work.
        EnqueuedWork.reset();
        deleteAll(ImageLoader.getRootDirectory()); // external storage outlives a test
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Removes jobs left by earlier tests, so pendingJob sees only the ones this test
        // schedules.
        JobManager.instance().cancelAll();
        AppDataHolder.downloadQueue = null;
        manualList = new DataCacheHelper(RuntimeEnvironment.getApplication(), "AUTO_CHANGE_WALLPAPER", "LIST_IMAGE_AUTO");
    }

    @After
    public void tearDown() {
        // Failure code 0 restores normal replies, so a test that made the server fail leaves no
        // errors for the next.
        server.setFailure(0);
        // Resets Glide's singleton, so the next test's application gets a fresh instance.
        Glide.tearDown();
    }

    @Test
    public void switchingOnWithWallpapersPickedFromTheServerAndFavoritesSetsTheFirstAndSchedulesTheJob() throws Exception {
        // Wallpaper 7 is stored as a favourite before the screen opens, so the favourites source
        // offers it.
        new DataCacheHelper(RuntimeEnvironment.getApplication(), "WALLPAPER_FAVORITES", "LIST_FAVORITES").addDataBase(serverWallPaper(7));
        AutoChangeActivity activity = Robolectric.setupActivity(AutoChangeActivity.class);

        pick(activity, R.id.option_newest, 0);   // newest: 50 first
        pick(activity, R.id.option_favorite, 0); // the favourite 7
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_choose_auto_image)).getAdapter().getItemCount());
        Screens.capture(activity, "auto_change");

        // Switching on sets the first entry, 50, at once. CURRENT_IMAGE_AUTO_CHANGE then reads 1,
        // one past the entry that was set, and the job is scheduled.
        touch(activity, R.id.sw_auto_change);

        TestServer.await(() -> wallpaperIs(50));
        assertEquals(1, Preferences.get(activity, "CURRENT_IMAGE_AUTO_CHANGE", 0));
        assertTrue(EnqueuedWork.pendingJob("AutoChangeJob") != null);
    }

    @Test
    public void theScheduledJobSetsTheNextWallpaperAndAdvancesTheIndexAndSwitchingOffCancelsIt() throws Exception {
        manualList.addDataBaseToLast(serverWallPaper(50));
        manualList.addDataBaseToLast(serverWallPaper(7));
        AutoChangeActivity activity = Robolectric.setupActivity(AutoChangeActivity.class);
        touch(activity, R.id.sw_auto_change);
        TestServer.await(() -> wallpaperIs(50));

        // The android-job job enqueues work for AutoChangeService under job id 1000, and run then
        // performs that work on a worker thread.
        EnqueuedWork.runJob("AutoChangeJob");
        EnqueuedWork.run(activity, AutoChangeService.class, 1000);

        assertTrue(wallpaperIs(7));
        // The index moves from 1 to 2 once the second entry, 7, has been set, and the job is
        // scheduled again.
        assertEquals(2, Preferences.get(activity, "CURRENT_IMAGE_AUTO_CHANGE", 0));
        assertTrue(EnqueuedWork.pendingJob("AutoChangeJob") != null); // re-armed for the next change

        // A second touch switches auto-change off, and the pending job is cancelled.
        touch(activity, R.id.sw_auto_change);
        assertNull(EnqueuedWork.pendingJob("AutoChangeJob"));
    }

    @Test
    public void theFrequencyDialogStoresTheChosenIndexAndReschedulesAtThatInterval() {
        manualList.addDataBaseToLast(serverWallPaper(50));
        // Auto-change is already on, so choosing a frequency has a job to reschedule.
        DataManager.getInstance().getPreferences().setAutoWallpaper(true);
        AutoChangeActivity activity = Robolectric.setupActivity(AutoChangeActivity.class);

        Clicks.click(activity.findViewById(R.id.rl_frequency));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's list is only laid out after the main looper runs, so it is idled before a
        // row is clicked.
        idle();
        // Row 3 is the fourth choice; it should show as "30 minutes" and start the job 30 × 60 ×
        // 1000 = 1,800,000 ms out.
        dialog.getRecyclerView().getChildAt(3).performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        assertEquals(3, DataManager.getInstance().getPreferences().getTimeFrequency());
        assertEquals("30 minutes", ((TextView) activity.findViewById(R.id.tv_time_frequency)).getText().toString());
        assertEquals(30 * 60 * 1000L, EnqueuedWork.pendingJob("AutoChangeJob").getStartMs());
    }

    @Test
    public void randomModeBuildsTheListFromDownloadsFavoritesAndTheBestListAndPreDownloadsIt() throws Exception {
        File downloads = new File(ImageLoader.getRootDirectory(), "Downloads");
        downloads.mkdirs();
        // A 54x96 JPEG named Wallpaper_57.jpg in Downloads plays the part of a downloaded
        // wallpaper with id 57.
        try (FileOutputStream out = new FileOutputStream(new File(downloads, "Wallpaper_57.jpg"))) {
            Bitmap.createBitmap(54, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        WallPaper favorite = serverWallPaper(7);
        favorite.isFavorite = true;
        new DataCacheHelper(RuntimeEnvironment.getApplication(), "WALLPAPER_FAVORITES", "LIST_FAVORITES").addDataBase(favorite);
        List<WallPaper> best = new ArrayList<>();
        for (int id : new int[] {2, 5, 9}) {
            WallPaper item = serverWallPaper(id);
            // The best items are renumbered by position to 0, 1 and 2, so their ids in the random
            // list differ from the server ids 2, 5 and 9.
            item.id = String.valueOf(best.size());
            best.add(item);
        }
        new DataCacheHelper(RuntimeEnvironment.getApplication(), "WALLPAPER_BEST", "LIST_BEST").saveData(best);
        AutoChangeActivity activity = Robolectric.setupActivity(AutoChangeActivity.class);

        touch(activity, R.id.sw_auto_change_random);
        RecyclerView grid = activity.findViewById(R.id.rv_choose_auto_image);
        // Five entries are expected: one download, one favourite and three best items.
        TestServer.await(() -> grid.getAdapter().getItemCount() == 5);

        List<WallPaper> saved = new DataCacheHelper(activity, "AUTO_CHANGE_IMAGE_RANDOM", "LIST_IMAGE_RANDOM").getListWallPaper();
        // The order shows how random mode joins the sources: downloads first, then favourites,
        // then the best list.
        assertEquals(Arrays.asList("57", "7", "0", "1", "2"), ids(saved));
        assertTrue(DataManager.getInstance().getPreferences().isRandomWallpaper());
        EnqueuedWork.run(activity, DownloadImageSerice.class, 5000);
        // Only three files appear, Background_ plus the best items' ids 0, 1 and 2. Sorting makes
        // the check independent of the order in which the directory is listed.
        assertEquals(Arrays.asList("Background_0.jpg", "Background_1.jpg", "Background_2.jpg"), sorted(ImageLoader.getWallpaperDir().list()));
    }

    @Test
    public void removeModeTakesOneWallpaperOffTheListAndRemoveAllEmptiesItAfterConfirming() {
        manualList.addDataBaseToLast(serverWallPaper(50));
        manualList.addDataBaseToLast(serverWallPaper(7));
        manualList.addDataBaseToLast(serverWallPaper(20));
        AutoChangeActivity activity = Robolectric.setupActivity(AutoChangeActivity.class);
        RecyclerView grid = activity.findViewById(R.id.rv_choose_auto_image);

        // Remove mode gives each tile a tick control; clicking the one on the second tile drops
        // wallpaper 7.
        Clicks.click(activity.findViewById(R.id.btn_remove));
        idle();
        grid.getChildAt(1).findViewById(R.id.iv_selected).performClick();
        idle();
        assertEquals(Arrays.asList("50", "20"), ids(manualList.getListWallPaper()));
        // The count label follows the list: "2 photos" after one removal, "No photos" once the
        // list is empty.
        assertEquals("2 photos", ((TextView) activity.findViewById(R.id.tv_number_photo)).getText().toString());

        Clicks.click(activity.findViewById(R.id.btn_remove_all));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(manualList.getListWallPaper().isEmpty());
        assertEquals("No photos", ((TextView) activity.findViewById(R.id.tv_number_photo)).getText().toString());
    }

    @Test
    public void aFailedPreDownloadLeavesNoFileAndTheJobUsesTheSavedCopyWhenTheImageCannotBeFetched() {
        WallPaper unreachable = serverWallPaper(7);
        unreachable.url_image = server.baseUrl() + "images/none.png"; // answers 404
        manualList.addDataBaseToLast(serverWallPaper(50));
        manualList.addDataBaseToLast(unreachable);
        Context context = RuntimeEnvironment.getApplication();
        // The queue holds only the unreachable entry, so its download fails and the wallpaper
        // folder stays empty.
        AppDataHolder.downloadQueue = Arrays.asList(unreachable);
        DownloadImageSerice.enqueue(context, new Intent());
        EnqueuedWork.run(context, DownloadImageSerice.class, 5000);
        assertEquals(0, ImageLoader.getWallpaperDir().list().length);

        // A second run with the real URL of 7 saves a copy. The list still holds the unreachable
        // URL, so the job can only set 7 from that saved copy.
        AppDataHolder.downloadQueue = Arrays.asList(serverWallPaper(7));
        DownloadImageSerice.enqueue(context, new Intent());
        EnqueuedWork.run(context, DownloadImageSerice.class, 5000);
        AutoChangeActivity activity = Robolectric.setupActivity(AutoChangeActivity.class);
        touch(activity, R.id.sw_auto_change);
        TestServer.await(() -> wallpaperIs(50));

        EnqueuedWork.runJob("AutoChangeJob");
        EnqueuedWork.run(activity, AutoChangeService.class, 1000);
        assertTrue(wallpaperIs(7));
    }

    @Test
    public void bundledWallpapersOfTheRandomListAreSetToo() {
        AutoChangeActivity activity = Robolectric.setupActivity(AutoChangeActivity.class);
        touch(activity, R.id.sw_auto_change_random);
        RecyclerView grid = activity.findViewById(R.id.rv_choose_auto_image);
        // No downloads, favourites or best list exist in this test, yet the random list fills with
        // 30 entries; the test then expects the bg_wallpaper_1 resource to be set.
        TestServer.await(() -> grid.getAdapter().getItemCount() == 30);

        touch(activity, R.id.sw_auto_change);
        // The expected colour is the resource's top-left pixel, and near tolerates small
        // per-channel differences in the set bitmap.
        int expected = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_wallpaper_1).getPixel(0, 0);
        TestServer.await(() -> near(wallpaperPixel(), expected));
    }

    /** Opens the add dialog, one of its sources, ticks the item at position and saves. */
    private void pick(AutoChangeActivity activity, int option, int position) {
        Clicks.click(activity.findViewById(R.id.btn_add));
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SelectedCategoryDialog");
        // For the newest source, the trending option is clicked first and the newest one after it.
        if (option == R.id.option_newest) {
            Clicks.click(dialog.getView().findViewById(R.id.option_trending));
            idle();
        }
        Clicks.click(dialog.getView().findViewById(option));
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // 120 is the request code the auto-change screen starts the picker with.
        assertEquals(120, started.requestCode);

        ActivityController<SelectImageDetailActivity> picker =
                Robolectric.buildActivity(SelectImageDetailActivity.class, started.intent).setup();
        RecyclerView grid = picker.get().findViewById(R.id.rv_selected_image);
        // Thumbnails come from the server, so the test waits until the grid has a child at
        // position before clicking it.
        TestServer.await(() -> grid.getChildCount() > position);
        grid.getChildAt(position).performClick();
        shadowOf(picker.get()).clickMenuItem(R.id.menu_save);
        assertTrue(picker.get().isFinishing());

        // The result is delivered by hand as RESULT_OK with no data. The list count is only
        // checked after the looper has run.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
    }

    private static void touch(Activity activity, int id) {
        // Only an ACTION_DOWN at the origin is sent to drive the switches, followed by idling so
        // work they post runs.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The image and thumbnail URLs point at images/<id>.png and images/<id>_thumb.png on the test
     * server, and the size is fixed at 540x960.
     */
    static WallPaper serverWallPaper(int id) {
        WallPaper wallPaper = new WallPaper();
        wallPaper.id = String.valueOf(id);
        wallPaper.url_image = TestServer.server.baseUrl() + "images/" + id + ".png";
        wallPaper.url_thumb = TestServer.server.baseUrl() + "images/" + id + "_thumb.png";
        wallPaper.width = 540;
        wallPaper.height = 960;
        return wallPaper;
    }

    /** Whether the home wallpaper is the stand-in server's solid colour of that wallpaper. */
    static boolean wallpaperIs(int id) {
        // The thumbnail's top-left pixel is taken as that wallpaper's colour. Any network or
        // decode failure is rethrown as AssertionError.
        try (InputStream in = new URL(server.baseUrl() + "images/" + id + "_thumb.png").openStream()) {
            return near(wallpaperPixel(), BitmapFactory.decodeStream(in).getPixel(0, 0));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Integer wallpaperPixel() {
        Bitmap set = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Null while no system wallpaper exists yet, which near treats as no match; otherwise the
        // centre pixel is returned.
        return set == null ? null : set.getPixel(set.getWidth() / 2, set.getHeight() / 2);
    }

    private static boolean near(Integer actual, int expected) {
        // Every RGB channel must lie within 11, and alpha is ignored. For example, an expected red
        // of 200 accepts 189 to 211.
        return actual != null && Math.abs(Color.red(actual) - Color.red(expected)) < 12
                && Math.abs(Color.green(actual) - Color.green(expected)) < 12 && Math.abs(Color.blue(actual) - Color.blue(expected)) < 12;
    }

    private static List<String> ids(List<WallPaper> wallPapers) {
        List<String> ids = new ArrayList<>();
        for (WallPaper wallPaper : wallPapers) ids.add(wallPaper.id);
        return ids;
    }

    /**
     * Depth first: children go before their folder, since File.delete fails on a non-empty
     * directory. listFiles returns null for a plain file or a missing path, which ends the
     * recursion.
     */
    static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteAll(child);
        file.delete();
    }

    private static List<String> sorted(String[] names) {
        // Copies into a new list, so sorting leaves the caller's array untouched.
        List<String> list = new ArrayList<>(Arrays.asList(names));
        Collections.sort(list);
        return list;
    }
}
