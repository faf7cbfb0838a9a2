package com.obralix.wallpaper.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.graphics.drawable.Drawable;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.aptiude.wall.paper.R;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.glide.GlideApp;
import com.obralix.wallpaper.ui.main.trending.adapter.ImageLoadListener;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The app's folders and image files, its progress dialog, and small helpers the screens share.
 * Everything the app saves lives under one folder on external storage: Downloads, Crop,
 * Background, Wallpaper.
 */
public class ImageLoader {
    /**
     * The one dialog showProgress may have open; hideProgress closes and drops it.
     */
    private static ProgressDialog progressDialog;

    /**
     * This is <external storage>/Wallpapers, made on first use; mkdirs' result is not checked, so
     * when it can't be made the save methods below return false or null.
     */
    public static File getRootDirectory() {
        File root = new File(Environment.getExternalStorageDirectory(), "Wallpapers");
        if (!root.exists()) root.mkdirs();
        return root;
    }

    /**
     * The folder of the "Background_<id>.jpg" files used to set wallpapers.
     */
    public static File getWallpaperDir() {
        File dir = new File(getRootDirectory(), "Background");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * Writes "<root>/Crop/<name>.jpg" or "<root>/Downloads/<name>.jpg".
     */
    public static boolean saveImage(Bitmap bitmap, String name, boolean isCrop, Context context) {
        File dir = new File(getRootDirectory(), isCrop ? "Crop" : "Downloads");
        if (!dir.exists()) dir.mkdirs();
        return writeJpeg(bitmap, new File(dir, name + ".jpg"));
    }

    /**
     * Writes "<wallpaper folder>/<name>.jpg"; null when it can't be written.
     */
    public static File saveBitmapToFile(Bitmap bitmap, Context context, String name) {
        File file = new File(getWallpaperDir(), name + ".jpg");
        return writeJpeg(bitmap, file) ? file : null;
    }

    /**
     * Quality 100 keeps the most detail. Any failure to open or write gives false instead of
     * throwing, and try-with-resources closes the stream even when compress fails.
     */
    private static boolean writeJpeg(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Mind the order: this takes height before width, while createScaledBitmap takes width before
     * height. Filtering is on for a smoother scale.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int height, int width) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A content:// uri for a file of the app, served by the app's FileProvider.
     */
    public static Uri getContentUri(Context context, String path) {
        // The authority must equal the provider declared as "<package>.fileprovider", and path
        // must lie under a folder its paths file lists, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        // A new Gson on every call.
        return new Gson().fromJson(json, clazz);
    }

    /**
     * Shows one progress dialog at a time; it needs an Activity context.
     */
    public static void showProgress(Context context, String message) {
        // The previous dialog is closed first, so at most one is on screen and none is left behind
        // when a second call comes.
        hideProgress();
        // A ProgressDialog needs an Activity window; for any other context, or for an Activity
        // that is finishing, nothing shows.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // Not cancelable, so only hideProgress closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // dismiss can throw once the owning window is gone; that is ignored because the dialog
            // is being dropped anyway.
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        // Cleared even when it was not showing, so the next showProgress starts afresh.
        progressDialog = null;
    }

    /**
     * Loads a url, file, bitmap or drawable id into the view, with the placeholder while it loads
     * and the error image when it fails; the listener, when given, hears which of the two it was.
     */
    public static void loadImage(Context context, ImageView imageView, Object source, final ImageLoadListener listener) {
        GlideApp.with(context)
                .load(source)
                .placeholder(R.drawable.details_default)
                .error(R.drawable.full_error)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) listener.onLoadFailed();
                        // Returning false lets Glide go on and show the error image.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) listener.onLoadSuccess();
                        // Returning false lets Glide set the drawable on the view as usual.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Shows a saved picture (a crop) at its own size, with no resize or centre-crop, and returns it
     * for the page to set and preview; null, with the error image shown, when the file can't be read.
     */
    public static Bitmap displayImage(Context context, ImageView imageView, Object source, WallPaper wallPaper) {
        // Cancels any Glide load still bound to the view, so it can't overwrite the bitmap set
        // here later.
        GlideApp.with(context).clear(imageView);
        // The file is decoded at full size, so memory grows with its pixel count; a missing or
        // undecodable file gives null.
        Bitmap bitmap = BitmapFactory.decodeFile(wallPaper.path_local_file);
        if (bitmap == null) imageView.setImageResource(R.drawable.full_error);
        else imageView.setImageBitmap(bitmap);
        return bitmap;
    }

    /**
     * "Wallpaper_42.jpg" gives "42": the name less its extension and the "Wallpaper_" prefix.
     */
    public static String getWallPaperId(File file) {
        String name = file.getName();
        // Only a dot after the first character counts as an extension, so ".nomedia" keeps its
        // name and "a.b.jpg" gives "a.b".
        if (name.lastIndexOf('.') > 0) name = name.substring(0, name.lastIndexOf('.'));
        // A name without the prefix comes back as it is: "Background_7.jpg" gives "Background_7".
        return name.startsWith("Wallpaper_") ? name.substring("Wallpaper_".length()) : name;
    }

    /**
     * Whether the phone's maker has an auto-start manager that can stop the app's scheduled work.
     */
    public static boolean isAutoStartEnabled(Context context) {
        // Locale.US keeps the lowercasing the same whatever the device language; "Xiaomi" and
        // "XIAOMI" both give "xiaomi".
        String maker = Build.MANUFACTURER.toLowerCase(Locale.US);
        return maker.equals("xiaomi") || maker.equals("oppo") || maker.equals("vivo") || maker.equals("letv")
                || maker.equals("honor");
    }

    /**
     * Whether a folder's images are hidden from galleries (a dot folder or one holding .nomedia);
     * the two lists remember the folders already checked.
     */
    public static boolean isHiddenFolder(File dir, ArrayList<String> hiddenDirs, ArrayList<String> shownDirs) {
        String path = dir.getAbsolutePath();
        // The lists are consulted first, so each folder is checked on disk at most once for a
        // given pair of lists.
        if (hiddenDirs.contains(path)) return true;
        if (shownDirs.contains(path)) return false;
        // On Android, File.isHidden is true for a name starting with a dot.
        boolean hidden = dir.isHidden() || new File(dir, ".nomedia").exists();
        (hidden ? hiddenDirs : shownDirs).add(path);
        return hidden;
    }

    /**
     * The file "<root>/<folder>/<name>.jpg", or null when it is not there.
     */
    public static File getCachedFile(String name, String folder) {
        // Same layout as saveImage: folder "Crop" or "Downloads" finds the file saveImage wrote
        // under that name.
        File file = new File(new File(getRootDirectory(), folder), name + ".jpg");
        return file.exists() ? file : null;
    }

    /**
     * The main screen's tab icons, in page order: trending, categories, favorites, downloads,
     * gallery, settings.
     */
    public static List<Integer> getTabIcons(Context context) {
        // The order must match the pager's pages and getTabTitles, index for index.
        return Arrays.asList(R.drawable.tab_trending, R.drawable.tab_category, R.drawable.tab_favorite,
                R.drawable.tab_download, R.drawable.tab_gallery, R.drawable.tab_settings);
    }

    /**
     * The tab titles, in the order of getTabIcons.
     */
    public static List<String> getTabTitles(Context context) {
        return Arrays.asList(context.getString(R.string.lbl_trending), context.getString(R.string.lbl_categories),
                context.getString(R.string.lbl_favorites), context.getString(R.string.lbl_downloads),
                context.getString(R.string.lbl_gallery), context.getString(R.string.lbl_settings));
    }

    /**
     * The trending sort labels, each known to WallpaperUtils.getSortKey.
     */
    public static List<String> getMenuItems(Context context) {
        return Arrays.asList(context.getString(R.string.lbl_newwest), context.getString(R.string.lbl_by_rate),
                context.getString(R.string.lbl_by_views), context.getString(R.string.lbl_by_favorite),
                context.getString(R.string.lbl_by_best));
    }

    /**
     * The search tags, in the order WallpaperUtils.getTagKeyword knows them.
     */
    public static List<String> getSearchMenus(Context context) {
        // A tag's position in this array is its index; inserting or moving an entry shifts every
        // tag after it for getTagKeyword.
        int[] labels = {R.string.lbl_animal, R.string.lbl_night, R.string.lbl_universe, R.string.lbl_christmas,
                R.string.lbl_sport, R.string.lbl_sunset, R.string.lbl_flower, R.string.lbl_color,
                R.string.lbl_new_year, R.string.lbl_food, R.string.lbl_beach, R.string.lbl_macro,
                R.string.lbl_spring, R.string.lbl_valentine, R.string.lbl_idol, R.string.lbl_sky, R.string.lbl_3d,
                R.string.lbl_summer, R.string.lbl_halloween, R.string.lbl_game, R.string.lbl_water,
                R.string.lbl_quotes, R.string.lbl_fall, R.string.lbl_anime, R.string.lbl_movie,
                R.string.lbl_nature, R.string.lbl_abstract, R.string.lbl_winter, R.string.lbl_car,
                R.string.lbl_music};
        List<String> menus = new ArrayList<>();
        for (int label : labels) menus.add(context.getString(label));
        return menus;
    }
}
