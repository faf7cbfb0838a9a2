/*
 * Robolectric tests for the home-screen preview. The test builds an intent whose wallpaper points
 * at the local test server and starts the activity. It waits until the image view holds the
 * 960-pixel-high bitmap and takes a screenshot. Then it clicks confirm and checks that
 * HomePaperActivity is started with an equal wallpaper. LockScreenActivityTest reuses intentFor.
 */
package com.obralix.wallpaper.ui.homepaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.testing.Screens;
import com.obralix.wallpaper.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test in the class, so the served image URLs built from baseUrl can
        // be fetched.
        TestServer.start();
    }

    /** A served wallpaper as the viewer hands it on: KEY_BUNDLE -> KEY_WALLPAPER (Parcelable). */
    public static Intent intentFor(Class<?> screen, String id) {
        WallPaper wallPaper = new WallPaper();
        wallPaper.id = id;
        // For id "7" this gives baseUrl + "images/7.png".
        wallPaper.url_image = TestServer.server.baseUrl() + "images/" + id + ".png";
        wallPaper.width = 540;
        wallPaper.height = 960;
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_WALLPAPER", wallPaper);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("KEY_BUNDLE", bundle);
    }

    /**
     * A drawable only passes once it is a BitmapDrawable that is 960 high, the height set in
     * intentFor, so a placeholder drawable does not count as loaded.
     */
    static void awaitImage(ImageView image) {
        TestServer.await(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 960);
    }

    @Test
    public void showsTheWallpaperAndConfirmOpensHomePaperWithIt() throws Exception {
        Intent intent = intentFor(HomeScreenActivity.class, "7");
        HomeScreenActivity activity = Robolectric.buildActivity(HomeScreenActivity.class, intent).setup().get();
        awaitImage(activity.findViewById(R.id.iv_bg_home_screen));
        Screens.capture(activity, "home_screen");

        activity.findViewById(R.id.btn_confirm_home).performClick();
        // Robolectric records the started intent instead of launching it, so the test reads it
        // back here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePaperActivity.class.getName(), next.getComponent().getClassName());
        WallPaper handed = next.getBundleExtra("KEY_BUNDLE").getParcelable("KEY_WALLPAPER");
        // The wallpaper is compared with assertEquals, so the result depends on how WallPaper
        // defines equals.
        assertEquals(intent.getBundleExtra("KEY_BUNDLE").getParcelable("KEY_WALLPAPER"), handed);
    }
}
