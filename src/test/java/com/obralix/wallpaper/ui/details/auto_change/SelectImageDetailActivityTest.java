/*
 * Tests the picker that adds wallpapers to the auto-change manual list. It is opened as the add
 * dialog would open it, with a type number and an optional category in the intent. Ticking
 * category wallpapers appends them after the existing entries and pre-downloads them into the
 * wallpaper folder. Random saves whatever favourites have loaded, and type 0 lists the cached best
 * list. setUp clears JobIntentService enqueuers and the image root, so files and queued work come
 * only from the current test.
 */
package com.obralix.wallpaper.ui.details.auto_change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.aptiude.wall.paper.R;
import com.bumptech.glide.Glide;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.models.categories.Category;
import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.testing.Clicks;
import com.obralix.wallpaper.testing.Screens;
import com.obralix.wallpaper.testing.TestServer;
import com.obralix.wallpaper.ui.details.auto_change.service.DownloadImageSerice;
import com.obralix.wallpaper.ui.details.auto_change.service.EnqueuedWork;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectImageDetailActivityTest {
    private DataCacheHelper manualList;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        EnqueuedWork.reset();
        // Shares the recursive delete from AutoChangeActivityTest, since external storage survives
        // between tests.
        AutoChangeActivityTest.deleteAll(ImageLoader.getRootDirectory());
        manualList = new DataCacheHelper(RuntimeEnvironment.getApplication(), "AUTO_CHANGE_WALLPAPER", "LIST_IMAGE_AUTO");
    }

    @After
    public void tearDown() {
        // Resets Glide's singleton, so the next test's application gets a fresh instance.
        Glide.tearDown();
    }

    @Test
    public void tickedWallpapersOfACategoryAreAppendedToTheListAndSavedInTheAppFolder() throws Exception {
        manualList.addDataBaseToLast(AutoChangeActivityTest.serverWallPaper(50));
        Category animal = new Category();
        animal.id = 1;
        animal.name = "Animal";
        // Type 3 with a category opens that category's wallpapers; the grid must have at least
        // four children before ticking.
        Activity picker = open(3, animal);
        RecyclerView grid = picker.findViewById(R.id.rv_selected_image);
        TestServer.await(() -> grid.getChildCount() > 3);

        // Tiles 0 and 2 are ticked, and saving appends ids 3 and 1 after the existing 50, in that
        // order rather than tick order.
        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.capture(picker, "select_image_detail");
        shadowOf(picker).clickMenuItem(R.id.menu_save);

        // Saving sets RESULT_OK and finishes the picker.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        assertEquals(Arrays.asList("50", "3", "1"), ids(manualList.getListWallPaper()));
        // Saving queued a download under job id 5000. Running it must write non-empty
        // Background_1.jpg and Background_3.jpg.
        EnqueuedWork.run(picker, DownloadImageSerice.class, 5000);
        assertTrue(new File(ImageLoader.getWallpaperDir(), "Background_1.jpg").length() > 0);
        assertTrue(new File(ImageLoader.getWallpaperDir(), "Background_3.jpg").length() > 0);
    }

    @Test
    public void randomTakesTheWallpapersLoadedSoFar() {
        DataCacheHelper favorites = new DataCacheHelper(RuntimeEnvironment.getApplication(), "WALLPAPER_FAVORITES", "LIST_FAVORITES");
        // Type 2 lists these three favourites.
        for (int id : new int[] {7, 20, 41}) favorites.addDataBase(AutoChangeActivityTest.serverWallPaper(id));
        Activity picker = open(2, null);
        RecyclerView grid = picker.findViewById(R.id.rv_selected_image);
        TestServer.await(() -> grid.getAdapter().getItemCount() == 3);

        // Random needs no ticks: it saves every loaded item in an order the test does not rely on.
        Clicks.click(picker.findViewById(R.id.ll_random));

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<String> saved = ids(manualList.getListWallPaper());
        // A string sort puts "7" after "41", which gives the expected order.
        Collections.sort(saved);
        assertEquals(Arrays.asList("20", "41", "7"), saved);
    }

    @Test
    public void trendingShowsTheCachedBestList() {
        List<WallPaper> best = new ArrayList<>();
        best.add(AutoChangeActivityTest.serverWallPaper(2));
        best.add(AutoChangeActivityTest.serverWallPaper(5));
        new DataCacheHelper(RuntimeEnvironment.getApplication(), "WALLPAPER_BEST", "LIST_BEST").saveData(best);
        Activity picker = open(0, null);
        RecyclerView grid = picker.findViewById(R.id.rv_selected_image);
        // Type 0 shows the two wallpapers cached under LIST_BEST.
        TestServer.await(() -> grid.getAdapter().getItemCount() == 2);
    }

    /** Starts the picker as SelectedCategoryDialog does. */
    private static Activity open(int type, Category category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectImageDetailActivity.class);
        // "extra" carries the type number, and "category_extra" carries the category or null.
        intent.putExtra("extra", type);
        intent.putExtra("category_extra", category);
        return Robolectric.buildActivity(SelectImageDetailActivity.class, intent).setup().get();
    }

    private static List<String> ids(List<WallPaper> wallPapers) {
        List<String> ids = new ArrayList<>();
        for (WallPaper wallPaper : wallPapers) ids.add(wallPaper.id);
        return ids;
    }
}
