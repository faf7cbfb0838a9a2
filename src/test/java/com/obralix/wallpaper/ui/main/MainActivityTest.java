/*
 * Robolectric tests for the main screen. They cover the splash overlay that waits for the open-app
 * ad, the six tabs and their pager, the downloads page reload, the search button, the favorites
 * cleanup on first start, and the back-button rating and exit dialogs. The helpers start and idle
 * are shared with the fragment tests. start runs the activity's own splash to its end by advancing
 * the main looper's clock.
 */
package com.obralix.wallpaper.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.common.AdHelper;
import com.obralix.wallpaper.common.AdHolder;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.testing.Clicks;
import com.obralix.wallpaper.testing.TestServer;
import com.obralix.wallpaper.ui.search.SearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** Starts the main screen as the splash does (no extras) and lets its own splash end. */
    public static MainActivity start() {
        // Built with no extras. The 3000 ms idle that follows lets the delayed splash tasks run,
        // so callers get a screen that is ready.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000);
        return activity;
    }

    public static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void sixTabsOverTheirPagesAfterTheSplashThatWaitsForTheAd() {
        // The splash screen asked for the ad; it never fills, so the overlay gives up after 0.5 s.
        AdHolder.openAppInterstitial = AdHelper.createOpenAppInterstitial(RuntimeEnvironment.getApplication(), null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_splash).getVisibility());
        // While the splash shows, storage has not been requested yet.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // 600 ms is just past the 0.5 s give-up time, so the overlay and spinner are gone.
        idle(600);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_splash).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_loading).getVisibility());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1003, request.requestCode);

        TabLayout tabs = activity.findViewById(R.id.tabs_main);
        ViewPager pager = activity.findViewById(R.id.view_pager_main);
        assertEquals(6, tabs.getTabCount());
        assertEquals(6, pager.getAdapter().getCount());
        StringBuilder titles = new StringBuilder();
        // The loop records each tab title and adds "*" where the title is visible. At start only
        // tab 0 shows its title, giving "Trending* Categories ...".
        for (int i = 0; i < 6; i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_title);
            titles.append(title.getText()).append(title.getVisibility() == View.VISIBLE ? "*" : "").append(' ');
        }
        assertEquals("Trending* Categories Favorites Downloads Gallery Settings ", titles.toString());
        // Selecting tab 4 (Gallery) moves the pager there. It also hides tab 0's title and shows
        // tab 4's, so only the selected tab shows its title.
        tabs.getTabAt(4).select();
        idle(100);
        assertEquals(4, pager.getCurrentItem());
        assertEquals(View.GONE, tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.VISIBLE, tabs.getTabAt(4).getCustomView().findViewById(R.id.tv_title).getVisibility());
    }

    @Test
    public void downloadsPageReloadsWhenSelected() {
        // Storage is granted so the saved image can be written and listed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_downloads);
        // No downloads exist before the save.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(ImageLoader.saveImage(Bitmap.createBitmap(54, 96, Bitmap.Config.ARGB_8888), "Wallpaper_7", false, activity));
        ((ViewPager) activity.findViewById(R.id.view_pager_main)).setCurrentItem(3);
        idle(100);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void searchButtonOpensSearch() {
        MainActivity activity = start();
        Clicks.click(activity.findViewById(R.id.iv_search_main));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void proBuildNeverPromptsAndKeepsFavoritesAfterTheFirstStart() {
        // This helper reads the same preferences name and key as the app's favorites.
        DataCacheHelper favorites = new DataCacheHelper(RuntimeEnvironment.getApplication(), "WALLPAPER_FAVORITES", "LIST_FAVORITES");
        // Each launch adds one favorite and then starts the screen. Launch 1 adds id "1", and that
        // first start clears it, leaving 0. Launches 2 to 5 add one each, leaving 4.
        for (int launch = 1; launch <= 5; launch++) {
            WallPaper wallPaper = new WallPaper();
            wallPaper.id = String.valueOf(launch);
            favorites.addDataBase(wallPaper);
            start();
            // No dialog appears on any of the five launches.
            assertNull(ShadowDialog.getLatestDialog());
        }
        // The first start clears what an earlier install left; every later one keeps them.
        assertEquals(4, favorites.getListWallPaper().size());
    }

    @Test
    public void backAsksForARatingThenOffersTheExitDialogWhoseChoiceIsKept() {
        MainActivity activity = start();
        // On the first back press a rating dialog appears. Its positive button opens the store
        // page and finishes the activity.
        activity.onBackPressed();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's posted work run before the started intent is read.
        idle(300);
        assertEquals("market://details?id=com.aptiude.wall.paper", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        // On the second start, back shows the support-library exit dialog instead of the rating
        // dialog.
        activity = start();
        activity.onBackPressed();
        android.support.v7.app.AlertDialog exit = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        ((CheckBox) exit.findViewById(R.id.cb_never_show_again)).setChecked(true);
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
        assertTrue(activity.isFinishing());

        // On the third start, back finishes at once, because the kept choice skips the dialog.
        activity = start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
