/*
 * Robolectric tests for DownloadFragment, hosted in a Host activity that, like MainActivity,
 * implements MainView and records the favourite callbacks it receives. save writes a coloured JPEG
 * through ImageLoader and backdates the file's time, and shown waits until every adapter item has
 * a laid-out cell. cell and colour read a cell's view and the centre colour of its drawn picture,
 * and awaitPictures waits until loaded pictures replace the placeholders. Tests chain these steps:
 * save files, build Host, call shown, then inspect cells, started intents, AppDataHolder or the
 * favourites cache.
 */
package com.obralix.wallpaper.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.testing.Screens;
import com.obralix.wallpaper.testing.TestServer;
import com.obralix.wallpaper.ui.base.BaseActivity;
import com.obralix.wallpaper.ui.main.MainView;
import com.obralix.wallpaper.ui.wallpaper.WallPaperActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The Downloads tab (page 3 of MainActivity's pager), hosted by a plain activity that is a MainView
 * like MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadFragmentTest {

    public static class Host extends BaseActivity implements MainView {
        /**
         * Each callback appends "added <id>" or "removed <id>", so a test can assert both the
         * order and the ids of the calls.
         */
        final List<String> told = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout pager = new FrameLayout(this);
            pager.setId(View.generateViewId());
            setContentView(pager);
            // commitNow makes the fragment's views exist by the time buildActivity(...).setup()
            // returns.
            getSupportFragmentManager().beginTransaction().add(pager.getId(), new DownloadFragment()).commitNow();
        }

        @Override
        public void showFavoriteAdded(WallPaper wallPaper) {
            told.add("added " + wallPaper.id);
        }

        @Override
        public void showFavoriteRemoved(WallPaper wallPaper) {
            told.add("removed " + wallPaper.id);
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void grant() {
        // The permission is granted before each test, so both save and the fragment run with
        // storage write access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Saves "<root>/Downloads/<name>.jpg" as the viewer's Save does, aged by the given minutes. */
    static void save(String name, int minutesAgo, int color) {
        Bitmap bitmap = Bitmap.createBitmap(54, 96, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        assertTrue(ImageLoader.saveImage(bitmap, name, false, RuntimeEnvironment.getApplication()));
        // The file time is set to now minus minutesAgo * 60,000 ms, computed as a long because of
        // 60_000L. For 30 minutes that is 1,800,000 ms earlier, which gives the screen a known
        // order to sort by.
        new File(ImageLoader.getRootDirectory(), "Downloads/" + name + ".jpg")
                .setLastModified(System.currentTimeMillis() - minutesAgo * 60_000L);
    }

    static RecyclerView shown(android.app.Activity host) {
        RecyclerView list = host.findViewById(R.id.rv_downloads);
        // Returning only once the child count equals the item count means every item has a bound
        // cell. cell relies on this, because findViewHolderForAdapterPosition returns null for an
        // item with no laid-out holder.
        TestServer.await(() -> list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    static View cell(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The colour of the middle of the picture a cell shows, each channel rounded to 0 or 255. */
    static int colour(RecyclerView list, int position) {
        ImageView image = (ImageView) cell(list, position, R.id.iv_image_downloaded);
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(bitmap));
        int pixel = bitmap.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        // Rounding each channel absorbs JPEG and scaling error. A channel of 200 becomes
        // round(0.78) * 255 = 255 and one of 40 becomes 0, so a slightly off red still equals
        // Color.RED.
        return Color.rgb(Math.round(Color.red(pixel) / 255f) * 255, Math.round(Color.green(pixel) / 255f) * 255,
                Math.round(Color.blue(pixel) / 255f) * 255);
    }

    /** Waits until every cell shows its picture instead of the grey placeholder. */
    static void awaitPictures(RecyclerView list) {
        TestServer.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Any cell whose rounded centre is neither pure red nor pure blue keeps the wait
                // going.
                if (colour(list, i) != Color.RED && colour(list, i) != Color.BLUE) return false;
            }
            return true;
        });
    }

    @Test
    public void listsSavedWallpapersNewestFirst() throws Exception {
        save("Wallpaper_7", 30, Color.RED);
        save("Wallpaper_52", 1, Color.BLUE);
        // Three files are saved, yet the count below is 2, because the CropWallPaper_20 file does
        // not appear in the list.
        save("CropWallPaper_20", 0, Color.GREEN);
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        RecyclerView list = shown(host);
        assertEquals(2, list.getAdapter().getItemCount());
        awaitPictures(list);
        Screens.capture(host, "downloads_tab");
        assertEquals(View.GONE, host.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(Color.BLUE, colour(list, 0));
        assertEquals(Color.RED, colour(list, 1));
    }

    @Test
    public void tapOpensTheViewerAtThatWallpaper() {
        save("Wallpaper_7", 30, Color.RED);
        save("Wallpaper_52", 1, Color.BLUE);
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        cell(shown(host), 1, R.id.iv_image_downloaded).performClick();
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(WallPaperActivity.class.getName(), viewer.getComponent().getClassName());
        // On this path the list is read from AppDataHolder.wallPapers rather than from an intent
        // bundle as DownloadActivity sends it. Index 1 must still be id "7" to match the tapped
        // cell.
        assertEquals("7", AppDataHolder.wallPapers.get(1).id);
        assertEquals(1, viewerPage(viewer));
    }

    /** Starts the viewer as the intent asks and gives the page it shows. */
    static int viewerPage(Intent viewer) {
        WallPaperActivity activity = Robolectric.buildActivity(WallPaperActivity.class, viewer).setup().get();
        return ((ViewPager) activity.findViewById(R.id.view_pager_details)).getCurrentItem();
    }

    @Test
    public void heartTogglesTheFavouriteAndTellsTheHost() {
        save("Wallpaper_7", 30, Color.RED);
        save("Wallpaper_52", 1, Color.BLUE);
        // Id "7" is stored as a favourite before the screen opens. Tapping cell 0 (id 52)
        // therefore adds it and tapping cell 1 (id 7) removes it, leaving only "52" in the cache.
        DataCacheHelper favorites = new DataCacheHelper(RuntimeEnvironment.getApplication(), "WALLPAPER_FAVORITES", "LIST_FAVORITES");
        WallPaper saved = new WallPaper();
        saved.id = "7";
        favorites.addDataBase(saved);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecyclerView list = shown(host);

        cell(list, 0, R.id.iv_favorite_wallpaper).performClick();
        cell(list, 1, R.id.iv_favorite_wallpaper).performClick();
        assertEquals("[added 52, removed 7]", host.told.toString());
        List<WallPaper> now = favorites.getListWallPaper();
        assertEquals(1, now.size());
        assertEquals("52", now.get(0).id);
    }

    @Test
    public void emptyFolderShowsTheEmptyStateUntilARefreshFindsAFile() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.rv_downloads).getVisibility());

        save("Wallpaper_7", 0, Color.RED);
        SwipeRefreshLayout refresh = host.findViewById(R.id.swipe_refresh_download);
        // The private mListener field of SwipeRefreshLayout is read by reflection, and its
        // onRefresh is called directly. This runs the same refresh as a swipe without faking touch
        // events, but it depends on that field name in the support library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertEquals(1, shown(host).getAdapter().getItemCount());
        assertEquals(View.GONE, host.findViewById(R.id.tv_empty).getVisibility());
    }
}
