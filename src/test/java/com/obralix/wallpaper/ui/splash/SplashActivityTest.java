/*
 * Tests that SplashActivity starts MainActivity and finishes in three cases: after caching the
 * server's Best list, when the server fails, and when a Best list is already cached. The
 * WALLPAPER_BEST/LIST_BEST store is read back to check what the splash saved.
 */
package com.obralix.wallpaper.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.obralix.wallpaper.common.DisplayUtils;
import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.testing.TestServer;
import com.obralix.wallpaper.ui.main.MainActivity;
import com.utils.Preferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the store the splash fills with the Best list.
     */
    private final DataCacheHelper best = new DataCacheHelper(context, "WALLPAPER_BEST", "LIST_BEST");

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void server() throws Exception {
        // The server is started before each test, not only once per class, because the second test
        // sets a failure.
        TestServer.start();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the first non-null one is kept in a
     * one-element array. A lambda cannot assign to a local variable but can write to an array
     * slot.
     */
    static Intent next(SplashActivity activity) {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] next = new Intent[1];
        TestServer.await(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertTrue(activity.isFinishing());
        return next[0];
    }

    @Test
    public void cachesTheBestListStoresTheScreenSizeAndOpensMain() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        List<WallPaper> list = best.getListData(WallPaper.class);
        // Fifteen wallpapers are cached, and their image URLs point at the test server's base URL.
        assertEquals(15, list.size());
        assertEquals(TestServer.server.baseUrl() + "images/2.png", list.get(0).url_image);
        // The screen size is stored under WIDTH_SCREEN and HEIGHT_SCREEN. The default of 0 makes a
        // missing value fail the test.
        assertEquals(DisplayUtils.getScreenWidth(context), Preferences.get(context, "WIDTH_SCREEN", 0));
        assertEquals(DisplayUtils.getScreenHeight(context), Preferences.get(context, "HEIGHT_SCREEN", 0));
    }

    @Test
    public void leadsOnAtOnceWhenCachedAndWhenTheServerFails() {
        // With the server failing, MainActivity still opens and nothing is cached.
        TestServer.server.setFailure(500);
        SplashActivity failed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(failed).getComponent().getClassName());
        assertEquals(0, best.getListData(WallPaper.class).size());

        WallPaper cached = new WallPaper();
        cached.id = "0";
        // With a list already cached, create alone has already started MainActivity, so no wait is
        // needed.
        best.saveData(java.util.Arrays.asList(cached));
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
