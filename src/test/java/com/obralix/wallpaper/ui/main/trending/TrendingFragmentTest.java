/*
 * Starts MainActivity against the local TestServer and drives the trending page: the sort chips,
 * the cached list shown first, pull-to-refresh with paging, each row's favourite, save and open
 * actions, and the retry panel after a server failure. The static helpers read private fields by
 * reflection, such as the fragment's wallpapers list, FavoriteFragment's favorites list and
 * SwipeRefreshLayout's listener, so the assertions check the live data instead of only the views.
 * Before each test the server is started again and the WallpaperDownloader singleton is cleared,
 * so no downloader made by an earlier test is reused.
 */
package com.obralix.wallpaper.ui.main.trending;

import static com.obralix.wallpaper.ui.main.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.common.WallpaperDownloader;
import com.obralix.wallpaper.data.DataManager;
import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.testing.Clicks;
import com.obralix.wallpaper.testing.TestServer;
import com.obralix.wallpaper.ui.main.MainActivity;
import com.obralix.wallpaper.ui.main.MainActivityTest;
import com.obralix.wallpaper.ui.main.favorites.FavoriteFragment;
import com.obralix.wallpaper.ui.wallpaper.WallPaperActivity;
import com.utils.Preferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** Page 0 of the main screen, started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class TrendingFragmentTest {
    /**
     * Application context used to open the same DataCacheHelper stores the app reads and writes,
     * so a test can fill them before start or inspect them afterwards.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The server is started once for the class, and reset starts it again before every test.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void reset() throws Exception {
        // This start call runs before each test, not only once per class, so a test that changes
        // the server, such as the failure test, is followed by a fresh start.
        TestServer.start();
        // Sets the static field named instance on WallpaperDownloader to null by reflection. The
        // first argument is null because the field is static, and the second is the new value, so
        // the next use has to build a new downloader.
        Field instance = WallpaperDownloader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Returns the first attached fragment that is an instance of type, so a subclass also matches.
     * If none is attached it fails the test with an AssertionError that names the class.
     */
    public static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    public static List<WallPaper> shown(MainActivity activity) throws Exception {
        // The returned list is the fragment's own object, not a copy made here, so items loaded
        // later appear in it. firstIds relies on this when it awaits a size on a list it fetched
        // earlier.
        Field list = TrendingFragment.class.getDeclaredField("wallpapers");
        list.setAccessible(true);
        return (List<WallPaper>) list.get(fragment(activity, TrendingFragment.class));
    }

    /** The ids of the first three wallpapers shown, once the list has the given size. */
    public static String firstIds(MainActivity activity, int size) throws Exception {
        // The size has to match exactly, for example 10 for one server page or 30 for the Best
        // list. At least three entries are needed, and the result looks like "50 57 58".
        List<WallPaper> list = shown(activity);
        TestServer.await(() -> list.size() == size);
        return list.get(0).id + " " + list.get(1).id + " " + list.get(2).id;
    }

    /**
     * Scrolling first and then idling for 100 lets the RecyclerView lay out the row, because
     * findViewHolderForAdapterPosition returns null for a row that has not been laid out.
     */
    public static View cell(MainActivity activity, int listId, int position, int viewId) {
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    @Test
    public void sortChipsLoadTheirServerListsAndBestShowsTheBundledOnes() throws Exception {
        MainActivity activity = MainActivityTest.start();
        // The trending menu holds five sort chips, at positions 0 to 4.
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.rv_menu_trending)).getAdapter().getItemCount());
        // Before any chip is tapped, the default sort shows the server's first page, which starts
        // with 50, 57, 58.
        assertEquals("50 57 58", firstIds(activity, 10));

        // Chips 1 and 2 each load their own server list, which is why each one shows different
        // leading ids.
        cell(activity, R.id.rv_menu_trending, 1, R.id.tv_item_menu).performClick();
        assertEquals("7 52 20", firstIds(activity, 10));
        cell(activity, R.id.rv_menu_trending, 2, R.id.tv_item_menu).performClick();
        assertEquals("40 41 7", firstIds(activity, 10));
        // Chip 4 is Best. Its 30 entries come from the bundled list, so the first one carries a
        // drawable resource id rather than only a URL, and the choice is saved in preferences as
        // KEY_BEST.
        cell(activity, R.id.rv_menu_trending, 4, R.id.tv_item_menu).performClick();
        firstIds(activity, 30);
        assertEquals(R.drawable.bg_wallpaper_1, shown(activity).get(0).idDrawable);
        assertEquals("KEY_BEST", DataManager.getInstance().getPreferences().getMenuTrending());
    }

    @Test
    public void cachedListFirstThenPullToRefreshAndPaging() throws Exception {
        // One wallpaper, id 9, is saved under WALLPAPER_NEW/LIST_NEW before start, so it can only
        // reach the list through the cache and not from the server.
        WallPaper cached = new WallPaper();
        cached.id = "9";
        cached.url_thumb = TestServer.server.baseUrl() + "images/9_thumb.png";
        new DataCacheHelper(context, "WALLPAPER_NEW", "LIST_NEW").saveData(Arrays.asList(cached));
        MainActivity activity = MainActivityTest.start();
        assertEquals("9", shown(activity).get(0).id);

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh_trending);
        // Calls the layout's private refresh listener directly, which is what a swipe gesture
        // would trigger.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // After the refresh the cached item is gone and the server's first page fills the list.
        assertEquals("50 57 58", firstIds(activity, 10));

        // The refresh started the paging again: the next page is page 2.
        cell(activity, R.id.rv_wallpaper_trending, 9, R.id.iv_thumbnail_wallpaper);
        // Scrolling to row 9, the last of ten, loaded one more page: the list grows to 20 and item
        // 10 is 55, the first id of page 2.
        List<WallPaper> list = shown(activity);
        TestServer.await(() -> list.size() == 20);
        assertEquals("55", list.get(10).id);
    }

    @Test
    public void favouriteSaveAndTapOpenTheViewer() throws Exception {
        // Storage permission is granted up front so that the save click below writes the file
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = MainActivityTest.start();
        firstIds(activity, 10);

        // The heart on row 0 (id 50) writes to the favourites store and also updates
        // FavoriteFragment's in-memory list. The idle lets posted work finish before both are
        // read.
        cell(activity, R.id.rv_wallpaper_trending, 0, R.id.btn_favorite).performClick();
        idle(100);
        List<WallPaper> favorites = new DataCacheHelper(context, "WALLPAPER_FAVORITES", "LIST_FAVORITES").getListWallPaper();
        assertEquals("50", favorites.get(0).id);
        assertEquals("50", fieldList(fragment(activity, FavoriteFragment.class)).get(0).id);
        ImageView heart = (ImageView) cell(activity, R.id.rv_wallpaper_trending, 0, R.id.iv_favorite_wallpaper);
        // The heart image on the row now comes from the fav_active resource.
        assertEquals(R.drawable.fav_active, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // Save on row 1 (id 57) downloads asynchronously to Downloads/Wallpaper_57.jpg under
        // ImageLoader's root directory, so the test awaits the file.
        cell(activity, R.id.rv_wallpaper_trending, 1, R.id.btn_save).performClick();
        File saved = new File(ImageLoader.getRootDirectory(), "Downloads/Wallpaper_57.jpg");
        TestServer.await(saved::exists);

        // Tapping the row 2 thumbnail starts WallPaperActivity. The list and the position go
        // through the static AppDataHolder fields, and the test reads them there.
        cell(activity, R.id.rv_wallpaper_trending, 2, R.id.iv_thumbnail_wallpaper).performClick();
        assertEquals(WallPaperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, AppDataHolder.currentPosition);
        assertEquals("58", AppDataHolder.wallPapers.get(2).id);
    }

    /**
     * Reads FavoriteFragment's private favorites list by reflection, the same way shown reads the
     * trending list.
     */
    @SuppressWarnings("unchecked")
    static List<WallPaper> fieldList(FavoriteFragment fragment) throws Exception {
        Field list = FavoriteFragment.class.getDeclaredField("favorites");
        list.setAccessible(true);
        return (List<WallPaper>) list.get(fragment);
    }

    @Test
    public void favouritesSortListStaysApartFromTheUsersFavourites() throws Exception {
        WallPaper mine = new WallPaper();
        mine.id = "1000"; // no served wallpaper has this id, so the random sort list can't hold it
        // The user's own favourite is written straight into the favourites store, and
        // FIRST_APP_INSTALL is set to false, before MainActivity starts.
        DataCacheHelper favorites = new DataCacheHelper(context, "WALLPAPER_FAVORITES", "LIST_FAVORITES");
        favorites.addDataBase(mine);
        Preferences.put(context, "FIRST_APP_INSTALL", false);
        MainActivity activity = MainActivityTest.start();
        firstIds(activity, 10);

        // Chip 3 loads its list from the server. The test then checks that the list does not show
        // id 1000 and that the favourites store still holds exactly that one entry.
        cell(activity, R.id.rv_menu_trending, 3, R.id.tv_item_menu).performClick();
        firstIds(activity, 10);
        assertTrue(shown(activity).stream().noneMatch(w -> "1000".equals(w.id)));
        assertEquals(1, favorites.getListWallPaper().size());
        assertEquals("1000", favorites.getListWallPaper().get(0).id);
    }

    @Test
    public void failureShowsTheRetryPanelAndRetryLoads() throws Exception {
        // The server answers with HTTP 500, so the first load fails. The disconnect panel appears
        // and a toast with the failure text is shown.
        TestServer.server.setFailure(500);
        MainActivity activity = MainActivityTest.start();
        TestServer.await(() -> activity.findViewById(R.id.fr_disconnect_network).getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.lbl_alert_call_api_failure), ShadowToast.getTextOfLatestToast());

        // setFailure(0) turns the failure off. Tapping the retry icon then loads the first page
        // and hides the panel again.
        TestServer.server.setFailure(0);
        Clicks.click(activity.findViewById(R.id.iv_disconnect_trending));
        assertEquals("50 57 58", firstIds(activity, 10));
        assertEquals(View.GONE, activity.findViewById(R.id.fr_disconnect_network).getVisibility());
    }
}
