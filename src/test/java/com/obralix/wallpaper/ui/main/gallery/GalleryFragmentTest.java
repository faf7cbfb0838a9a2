/*
 * Robolectric tests for the gallery page. They register a media-store provider that lists fixed
 * paths, then write real PNG files under external storage. The test checks that pictures in hidden
 * folders, in folders holding .nomedia, or missing from disk are left out. It also checks that
 * favoriting and opening a device picture use its file name and absolute path.
 */
package com.obralix.wallpaper.ui.main.gallery;

import static com.obralix.wallpaper.ui.main.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.testing.TestServer;
import com.obralix.wallpaper.ui.main.MainActivity;
import com.obralix.wallpaper.ui.main.MainActivityTest;
import com.obralix.wallpaper.ui.wallpaper.WallPaperActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Page 4 of the main screen: the device's pictures as the media store lists them. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    /** The device's media store, listing the given files. */
    public static class Media extends ContentProvider {
        /**
         * Set by the test before the screen starts; query returns one row for each entry.
         */
        static String[] paths = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each row holds one value, so the app's query must ask for a single column.
            // MatrixCursor rejects a row whose length does not match the projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining provider methods are stubs; only query is used.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a 54x96 PNG, creating parent folders, and returns the absolute path. Calling it again
     * for the same path rewrites the file and returns the same string, which the last assertion
     * relies on.
     */
    static String picture(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(54, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering under MediaStore.AUTHORITY routes the app's media queries to Media.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
    }

    @Test
    public void devicePicturesButHiddenOnesFavouriteAndOpen() throws Exception {
        // The .nomedia file marks Music as hidden from the gallery.
        new File(Environment.getExternalStorageDirectory(), "Music").mkdirs();
        new File(Environment.getExternalStorageDirectory(), "Music/.nomedia").createNewFile();
        // Of these five paths only DCIM/beach.png and Pictures/cat.png should be listed. .thumbs
        // is a dot-folder, Music has .nomedia, and /sdcard/gone.png does not exist.
        Media.paths = new String[]{picture("DCIM/beach.png"), picture("DCIM/.thumbs/beach.png"),
                picture("Music/cover.png"), "/sdcard/gone.png", picture("Pictures/cat.png")};
        MainActivity activity = MainActivityTest.start();
        ((ViewPager) activity.findViewById(R.id.view_pager_main)).setCurrentItem(4);
        RecyclerView list = activity.findViewById(R.id.rv_gallery);
        // Waits for two items and two laid-out rows, so position 1 (cat) can be tapped.
        TestServer.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_favorite).performClick();
        idle(100);
        // The favorite's id is the file name without its extension: "cat" for cat.png.
        assertEquals("cat", new DataCacheHelper(activity, "WALLPAPER_FAVORITES", "LIST_FAVORITES").getListWallPaper().get(0).id);

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_thumbnail_wallpaper).performClick();
        assertEquals(WallPaperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The opened wallpaper carries the picture's absolute path as path_local_file.
        assertEquals(picture("Pictures/cat.png"), AppDataHolder.wallPapers.get(AppDataHolder.currentPosition).path_local_file);
    }
}
