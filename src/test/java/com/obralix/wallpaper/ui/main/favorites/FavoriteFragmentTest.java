/*
 * Robolectric tests for the favorites page. Favorites are written through the same cache the app
 * reads and then checked through the list's cells. The cells are used to save, open and remove
 * favorites, and the tests check how a removal shows in trending's best list. reset clears the
 * downloader's static instance and marks the app as already started. This stops the first-start
 * cleanup and earlier tests' downloads from changing a test.
 */
package com.obralix.wallpaper.ui.main.favorites;

import static com.obralix.wallpaper.ui.main.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.common.WallpaperDownloader;
import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.testing.TestServer;
import com.obralix.wallpaper.ui.main.MainActivity;
import com.obralix.wallpaper.ui.main.MainActivityTest;
import com.obralix.wallpaper.ui.main.trending.TrendingFragmentTest;
import com.obralix.wallpaper.ui.wallpaper.WallPaperActivity;
import com.utils.Preferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

/** Page 2 of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preferences name and key the app uses for favorites, so entries added here appear
     * on the page.
     */
    private final DataCacheHelper favorites = new DataCacheHelper(context, "WALLPAPER_FAVORITES", "LIST_FAVORITES");

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void reset() throws Exception {
        TestServer.start();
        // Reflection sets the static instance field to null, so each test gets a new downloader.
        Field instance = WallpaperDownloader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Not the first start, which clears what an earlier install left.
        Preferences.put(context, "FIRST_APP_INSTALL", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * For "7" this sets the thumb to images/7_thumb.png and the image to images/7.png on the test
     * server, sized 540x960.
     */
    WallPaper server(String id) {
        WallPaper wallPaper = new WallPaper();
        wallPaper.id = id;
        wallPaper.url_thumb = TestServer.server.baseUrl() + "images/" + id + "_thumb.png";
        wallPaper.url_image = TestServer.server.baseUrl() + "images/" + id + ".png";
        wallPaper.width = 540;
        wallPaper.height = 960;
        return wallPaper;
    }

    static MainActivity startOnFavorites() {
        MainActivity activity = MainActivityTest.start();
        ((ViewPager) activity.findViewById(R.id.view_pager_main)).setCurrentItem(2);
        idle(100);
        return activity;
    }

    /**
     * The item must already be bound at that position, or findViewHolderForAdapterPosition returns
     * null and this throws.
     */
    static View cell(MainActivity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.rv_favorite);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void savedFavouritesSaveOpenAndRemoveDownToTheEmptyState() throws Exception {
        favorites.addDataBase(server("7"));
        favorites.addDataBase(server("52"));
        MainActivity activity = startOnFavorites();
        RecyclerView list = activity.findViewById(R.id.rv_favorite);
        assertEquals(2, list.getAdapter().getItemCount());

        // "7" was added first but sits at position 1, so the list puts the newest first, with "52"
        // at 0.
        cell(activity, 1, R.id.btn_save).performClick();
        // The save writes Downloads/Wallpaper_7.jpg under the app's root directory; the test waits
        // for that file.
        File saved = new File(ImageLoader.getRootDirectory(), "Downloads/Wallpaper_7.jpg");
        TestServer.await(saved::exists);

        cell(activity, 1, R.id.iv_thumbnail_wallpaper).performClick();
        assertEquals(WallPaperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening a cell sets the shared list and position that the viewer reads.
        assertEquals("7", AppDataHolder.wallPapers.get(AppDataHolder.currentPosition).id);

        // Removing "52" at position 0 leaves "7" there. Removing again empties the cache, which
        // hides the list and shows the empty text.
        cell(activity, 0, R.id.btn_favorite).performClick();
        idle(100);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("7", favorites.getListWallPaper().get(0).id);
        cell(activity, 0, R.id.btn_favorite).performClick();
        idle(100);
        assertEquals(0, favorites.getListWallPaper().size());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void removingHereUnmarksItInTrendingsBestList() throws Exception {
        // Id "0" uses the served 2.png as both thumb and image. It is saved as the only entry of
        // the best cache and also made a favorite.
        WallPaper best = server("2");
        best.id = "0";
        best.url_thumb = best.url_image;
        new DataCacheHelper(context, "WALLPAPER_BEST", "LIST_BEST").saveData(Arrays.asList(best));
        favorites.addDataBase(best);
        MainActivity activity = MainActivityTest.start();
        TrendingFragmentTest.firstIds(activity, 10);
        // The TrendingFragmentTest helpers tap trending menu entry 4. The first wallpaper then
        // shown is marked favorite.
        TrendingFragmentTest.cell(activity, R.id.rv_menu_trending, 4, R.id.tv_item_menu).performClick();
        assertTrue(TrendingFragmentTest.shown(activity).get(0).isFavorite);

        ((ViewPager) activity.findViewById(R.id.view_pager_main)).setCurrentItem(2);
        idle(100);
        // Removing it on the favorites page must clear the flag in trending's list too.
        cell(activity, 0, R.id.btn_favorite).performClick();
        idle(100);
        assertFalse(TrendingFragmentTest.shown(activity).get(0).isFavorite);
    }

    @Test
    public void aFavouriteAddedAgainIsListedOnce() {
        favorites.addDataBase(server("7"));
        favorites.addDataBase(server("52"));
        MainActivity activity = startOnFavorites();
        // Adding "7" again leaves the count at 2, so duplicates by id are not listed twice.
        activity.showFavoriteAdded(server("7"));
        idle(100);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_favorite)).getAdapter().getItemCount());
    }

    @Test
    public void loadingBeforeAnyViewIsAttachedShowsNothing() {
        // Passes as long as loading with no view attached throws nothing.
        new FavoritePresenter(context).loadFavorites();
    }
}
