/*
 * Runs the crop flow end to end from the wallpaper viewer under Robolectric. The shared helper
 * cropFirstPage does the work: it opens the crop screen from the viewer's first page through the
 * More menu and confirms the crop. It then hands the crop screen's result back to the viewer and
 * waits until that page shows an image with the screen's height-to-width ratio. One test checks
 * the saved file's folder, name prefix and ratio. The other sets the home wallpaper afterwards and
 * compares it with the crop the page shows.
 */
package com.obralix.wallpaper.ui.crop;

import static com.obralix.wallpaper.testing.Clicks.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.common.DisplayUtils;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.testing.Screens;
import com.obralix.wallpaper.testing.ServerWallpapers;
import com.obralix.wallpaper.testing.TestServer;
import com.obralix.wallpaper.testing.Viewer;
import com.obralix.wallpaper.ui.wallpaper.WallPaperActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; the wallpaper lists and images come from this server.
        TestServer.start();
    }

    @After
    public void closeScreens() {
        Viewer.closeAll();
    }

    @Test
    public void cropsToTheScreenRatioSavesAndTheViewerPageShowsTheCrop() throws Exception {
        // The crop is written to external storage, so the write permission is granted before the
        // viewer opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<WallPaper> list = ServerWallpapers.category(5);
        WallPaperActivity viewer = Viewer.launch(list, 0);
        WallPaper crop = cropFirstPage(viewer);

        File dir = new File(ImageLoader.getRootDirectory(), "Crop");
        // The crop goes into a "Crop" folder under the image root, and its name starts with
        // "CropWallPaper_" and the source wallpaper's id.
        assertEquals(dir, crop.local_file.getParentFile());
        assertTrue(crop.local_file.getName().startsWith("CropWallPaper_" + list.get(0).id));
        Bitmap saved = BitmapFactory.decodeFile(crop.local_file.getPath());
        // Both sides are height over width, and the 0.01 tolerance only absorbs rounding of the
        // pixel sizes.
        assertEquals(screenRatio(viewer), ratio(saved), 0.01f);
    }

    @Test
    public void setHomeAfterACropSetsTheCrop() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallPaperActivity viewer = Viewer.launch(ServerWallpapers.category(4), 0);
        cropFirstPage(viewer);
        // The pixel source for the last check, taken from the viewer page after the crop has
        // replaced the original there.
        Bitmap shown = Viewer.fullImage(viewer, 0);

        click(viewer.findViewById(R.id.btn_set_wallpaper));
        click(viewer.findViewById(R.id.btn_set_home));
        ShadowWallpaperManager manager = shadowOf(WallpaperManager.getInstance(viewer));
        // Setting the wallpaper completes asynchronously, so the test polls until the system
        // bitmap exists.
        TestServer.await(() -> manager.getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        Bitmap set = manager.getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(screenRatio(viewer), ratio(set), 0.01f);
        // Equal centre pixels show that the crop on the page, not some other image, became the
        // wallpaper.
        assertEquals(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2), set.getPixel(set.getWidth() / 2, set.getHeight() / 2));
    }

    /** More > Crop on the viewer's first page, Crop on the crop screen, and the page showing the result. */
    private static WallPaper cropFirstPage(WallPaperActivity viewer) throws Exception {
        Viewer.fullImage(viewer, 0);
        click(viewer.findViewById(R.id.btn_more_wallpaper));
        click(viewer.findViewById(R.id.btn_more_crop));
        ShadowActivity.IntentForResult request = shadowOf(viewer).getNextStartedActivityForResult();
        // 110 is the request code the viewer starts the crop screen with; the same intent later
        // routes the result back.
        assertEquals(110, request.requestCode);

        CropActivity activity = Viewer.open(CropActivity.class, request.intent);
        // Confirm is pressed only after the crop screen's imageLoaded flag turns true.
        TestServer.await(() -> activity.imageLoaded);
        Screens.capture(activity, "crop");
        click(activity.findViewById(R.id.btn_confirm));
        // The crop screen finishes itself after saving, so its result intent is read only once
        // isFinishing is true.
        TestServer.await(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        // Robolectric does not pass results between activities by itself, so the crop screen's
        // intent is delivered to the viewer by hand as RESULT_OK.
        shadowOf(viewer).receiveResult(request.intent, Activity.RESULT_OK, result);
        // The page the crop was made from shows it (screen ratio, not the 540x960 original).
        TestServer.await(() -> Math.abs(ratio(Viewer.fullImage(viewer, 0)) - screenRatio(viewer)) < 0.01f);
        // The cropped WallPaper travels back as a parcelable under "KEY_WALLPAPER_CROP".
        return result.getParcelableExtra("KEY_WALLPAPER_CROP");
    }

    private static float screenRatio(Activity activity) {
        // The float cast avoids integer division: 1920 / 1080 gives about 1.78 rather than 1.
        return (float) DisplayUtils.getScreenHeight(activity) / DisplayUtils.getScreenWidth(activity);
    }

    private static float ratio(Bitmap bitmap) {
        // Uses the same height-over-width order as screenRatio, so a 540x960 bitmap gives 960 /
        // 540 ≈ 1.78.
        return (float) bitmap.getHeight() / bitmap.getWidth();
    }
}
