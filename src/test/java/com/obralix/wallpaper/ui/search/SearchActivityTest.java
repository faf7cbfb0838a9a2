/*
 * Tests SearchActivity, started with no extras just as MainActivity's search button starts it,
 * against the TestServer. A search is made by typing a keyword and sending the IME search action,
 * or by tapping a chip. awaitIds then waits until the adapter's private wallPapers list matches
 * the expected ids and both loading indicators are gone, so a test only moves on once a load has
 * completely finished. The test reads the activity's view fields directly because it is in the
 * same package. After each test the server failure is cleared, open viewers are closed, and the
 * controller is paused, stopped and destroyed.
 */
package com.obralix.wallpaper.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.testing.Clicks;
import com.obralix.wallpaper.testing.Screens;
import com.obralix.wallpaper.testing.TestServer;
import com.obralix.wallpaper.testing.Viewer;
import com.obralix.wallpaper.ui.wallpaper.WallPaperActivity;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchActivityTest {
    /**
     * The ids the server returns for the keyword Sunset, in the order the grid shows them.
     */
    private static final List<String> SUNSET = Arrays.asList("2", "26", "53", "57", "60");

    /**
     * The controller is kept so that finish can destroy the activity and the rotation test can
     * recreate it.
     */
    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void startAsMainActivityDoes() {
        // MainActivity's search button: new Intent(this, SearchActivity.class), no extras.
        Application app = RuntimeEnvironment.getApplication();
        // setup creates, starts, resumes and shows the activity, so its views are laid out before
        // a test touches them.
        controller = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup();
        activity = controller.get();
    }

    @After
    public void finish() {
        // The server is started only once for this class, so a failure set by one test has to be
        // cleared here or the next test would get 500s too.
        TestServer.server.setFailure(0);
        Viewer.closeAll();
        controller.pause().stop().destroy();
    }

    /**
     * Sets the text and then sends IME_ACTION_SEARCH, the same path the keyboard's search key
     * takes.
     */
    private void typeAndSearch(String keyword) {
        activity.etSearchWallPaper.setText(keyword);
        activity.etSearchWallPaper.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Ids of the wallpapers the result grid's adapter shows.
     */
    private List<String> shownIds() {
        // Reflection failures are rethrown as AssertionError, so shownIds can be called inside
        // await lambdas without declaring exceptions.
        try {
            RecyclerView.Adapter<?> adapter = activity.rvWallPaperSearch.getAdapter();
            Field field = adapter.getClass().getDeclaredField("wallPapers");
            field.setAccessible(true);
            List<String> ids = new ArrayList<>();
            for (WallPaper wp : (List<WallPaper>) field.get(adapter)) ids.add(wp.id);
            // The adapter's item count has to equal its list size, so a stale count is caught as
            // well as a wrong list.
            assertEquals(ids.size(), adapter.getItemCount());
            return ids;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Matching ids alone is not enough: both spinners must also be hidden, so the load has really
     * finished.
     */
    private void awaitIds(List<String> ids) {
        TestServer.await(() -> ids.equals(shownIds()) && activity.indicatorSearch.getVisibility() == View.GONE
                && activity.indicatorLoadMore.getVisibility() == View.GONE);
    }

    private View itemView(RecyclerView recyclerView, int position) {
        // Waits for the view holder instead of idling for a fixed time, and returns the row only
        // once it exists.
        recyclerView.scrollToPosition(position);
        TestServer.await(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Both ends are included: ids(1, 10) gives "1" to "10", which is ten entries.
     */
    private static List<String> ids(int from, int to) {
        List<String> ids = new ArrayList<>();
        for (int id = from; id <= to; id++) ids.add(String.valueOf(id));
        return ids;
    }

    private static List<String> idsOf(List<WallPaper> wallPapers) {
        List<String> ids = new ArrayList<>();
        for (WallPaper wp : wallPapers) ids.add(wp.id);
        return ids;
    }

    /**
     * Drawables made from the same resource share one ConstantState, so comparing by identity
     * tells the fav_active image apart from any other.
     */
    private boolean showsActiveHeart(int position) {
        ImageView heart = itemView(activity.rvWallPaperSearch, position).findViewById(R.id.iv_favorite_wallpaper);
        return heart.getDrawable().getConstantState() == activity.getResources().getDrawable(R.drawable.fav_active).getConstantState();
    }

    private void pullToRefresh() throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, as a real swipe would leave it, so the later check that
        // it stopped proves the activity turned it off.
        activity.swipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefreshLayout)).onRefresh();
    }

    @Test
    public void typedKeywordShowsTheServersMatches() throws Exception {
        typeAndSearch("Sunset");
        awaitIds(SUNSET);
        assertEquals(View.GONE, activity.tv_empty.getVisibility());

        ImageView thumbnail = itemView(activity.rvWallPaperSearch, 0).findViewById(R.id.iv_thumbnail_wallpaper);
        // The thumbnail counts as loaded only once its drawable is no longer the details_default
        // placeholder.
        Drawable.ConstantState placeholder = activity.getResources().getDrawable(R.drawable.details_default).getConstantState();
        TestServer.await(() -> thumbnail.getDrawable() != null && thumbnail.getDrawable().getConstantState() != placeholder);
        // Screens.capture returns the texts found on screen, and the typed keyword must be among
        // them.
        List<String> texts = Screens.capture(activity, "search_sunset");
        assertTrue(texts.contains("Sunset"));
    }

    @Test
    public void emptyFieldAsksForAKeywordAndSearchesNothing() {
        // A keyword of only spaces shows a toast asking for input, never shows the search spinner
        // and leaves the grid empty.
        typeAndSearch("  ");
        assertEquals(activity.getString(R.string.lbl_input_string), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.indicatorSearch.getVisibility());
        assertTrue(shownIds().isEmpty());
    }

    @Test
    public void keywordWithNoMatchShowsTheEmptyText() {
        // A keyword with no match ends with the spinner hidden, an empty grid and tv_empty
        // visible.
        typeAndSearch("Idol");
        TestServer.await(() -> activity.indicatorSearch.getVisibility() == View.GONE);
        assertTrue(shownIds().isEmpty());
        assertEquals(View.VISIBLE, activity.tv_empty.getVisibility());
    }

    @Test
    public void chipSearchesItsKeywordAndIsHighlighted() {
        // The chip's position is found from ImageLoader.getSearchMenus, so the test does not
        // depend on the order of the chips.
        int sunset = ImageLoader.getSearchMenus(activity).indexOf("Sunset");
        itemView(activity.rvMenuSearch, sunset).findViewById(R.id.tv_item_menu).performClick();

        awaitIds(SUNSET);
        assertEquals("Sunset", activity.etSearchWallPaper.getText().toString());
        // Only the selected chip's text is white, and chip 0 is checked as an example of a chip
        // that is not selected.
        int white = activity.getResources().getColor(R.color.white);
        TextView chip = itemView(activity.rvMenuSearch, sunset).findViewById(R.id.tv_item_menu);
        assertEquals(white, chip.getCurrentTextColor());
        TextView other = itemView(activity.rvMenuSearch, 0).findViewById(R.id.tv_item_menu);
        assertFalse(white == other.getCurrentTextColor());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // The first Animal page is ids 1 to 10. Scrolling to row 9, the last, loads the next page,
        // which adds only 11 and 12.
        typeAndSearch("Animal");
        awaitIds(ids(1, 10));
        activity.rvWallPaperSearch.scrollToPosition(9);
        awaitIds(ids(1, 12));
    }

    @Test
    public void aNewTypedKeywordPagesFromItsPageTwo() {
        typeAndSearch("Sunset");
        awaitIds(SUNSET);
        // Scrolling to the end of the Sunset results, with the looper idled, lets any paging for
        // Sunset run. The later Animal search must still fetch its own page 2 (ids 11 and 12)
        // after 1 to 10.
        activity.rvWallPaperSearch.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();

        typeAndSearch("Animal");
        awaitIds(ids(1, 10));
        activity.rvWallPaperSearch.scrollToPosition(9);
        awaitIds(ids(1, 12));
    }

    @Test
    public void pullToRefreshReloadsPageOneAndAFailureStopsTheSpinner() throws Exception {
        typeAndSearch("Sunset");
        awaitIds(SUNSET);
        // A refresh empties the grid at once, then stops the spinner and loads page one again.
        pullToRefresh();
        assertTrue(shownIds().isEmpty());
        TestServer.await(() -> !activity.swipeRefreshLayout.isRefreshing());
        awaitIds(SUNSET);

        // With the server failing, a refresh still stops the spinner and shows the no-connection
        // toast.
        TestServer.server.setFailure(500);
        pullToRefresh();
        TestServer.await(() -> !activity.swipeRefreshLayout.isRefreshing());
        assertEquals(activity.getString(R.string.lbl_no_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearButtonEmptiesTheFieldAndBackButtonCloses() {
        // The clear button is visible only while the field holds text, and tapping it empties the
        // field.
        activity.etSearchWallPaper.setText("Sunset");
        assertEquals(View.VISIBLE, activity.ivClearSearch.getVisibility());
        Clicks.click(activity.ivClearSearch);
        assertEquals("", activity.etSearchWallPaper.getText().toString());
        assertEquals(View.GONE, activity.ivClearSearch.getVisibility());

        Clicks.click(activity.btnBackSearch);
        assertTrue(activity.isFinishing());
    }

    /**
     * Taps the thumbnail, checks that the started intent targets WallPaperActivity, and opens that
     * intent as a real activity.
     */
    private WallPaperActivity openViewerOn(int position) {
        itemView(activity.rvWallPaperSearch, position).findViewById(R.id.iv_thumbnail_wallpaper).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallPaperActivity.class.getName(), started.getComponent().getClassName());
        return Viewer.open(WallPaperActivity.class, started);
    }

    @Test
    public void tappingAResultOpensTheViewerOnTheResultsAtThatPosition() {
        typeAndSearch("Sunset");
        awaitIds(SUNSET);
        // The viewer gets the full result list through AppDataHolder.wallPapers and opens its
        // pager at the tapped position, 3.
        WallPaperActivity viewer = openViewerOn(3);
        assertEquals(SUNSET, idsOf(AppDataHolder.wallPapers));
        assertEquals(3, ((ViewPager) viewer.findViewById(R.id.view_pager_details)).getCurrentItem());
    }

    @Test
    public void saveDownloadsTheResultWhileItsRowShowsProgress() {
        // Storage permission is granted so that the save click downloads without asking first.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        typeAndSearch("Sunset");
        awaitIds(SUNSET);
        RecyclerView grid = activity.rvWallPaperSearch;
        // Save is tapped on row 1, whose id is 26.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_save).performClick();
        // The downloader's update_state_download events redraw the row; it is laid out here,
        // before the download can end.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        // The measure and layout passes above run the adapter's pending redraw, so the row's
        // progress bar can be checked while the download is still running.
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.progress_bar).getVisibility());

        // Once the file exists, the same row's progress bar must be hidden again.
        File saved = new File(ImageLoader.getRootDirectory(), "Downloads/Wallpaper_26.jpg");
        TestServer.await(saved::exists);
        TestServer.await(() -> itemView(grid, 1).findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    }

    @Test
    public void heartAddsAndRemovesTheFavouriteAndNewResultsAreMarked() {
        // This is the same favourites store the activity writes to, so the test can check what it
        // saved.
        DataCacheHelper favorites = new DataCacheHelper(activity, "WALLPAPER_FAVORITES", "LIST_FAVORITES");
        typeAndSearch("Sunset");
        awaitIds(SUNSET);
        // The heart on row 0 saves only wallpaper 2, and the row then shows the active heart.
        itemView(activity.rvWallPaperSearch, 0).findViewById(R.id.btn_favorite).performClick();
        assertEquals(Arrays.asList("2"), idsOf(favorites.getListData(WallPaper.class)));
        assertTrue(showsActiveHeart(0));

        // Running the same search again makes new result objects, and row 0 is still marked from
        // the favourites store. A second tap then removes the favourite.
        typeAndSearch("Sunset");
        awaitIds(SUNSET);
        assertTrue(showsActiveHeart(0));
        itemView(activity.rvWallPaperSearch, 0).findViewById(R.id.btn_favorite).performClick();
        assertTrue(favorites.getListData(WallPaper.class).isEmpty());
        assertFalse(showsActiveHeart(0));
    }

    @Test
    public void rotationKeepsTheKeywordAndTheList() {
        typeAndSearch("Sunset");
        awaitIds(SUNSET);
        // recreate simulates a configuration change. The field is replaced because the old
        // instance has been destroyed.
        activity = controller.recreate().get();
        assertEquals("Sunset", activity.etSearchWallPaper.getText().toString());
        assertEquals(SUNSET, shownIds());
        assertEquals(View.GONE, activity.tv_empty.getVisibility());
    }

    @Test
    public void favouriteChangedInTheViewerRedrawsTheHeart() {
        typeAndSearch("Sunset");
        awaitIds(SUNSET);
        // Favouriting page 2 in the viewer redraws only row 2 of the grid, and row 1 keeps the
        // inactive heart.
        Clicks.click(openViewerOn(2).findViewById(R.id.btn_favorite_wallpaper));
        TestServer.await(() -> showsActiveHeart(2));
        assertFalse(showsActiveHeart(1));
    }
}
