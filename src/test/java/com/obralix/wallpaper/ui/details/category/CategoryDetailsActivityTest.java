/*
 * Tests the category details screen on the server's "Animal" category, whose twelve wallpapers
 * arrive as a page of ten and then a page of two. The tests cover the first load and its cache,
 * the cached list when the server fails, the error toast, and paging by scroll in the grid and in
 * the pager. They also cover retrying a failed page, pull to refresh, favourites, saving with
 * progress, opening the viewer, favourite events and switching between grid and pager. The list
 * under test is read by reflection from the activity's wallPapers field. settle lets replies from
 * the network arrive, then runs the main looper.
 */
package com.obralix.wallpaper.ui.details.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.models.categories.Category;
import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.event.EventUpdateFavorite;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.testing.Clicks;
import com.obralix.wallpaper.testing.Screens;
import com.obralix.wallpaper.testing.TestServer;
import com.obralix.wallpaper.ui.details.category.subview.GridDetailsView;
import com.obralix.wallpaper.ui.details.category.subview.ListDetailsView;
import com.obralix.wallpaper.ui.wallpaper.WallPaperActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.WallpaperApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryDetailsActivityTest {
    private static WallpaperApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    /** Opens the screen as CategoryFragment does, on the server's first category (Animal, ids 1-12). */
    private CategoryDetailsActivity open() {
        Category category = new Category();
        category.id = 1;
        category.name = "Animal";
        category.url = server.baseUrl() + "images/1.png";
        category.count = 12;
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_POSITION_CATEGORY", 0);
        bundle.putSerializable("KEY_CATEGORY", category);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailsActivity.class)
                .putExtra("KEY_BUNDLE", bundle);
        // The category travels in a bundle under "KEY_BUNDLE", with its position and the Category
        // stored as a Serializable.
        return Robolectric.buildActivity(CategoryDetailsActivity.class, intent).setup().get();
    }

    /** Opens the screen and waits for page 1 from both requests (the presenter's and the grid's). */
    private CategoryDetailsActivity openLoaded() {
        CategoryDetailsActivity activity = open();
        // Waits for the grid's adapter and ten ids, then settles so a later reply has been applied
        // before the test acts.
        TestServer.await(() -> grid(activity) != null && grid(activity).getAdapter() != null && ids(activity).size() == 10);
        settle();
        return activity;
    }

    private static void settle() {
        // Waits 300 ms of real time for background work, then advances the main looper by 100 ms
        // so callbacks posted meanwhile run.
        long end = System.currentTimeMillis() + 300;
        TestServer.await(() -> System.currentTimeMillis() > end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static RecyclerView grid(CategoryDetailsActivity activity) {
        return activity.findViewById(R.id.rv_category_gird);
    }

    private static List<String> ids(CategoryDetailsActivity activity) {
        List<String> ids = new ArrayList<>();
        for (WallPaper w : listOf(activity)) ids.add(w.id);
        return ids;
    }

    @SuppressWarnings("unchecked")
    private static List<WallPaper> listOf(CategoryDetailsActivity activity) {
        try {
            // Reflection returns the activity's own list object, which lets the viewer test check
            // identity with assertSame.
            Field field = CategoryDetailsActivity.class.getDeclaredField("wallPapers");
            field.setAccessible(true);
            return (List<WallPaper>) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View item(CategoryDetailsActivity activity, int position, int id) {
        // findViewHolderForAdapterPosition finds only tiles that are laid out, so callers use
        // early positions that are on screen.
        return grid(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void click(CategoryDetailsActivity activity, int id) {
        Clicks.click(activity.findViewById(id));
        settle();
    }

    private static int iconOf(ImageView view) {
        // Robolectric records which resource a drawable was made from, which tells fav_active from
        // fav_inactive.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static List<WallPaper> cache(String prefs, String key) {
        return new DataCacheHelper(RuntimeEnvironment.getApplication(), prefs, key).getListData(WallPaper.class);
    }

    @Test
    public void opensOnTheCategoryWithItsFirstPageInTheGridAndCachesIt() throws Exception {
        CategoryDetailsActivity activity = openLoaded();

        assertEquals("Animal collection", ((android.widget.TextView) activity.findViewById(R.id.tv_title_category_details)).getText().toString());
        assertEquals(java.util.Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"), ids(activity));
        assertEquals(10, grid(activity).getAdapter().getItemCount());
        // Page 1 is cached under WALLPAPER_IMAGE_CATEGORY, keyed by the category name.
        assertEquals(10, cache("WALLPAPER_IMAGE_CATEGORY", "Animal").size());
        List<String> texts = Screens.capture(activity, "category_details_grid");
        assertTrue(texts.contains("Animal collection"));

        click(activity, R.id.btn_back_category_details);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheCachedListWithoutTheServer() {
        WallPaper cached = new WallPaper();
        cached.id = "7";
        cached.url_thumb = server.baseUrl() + "images/7_thumb.png";
        new DataCacheHelper(RuntimeEnvironment.getApplication(), "WALLPAPER_IMAGE_CATEGORY", "Animal")
                .saveData(Collections.singletonList(cached));
        // With every request failing, only the cache can fill the list; finally restores the
        // server for the tests that follow.
        server.setFailure(500);
        try {
            CategoryDetailsActivity activity = open();
            settle();

            assertEquals(Collections.singletonList("7"), ids(activity));
            assertEquals(1, grid(activity).getAdapter().getItemCount());
        } finally {
            server.setFailure(0);
        }
    }

    @Test
    public void serverErrorShowsTheFailureMessage() {
        server.setFailure(500);
        try {
            CategoryDetailsActivity activity = open();
            TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);

            assertEquals("Could not load data. Please try again later.", ShadowToast.getTextOfLatestToast());
            // The loading indicator is hidden again after the failure.
            assertEquals(View.GONE, activity.findViewById(R.id.indicator_loading_details).getVisibility());
        } finally {
            server.setFailure(0);
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        CategoryDetailsActivity activity = openLoaded();

        // Scrolling far past the end reaches the last tile, which requests page 2 with ids 11 and
        // 12.
        grid(activity).scrollBy(0, 100_000);
        TestServer.await(() -> ids(activity).size() == 12);

        assertEquals(java.util.Arrays.asList("11", "12"), ids(activity).subList(10, 12));
    }

    @Test
    public void aFailedPageIsAskedForAgainOnTheNextScroll() {
        CategoryDetailsActivity activity = openLoaded();
        server.setFailure(500);
        try {
            grid(activity).scrollBy(0, 100_000);
            TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            server.setFailure(0);
        }

        // A small scroll up and a scroll back to the end give the grid a fresh reach-the-end,
        // which asks for page 2 again.
        grid(activity).scrollBy(0, -100);
        grid(activity).scrollBy(0, 100_000);
        TestServer.await(() -> ids(activity).size() == 12);

        assertEquals(java.util.Arrays.asList("11", "12"), ids(activity).subList(10, 12));
    }

    @Test
    public void pullToRefreshReloadsPageOne() throws Exception {
        CategoryDetailsActivity activity = openLoaded();
        grid(activity).scrollBy(0, 100_000);
        TestServer.await(() -> ids(activity).size() == 12);

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_category);
        // SwipeRefreshLayout keeps its listener in a private field, so the test calls it directly
        // instead of faking a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Twelve entries drop back to ten, because page 1 replaces the list instead of being
        // appended.
        TestServer.await(() -> ids(activity).size() == 10);

        assertEquals("1", ids(activity).get(0));
    }

    @Test
    public void favouriteToggleIsStoredAndMarkedByImageUrl() {
        CategoryDetailsActivity activity = openLoaded();

        // Position 2 holds id "3", which becomes the only entry in the favourites cache.
        item(activity, 2, R.id.btn_favorite).performClick();

        assertEquals("3", cache("WALLPAPER_FAVORITES", "LIST_FAVORITES").get(0).id);
        assertEquals(R.drawable.fav_active, iconOf((ImageView) item(activity, 2, R.id.iv_favorite_wallpaper)));

        // Reopened, the grid marks it again from the favourites cache.
        CategoryDetailsActivity again = openLoaded();
        assertTrue(listOf(again).get(2).isFavorite);
        assertEquals(R.drawable.fav_active, iconOf((ImageView) item(again, 2, R.id.iv_favorite_wallpaper)));

        // A second click on the reopened screen removes the favourite: the cache empties and the
        // icon returns to fav_inactive.
        item(again, 2, R.id.btn_favorite).performClick();
        assertTrue(cache("WALLPAPER_FAVORITES", "LIST_FAVORITES").isEmpty());
        assertEquals(R.drawable.fav_inactive, iconOf((ImageView) item(again, 2, R.id.iv_favorite_wallpaper)));
    }

    @Test
    public void saveDownloadsTheWallpaperWithItsProgress() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CategoryDetailsActivity activity = openLoaded();
        // A save lands in Downloads under the image root as Wallpaper_<id>.jpg.
        File saved = new File(ImageLoader.getRootDirectory(), "Downloads/Wallpaper_1.jpg");

        item(activity, 0, R.id.btn_save).performClick();
        // Laid out at once, before the main loop can deliver the finished download.
        RecyclerView grid = grid(activity);
        // Measuring at the grid's current size with EXACTLY keeps its bounds while the tile is
        // rebound and shows the progress bar.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        assertEquals(View.VISIBLE, item(activity, 0, R.id.progress_bar).getVisibility());

        // The "Image saved" toast marks the end of the download; the 100 ms idle then lets the
        // tile hide its progress bar.
        TestServer.await(() -> "Image saved".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(saved.length() > 0);
        assertEquals(View.GONE, item(activity, 0, R.id.progress_bar).getVisibility());
    }

    @Test
    public void tapOpensTheViewerOnThisListAtThatPosition() {
        CategoryDetailsActivity activity = openLoaded();

        item(activity, 3, R.id.iv_thumbnail_wallpaper).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallPaperActivity.class.getName(), started.getComponent().getClassName());
        // The viewer gets this very list through AppDataHolder, along with position 3.
        assertSame(listOf(activity), AppDataHolder.wallPapers);
        assertEquals(3, AppDataHolder.currentPosition);
    }

    @Test
    public void updateFavoriteEventMarksTheTile() {
        CategoryDetailsActivity activity = openLoaded();
        WallPaper fromViewer = new WallPaper();
        fromViewer.id = "2";
        fromViewer.url_image = server.baseUrl() + "images/2.png";
        fromViewer.url_thumb = server.baseUrl() + "images/2_thumb.png";
        fromViewer.isFavorite = true;

        // The event carries the same image URL as the entry at position 1 (id 2), so that tile is
        // marked as a favourite.
        EventBus.getDefault().post(new EventUpdateFavorite("update_favorite", fromViewer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertTrue(listOf(activity).get(1).isFavorite);
        assertEquals(R.drawable.fav_active, iconOf((ImageView) item(activity, 1, R.id.iv_favorite_wallpaper)));
    }

    @Test
    public void switchButtonTogglesPagerAndGrid() throws Exception {
        CategoryDetailsActivity activity = openLoaded();
        View details = activity.findViewById(R.id.frame_details);

        click(activity, R.id.btn_switch_category_details);
        // The first switch puts a ListDetailsView into frame_details and shows the grid icon; the
        // second switch restores GridDetailsView.
        assertTrue(((android.view.ViewGroup) details).getChildAt(0) instanceof ListDetailsView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_grid_category).getVisibility());
        TestServer.await(() -> activity.findViewById(R.id.indicator_page_wallpaper).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Screens.capture(activity, "category_details_pager");

        click(activity, R.id.btn_switch_category_details);
        assertTrue(((android.view.ViewGroup) details).getChildAt(0) instanceof GridDetailsView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_list_category).getVisibility());
    }

    @Test
    public void pagerTapOpensTheViewerAtTheShownPage() {
        CategoryDetailsActivity activity = openLoaded();
        click(activity, R.id.btn_switch_category_details);
        ViewPager pager = activity.findViewById(R.id.view_pager_wallpaper);

        // The pager moves one page at a time and settles after each step until it reaches page 2.
        pager.setCurrentItem(1, false);
        settle();
        pager.setCurrentItem(2, false);
        settle();
        View page = pager.getChildAt(0);
        // Pager children are not kept in adapter order, so the shown page is the child whose left
        // edge equals the scroll offset; child 0 is only a fallback.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
        }
        Clicks.click(page.findViewById(R.id.iv_wallpaper_category));

        assertEquals(WallPaperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, AppDataHolder.currentPosition);
    }

    @Test
    public void pagerLoadsTheNextPageNearTheEnd() {
        CategoryDetailsActivity activity = openLoaded();
        click(activity, R.id.btn_switch_category_details);
        ViewPager pager = activity.findViewById(R.id.view_pager_wallpaper);

        // Index 7 of ten is close enough to the end to request page 2, which brings the adapter
        // count to 12.
        pager.setCurrentItem(7, false);
        TestServer.await(() -> ids(activity).size() == 12);

        assertEquals(12, pager.getAdapter().getCount());
    }
}
