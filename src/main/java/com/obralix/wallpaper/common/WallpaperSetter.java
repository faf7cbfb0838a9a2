/*
 * Sets the device wallpaper from a Bitmap, wrapping each attempt in an RxJava Observable whose
 * work runs only once it is subscribed. setWallpaperAsync writes the bitmap straight to the system
 * wallpaper. setWallpaper sets only the lock screen on Android 7.0 and later. On older releases it
 * reuses or saves a "Background_<id>" file and hands it to another app through an ATTACH_DATA
 * chooser. Both paths read the screen size stored in Preferences under WIDTH_SCREEN and
 * HEIGHT_SCREEN, falling back to 800 by 1280.
 */
package com.obralix.wallpaper.common;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.aptiude.wall.paper.R;
import com.utils.Logger;
import com.utils.Preferences;

import java.io.File;

/**
 * Both setters return a single-value async source that emits true on success or the caught
 * exception, then calls onComplete on the emitter.
 */
public class WallpaperSetter {
    public static Observable<Boolean> setWallpaperAsync(final Context context, final Bitmap bitmap, final String id, final boolean doAnimate) {
        // The lambda defers all work to subscription time, so the thread that does the write is
        // the one the subscriber chooses through its scheduler.
        return Observable.create(emitter -> applyWallpaperDirect(id, context, bitmap, emitter));
    }

    private static void applyWallpaperDirect(String id, Context context, Bitmap bitmap, ObservableEmitter<Boolean> emitter) throws Exception {
        try {
            Logger.log("id: " + id);
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context);
            if (context != null) {
                // Stored screen size, or 800 by 1280 when the keys were never saved.
                int width_screen = Preferences.get(context, "WIDTH_SCREEN", 800);
                int height_screen = Preferences.get(context, "HEIGHT_SCREEN", 1280);
                myWallpaperManager.setWallpaperOffsetSteps(1, 1);
                // The desired dimensions are suggested before setBitmap so the system sizes the
                // new image to the stored screen size.
                myWallpaperManager.suggestDesiredDimensions(width_screen, height_screen);
                myWallpaperManager.setBitmap(bitmap);
            }
            // Also reached when context is null: the setBitmap block is skipped, yet true is still
            // emitted.
            emitter.onNext(true);
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
        // onComplete runs after either onNext or onError has already been called, on both paths.
        emitter.onComplete();
    }

    public static Observable<Boolean> setWallpaper(final Context context, final Bitmap bitmap, final String id) {
        // As with setWallpaperAsync, nothing happens until subscription; the id is used as the
        // file name on the pre-7.0 path.
        return Observable.create(emitter -> applyWallpaper(context, bitmap, id, emitter));
    }

    static final private boolean assertionsDisabled = true;

    private static void applyWallpaper(Context context, Bitmap bitmap, String fileName, ObservableEmitter<Boolean> emitter) throws Exception {
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context);
        try {
            // setBitmap with a crop rectangle and a target flag exists only from API 24, so older
            // releases need the chooser route.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // For 7.0 (SDK=24) and above, we can use this first
                int width_screen = Preferences.get(context, "WIDTH_SCREEN", 800);
                int height_screen = Preferences.get(context, "HEIGHT_SCREEN", 1280);
                // ImageLoader receives height before width; the crop Rect then covers the full
                // stored size, e.g. 0,0 to 800,1280 with the defaults.
                Bitmap resizeBitmap = ImageLoader.resizeBitmap(bitmap, height_screen, width_screen);
                Rect rect = new Rect(0, 0, width_screen, height_screen);
                // FLAG_LOCK applies the image to the lock screen only and leaves the home screen
                // unchanged; true allows the image to be backed up.
                myWallpaperManager.setBitmap(resizeBitmap, rect, true, WallpaperManager.FLAG_LOCK);

            } else {
                // We have older versions of Android.
                File file = getOrCreateWallpaperFile(context, bitmap, fileName);
                if (!assertionsDisabled && file == null) {
                    throw new AssertionError();
                }
                String imagePath = file.getPath();
                // The MIME type comes from the text after the last dot, e.g. "Background_7.jpg"
                // gives "jpg" and so "image/jpeg".
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        imagePath.substring(imagePath.lastIndexOf('.') + 1));
                Uri uri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(uri, mimeType);
                intent.putExtra("mimeType", mimeType);
                intent.putExtra("SET_LOCKSCREEN_WALLPAPER", true);
                // The read grant lets the app chosen in the chooser open the file Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Activity contexts start the chooser for a result with request code 1122, so the
                // caller's onActivityResult can match it.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(Intent.createChooser(intent, context.getString(R.string.lbl_set_as)), 1122);
                } else
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.lbl_set_as)));
            }
            // On the pre-7.0 path true means only that the chooser was launched, not that a
            // wallpaper was set.
            emitter.onNext(true);
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
        emitter.onComplete();
    }

    /**
     * Reuses the saved copy for this id when there is one, else writes a fresh one.
     */
    private static File getOrCreateWallpaperFile(Context context, Bitmap bmWallpaper,String fileName) {
        // A file already saved for this id is reused, so repeated sets of one wallpaper write it
        // only once.
        File file = getCachedWallpaper(fileName);
        if (file == null) {
            Logger.log("file == null");
            file = ImageLoader.saveBitmapToFile( bmWallpaper, context, getWallpaperFileName(fileName));
            Logger.log("file: " + file.getAbsolutePath());
        }
        return file;
    }

    /**
     * The saved "Background_<name>.jpg" in the wallpaper folder, or null when it is not there.
     */
    public static File getCachedWallpaper(String fileName) {
        try {
            // For id "7" this is <wallpaper dir>/Background_7.jpg; an exception from the directory
            // lookup lands in the catch and yields null.
            File fileImage = new File(ImageLoader.getWallpaperDir().getPath(), getWallpaperFileName(fileName)+".jpg");
            if (fileImage.exists()) {
                Logger.log("fileImage.exists(): " + fileImage.getAbsolutePath());
                return fileImage;
            }
            return  null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String getWallpaperFileName(String fileName) {
        // Shared by the cache lookup and the save, so both use one base name, e.g. "7" becomes
        // "Background_7".
        return "Background_" + fileName;
    }
}
