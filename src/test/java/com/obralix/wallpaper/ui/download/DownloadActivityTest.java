/*
 * Robolectric tests for DownloadActivity opened with no extras. They reuse DownloadFragmentTest's
 * helpers to save dated JPEGs, wait for the list and sample cell colours. The tests cover
 * newest-first ordering by file time, the bundle sent to WallPaperActivity on a tap, the empty
 * state, and that loading after detachView does not throw.
 */
package com.obralix.wallpaper.ui.download;

import static com.obralix.wallpaper.ui.download.DownloadFragmentTest.awaitPictures;
import static com.obralix.wallpaper.ui.download.DownloadFragmentTest.cell;
import static com.obralix.wallpaper.ui.download.DownloadFragmentTest.colour;
import static com.obralix.wallpaper.ui.download.DownloadFragmentTest.save;
import static com.obralix.wallpaper.ui.download.DownloadFragmentTest.shown;
import static com.obralix.wallpaper.ui.download.DownloadFragmentTest.viewerPage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.testing.Screens;
import com.obralix.wallpaper.testing.TestServer;
import com.obralix.wallpaper.ui.wallpaper.WallPaperActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The downloads screen as SettingsFragment opens it (openActivity: an intent with no extras).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void listsSavedWallpapersNewestFirst() throws Exception {
        // Wallpaper_7 is 30 minutes old and Wallpaper_52 one minute old, so the newer blue file
        // must be row 0 and the red one row 1.
        save("Wallpaper_7", 30, Color.RED);
        save("Wallpaper_52", 1, Color.BLUE);
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();

        RecyclerView list = shown(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        awaitPictures(list);
        Screens.capture(activity, "downloads_screen");
        assertEquals(Color.BLUE, colour(list, 0));
        assertEquals(Color.RED, colour(list, 1));
    }

    @Test
    public void tapOpensTheViewerWithTheListAndPosition() {
        save("Wallpaper_7", 30, Color.RED);
        save("Wallpaper_52", 1, Color.BLUE);
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();

        // Row 1 is Wallpaper_7. The bundle must carry position 1 and the same newest-first list,
        // whose ids are the numbers after the underscore: "52" then "7".
        cell(shown(activity), 1, R.id.iv_image_downloaded).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallPaperActivity.class.getName(), viewer.getComponent().getClassName());
        Bundle bundle = viewer.getBundleExtra("KEY_BUNDLE");
        assertEquals(1, bundle.getInt("KEY_POSITION_WALLPAPER"));
        List<WallPaper> sent = bundle.getParcelableArrayList("KEY_LIST_WALLPAPER");
        assertEquals("7", sent.get(1).id);
        assertEquals("52", sent.get(0).id);
        // viewerPage starts WallPaperActivity from this intent, showing that the position actually
        // selects the pager page.
        assertEquals(1, viewerPage(viewer));
    }

    @Test
    public void loadingAfterTheViewIsDetachedDoesNothing() {
        DownloadPresenter presenter = new DownloadPresenter(RuntimeEnvironment.getApplication());
        presenter.attachView(Robolectric.buildActivity(DownloadActivity.class).setup().get());
        presenter.detachView();
        // There is no assertion: the test passes as long as loadDownloads, called with no view
        // attached, throws nothing.
        presenter.loadDownloads();
    }

    @Test
    public void emptyFolderShowsTheEmptyState() {
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // Nothing is saved in this test, so the list is hidden while the banner-ad group stays
        // visible.
        assertEquals(View.GONE, activity.findViewById(R.id.rv_downloads).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_group_banner_ads_download).getVisibility());
    }
}
