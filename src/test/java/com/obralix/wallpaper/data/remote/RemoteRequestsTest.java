/*
 * Sends each request type the app uses to the test server and checks what reaches the callbacks,
 * including the error path. The server starts once in @BeforeClass, so the app's URL settings
 * point at it. Each test builds requesters with recording callbacks, then waits in
 * TestServer.await because replies arrive on other threads.
 * serverErrorsAndUnreadableBodiesReachOnError changes the server's behaviour, and its finally
 * block calls start again, which resets it for the tests that follow.
 */
package com.obralix.wallpaper.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obralix.wallpaper.data.models.best.BestWallPapers;
import com.obralix.wallpaper.data.models.categories.Categories;
import com.obralix.wallpaper.data.models.categories.Category;
import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.data.models.wallpager.WallPapers;
import com.obralix.wallpaper.data.remote.request.MoreAppsLoader;
import com.obralix.wallpaper.data.remote.request.best.BestCallback;
import com.obralix.wallpaper.data.remote.request.best.BestRequester;
import com.obralix.wallpaper.data.remote.request.category.CategoriesCallback;
import com.obralix.wallpaper.data.remote.request.category.CategoryRequester;
import com.obralix.wallpaper.data.remote.request.category.WallPapersCallback;
import com.obralix.wallpaper.data.remote.request.wallpaper.WallPaperRequester;
import com.obralix.wallpaper.testing.TestServer;
import com.utils.Preferences;

import android.content.Context;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every request kind goes DataManager -> WallpaperRequests -> Retrofit -> the stand-in server ->
 * ResponseCallback -> the callback, with ParamCodec wrapping both ways.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteRequestsTest {
    /**
     * The Robolectric application; requesters and the cache use it for preferences and storage.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    /** Records what BestCallback receives, by key. */
    static class BestResults implements BestCallback {
        /**
         * LinkedHashMap keeps keys in arrival order; size counts distinct keys, so a key answered
         * twice counts once.
         */
        final Map<String, List<WallPaper>> lists = new LinkedHashMap<>();
        final Map<String, String> errors = new LinkedHashMap<>();
        BestWallPapers best;

        @Override
        public void onBestWallPapers(String key, BestWallPapers bestWallPapers) {
            best = bestWallPapers;
            // The best list arrives as its own object; a null entry under its key marks it as
            // answered, so waiting on lists.size covers all five requests.
            lists.put(key, null);
        }

        @Override
        public void onWallPapers(String key, WallPapers wallPapers) {
            lists.put(key, wallPapers.listWallpaper);
        }

        @Override
        public void onError(String key, String error) {
            errors.put(key, error);
        }
    }

    /**
     * Implements both WallPapersCallback interfaces, the category one and the wallpaper one, so
     * one recorder serves the category list, category pages and search; the casts at call sites
     * pick which requester constructor is used.
     */
    static class PageResults implements WallPapersCallback, CategoriesCallback,
            com.obralix.wallpaper.data.remote.request.wallpaper.WallPapersCallback {
        List<WallPaper> wallPapers;
        List<Category> categories;
        String key;
        String error;

        @Override
        public void onWallPapers(WallPapers wallPapers) {
            this.wallPapers = wallPapers.listWallpaper;
        }

        /**
         * Search replies arrive here with the keyword as key, which
         * searchDeliversTheKeywordsMatches checks.
         */
        @Override
        public void onWallPapers(String key, WallPapers wallPapers) {
            this.key = key;
            this.wallPapers = wallPapers.listWallpaper;
        }

        @Override
        public void onCategories(Categories categories) {
            this.categories = categories.listCategory;
        }

        @Override
        public void onError(String error) {
            this.error = error;
        }
    }

    /**
     * Reduces wallpapers to their ids in list order, so the order the server returns can be
     * compared.
     */
    private static List<String> ids(List<WallPaper> list) {
        List<String> ids = new ArrayList<>();
        for (WallPaper wallPaper : list) ids.add(wallPaper.id);
        return ids;
    }

    @Test
    public void bestRequesterTagsEachListAndTheCacheKeepsIt() {
        BestResults results = new BestResults();
        BestRequester requester = new BestRequester(results);
        // All five loads go out before any waiting; loadFavorites asks for page 2.
        requester.loadBest(context.getPackageName());
        requester.loadNewest(context, 1);
        requester.loadRate(context, 1);
        requester.loadViews(context, 1);
        requester.loadFavorites(context, 2);
        // Five keys: the best-list key plus KEY_NEWEST, KEY_RATE, KEY_VIEWS and KEY_FAVORITES.
        TestServer.await(() -> results.lists.size() == 5);

        assertEquals(15, results.best.listBestWallPaper.size());
        assertTrue(results.best.listBestWallPaper.get(0).thumbnail.endsWith("/images/2.png"));
        assertEquals(List.of("50", "57", "58"), ids(results.lists.get("KEY_NEWEST")).subList(0, 3));
        assertEquals(List.of("7", "52", "20"), ids(results.lists.get("KEY_RATE")).subList(0, 3));
        assertEquals(List.of("40", "41", "7"), ids(results.lists.get("KEY_VIEWS")).subList(0, 3));
        assertEquals(10, results.lists.get("KEY_FAVORITES").size());

        // Round trip through DataCacheHelper: saving the newest list and reading it back must give
        // an equal list.
        DataCacheHelper newestCache = new DataCacheHelper(context, "WALLPAPER_NEW", "LIST_NEW");
        newestCache.saveData(results.lists.get("KEY_NEWEST"));
        assertEquals(results.lists.get("KEY_NEWEST"), newestCache.getListData(WallPaper.class));
    }

    @Test
    public void categoryRequesterLoadsTheListAndOneCategoryPage() {
        PageResults categories = new PageResults();
        new CategoryRequester((CategoriesCallback) categories).loadCategories(context);
        PageResults page = new PageResults();
        // Asks for page "2" of category "1".
        new CategoryRequester((WallPapersCallback) page).loadWallPapers(context, "1", "2");
        TestServer.await(() -> categories.categories != null && page.wallPapers != null);

        assertEquals(5, categories.categories.size());
        assertEquals("Animal", categories.categories.get(0).name);
        assertEquals(12, categories.categories.get(0).count);
        assertEquals(List.of("11", "12"), ids(page.wallPapers));
    }

    @Test
    public void searchDeliversTheKeywordsMatches() {
        PageResults sunset = new PageResults();
        new WallPaperRequester(sunset).loadWallPapers(context, "Sunset", "1");
        PageResults none = new PageResults();
        new WallPaperRequester(none).loadWallPapers(context, "Idol", "1");
        TestServer.await(() -> sunset.wallPapers != null && none.wallPapers != null);

        assertEquals("Sunset", sunset.key);
        // The Sunset search gives five matches in this order; "Idol" matches nothing and must
        // still call back with an empty list rather than an error.
        assertEquals(List.of("2", "26", "53", "57", "60"), ids(sunset.wallPapers));
        assertTrue(none.wallPapers.isEmpty());
    }

    @Test
    public void moreAppsAnswerIsDeliveredAndSaved() {
        List<String> answers = new ArrayList<>();
        // The listener is a method reference that adds each answer to the list.
        new MoreAppsLoader(context, answers::add).requestMoreApps();
        TestServer.await(() -> !answers.isEmpty());

        assertEquals("developer?id=Studio+YOUR_APP_ID", answers.get(0));
        // The answer is also saved under MORE_APPS_INFO in the same "Preferences" file that
        // com.utils.Preferences uses.
        assertEquals(answers.get(0), context.getSharedPreferences("Preferences", Context.MODE_PRIVATE)
                .getString("MORE_APPS_INFO", null));
    }

    @Test
    public void serverErrorsAndUnreadableBodiesReachOnError() throws Exception {
        try {
            // Round 0 makes the server answer with status 500 and round 1 with a body that cannot
            // be read; the same assertions run for both.
            for (int round = 0; round < 2; round++) {
                if (round == 0) TestServer.start().setFailure(500);
                else TestServer.start().setUnreadable(true);
                assertErrorsReachCallbacks();
            }
        } finally {
            // Resets the failure and unreadable settings even when an assertion fails, so later
            // tests get normal replies.
            TestServer.start();
        }
    }

    private void assertErrorsReachCallbacks() {
        BestResults best = new BestResults();
        new BestRequester(best).loadNewest(context, 1);
        PageResults categories = new PageResults();
        new CategoryRequester((CategoriesCallback) categories).loadCategories(context);
        PageResults search = new PageResults();
        new WallPaperRequester(search).loadWallPapers(context, "Sunset", "1");
        // Waits for one error in each of the three callback styles; the keyed one must arrive
        // under KEY_NEWEST.
        TestServer.await(() -> best.errors.size() == 1 && categories.error != null && search.error != null);
        assertNotNull(best.errors.get("KEY_NEWEST"));
    }
}
