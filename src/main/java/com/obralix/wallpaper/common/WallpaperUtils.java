/*
 * Static helpers for the wallpaper screens with no state kept between calls. buildWallpapers turns
 * 30 bundled drawables into WallPaper models. Two lookups map an English category name to a
 * localized collection title and to a thumbnail drawable, and two more map localized sort and tag
 * labels back to fixed keys. Every lookup compares case-insensitively and returns a fallback when
 * nothing matches. shareImage writes a bitmap as a JPEG into a temp folder on external storage
 * through saveBitmapToTemp and sends its content Uri through a chooser.
 */
package com.obralix.wallpaper.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class WallpaperUtils {
    /**
     * Each model takes its id from its list position, so ids run "0" to "29" and stay tied to the
     * order in getWallpaperDrawables.
     */
    public static List<WallPaper> buildWallpapers() {
        List<WallPaper> wallPapers = new ArrayList<>();
        List<Integer> idDrawables = getWallpaperDrawables();
        for (int i = 0; i < idDrawables.size(); i++) {
            WallPaper wallPaper = new WallPaper();
            // Reordering or inserting drawables shifts which image a stored id refers to.
            wallPaper.id = String.valueOf(i);
            // Every built-in wallpaper is given the same fixed 540 by 960 size, not the bitmap's
            // own size.
            wallPaper.width = 540;
            wallPaper.height = 960;
            wallPaper.idDrawable = idDrawables.get(i);
            wallPaper.isFavorite = false;
            wallPapers.add(wallPaper);
        }
        return wallPapers;
    }

    /**
     * Position in this list is the wallpaper's id in buildWallpapers, so new drawables belong at
     * the end to keep existing ids stable.
     */
    public static List<Integer> getWallpaperDrawables() {
        List<Integer> items = new ArrayList<>();

        items.add(R.drawable.bg_wallpaper_1);
        items.add(R.drawable.bg_wallpaper_2);
        items.add(R.drawable.bg_wallpaper_3);
        items.add(R.drawable.bg_wallpaper_4);
        items.add(R.drawable.bg_wallpaper_5);
        items.add(R.drawable.bg_wallpaper_6);
        items.add(R.drawable.bg_wallpaper_7);
        items.add(R.drawable.bg_wallpaper_8);
        items.add(R.drawable.bg_wallpaper_9);
        items.add(R.drawable.bg_wallpaper_10);
        items.add(R.drawable.bg_wallpaper_11);
        items.add(R.drawable.bg_wallpaper_12);
        items.add(R.drawable.bg_wallpaper_13);
        items.add(R.drawable.bg_wallpaper_14);
        items.add(R.drawable.bg_wallpaper_15);
        items.add(R.drawable.bg_wallpaper_16);
        items.add(R.drawable.bg_wallpaper_17);
        items.add(R.drawable.bg_wallpaper_18);
        items.add(R.drawable.bg_wallpaper_19);
        items.add(R.drawable.bg_wallpaper_20);
        items.add(R.drawable.bg_wallpaper_21);
        items.add(R.drawable.bg_wallpaper_22);
        items.add(R.drawable.bg_wallpaper_23);
        items.add(R.drawable.bg_wallpaper_24);
        items.add(R.drawable.bg_wallpaper_25);
        items.add(R.drawable.bg_wallpaper_26);
        items.add(R.drawable.bg_wallpaper_27);
        items.add(R.drawable.bg_wallpaper_28);
        items.add(R.drawable.bg_wallpaper_29);
        items.add(R.drawable.bg_wallpaper_30);

        return items;
    }

    /**
     * Maps a category name to its display title, matching case-insensitively and taking the first
     * match, e.g. "ANIME" returns the lbl_anime_collection string. A null category throws
     * NullPointerException because equalsIgnoreCase is called on it.
     */
    public static String getCollectionName(String category, Context context) {
        // Whole-string comparison keeps "Game" and "Video Game" apart, so branch order does not
        // change any result.
        if (category.equalsIgnoreCase("Abstract")) {
            return context.getString(R.string.lbl_abstract_collection);
        } else if (category.equalsIgnoreCase("Animal")) {
            return context.getString(R.string.lbl_animal_collection);
        } else if (category.equalsIgnoreCase("Anime")) {
            return context.getString(R.string.lbl_anime_collection);
        } else if (category.equalsIgnoreCase("Artistic")) {
            return context.getString(R.string.lbl_artistic_collection);
        } else if (category.equalsIgnoreCase("Cartoon")) {
            return context.getString(R.string.lbl_cartoon_collection);
        } else if (category.equalsIgnoreCase("Celebrity")) {
            return context.getString(R.string.lbl_celebrity_collection);
        } else if (category.equalsIgnoreCase("Cgi")) {
            // "Cgi" and "Sci Fi" return their English text as is instead of a string resource.
            return "Cgi";
        } else if (category.equalsIgnoreCase("Comics")) {
            return context.getString(R.string.lbl_comics_collection);
        } else if (category.equalsIgnoreCase("Dark")) {
            return context.getString(R.string.lbl_dark_collection);
        } else if (category.equalsIgnoreCase("Earth")) {
            return context.getString(R.string.lbl_earth_collection);
        } else if (category.equalsIgnoreCase("Fantasy")) {
            return context.getString(R.string.lbl_fantasy_collection);
        } else if (category.equalsIgnoreCase("Food")) {
            return context.getString(R.string.lbl_food_collection);
        } else if (category.equalsIgnoreCase("Game")) {
            return context.getString(R.string.lbl_game_collection);
        } else if (category.equalsIgnoreCase("Holiday")) {
            return context.getString(R.string.lbl_holiday_collection);
        } else if (category.equalsIgnoreCase("Humor")) {
            return context.getString(R.string.lbl_humor_collection);
        } else if (category.equalsIgnoreCase("Man made")) {
            return context.getString(R.string.lbl_man_made_collection);
        } else if (category.equalsIgnoreCase("Men")) {
            return context.getString(R.string.lbl_men_collection);
        } else if (category.equalsIgnoreCase("Military")) {
            return context.getString(R.string.lbl_military_collection);
        } else if (category.equalsIgnoreCase("Misc")) {
            return context.getString(R.string.lbl_misc_collection);
        } else if (category.equalsIgnoreCase("Movie")) {
            return context.getString(R.string.lbl_movie_collection);
        } else if (category.equalsIgnoreCase("Multi monitor")) {
            return context.getString(R.string.lbl_multi_monitor);
        } else if (category.equalsIgnoreCase("Music")) {
            return context.getString(R.string.lbl_music_collection);
        } else if (category.equalsIgnoreCase("Pattern")) {
            return context.getString(R.string.lbl_pattern_collection);
        } else if (category.equalsIgnoreCase("Photography")) {
            return context.getString(R.string.lbl_photography_collection);
        } else if (category.equalsIgnoreCase("Products")) {
            return context.getString(R.string.lbl_product_collection);
        } else if (category.equalsIgnoreCase("Religious")) {
            return context.getString(R.string.lbl_religious_collection);
        } else if (category.equalsIgnoreCase("Sci Fi")) {
            return "Sci Fi";
        } else if (category.equalsIgnoreCase("Sports")) {
            return context.getString(R.string.lbl_sports_collection);
        } else if (category.equalsIgnoreCase("Technology")) {
            return context.getString(R.string.lbl_technology_collection);
        } else if (category.equalsIgnoreCase("Tv show")) {
            return context.getString(R.string.lbl_tv_show_collection);
        } else if (category.equalsIgnoreCase("Vehicles")) {
            return context.getString(R.string.lbl_vehickes_collection);
        } else if (category.equalsIgnoreCase("Video Game")) {
            return context.getString(R.string.lbl_video_game_collection);
        } else if (category.equalsIgnoreCase("Women")) {
            return context.getString(R.string.lbl_women_collection);
        } else if (category.equalsIgnoreCase("Weapons")) {
            return context.getString(R.string.lbl_weapons_collection);
        } else {
            // Unknown categories come back unchanged, so the caller shows the raw name.
            return category;
        }
    }

    /**
     * Uses the same category names in the same order as getCollectionName; a category added to one
     * should be added to the other, or it falls back to thump_default here or to its raw name
     * there.
     */
    public static int getCategoryThumb(String category, Context context) {
        if (category.equalsIgnoreCase("Abstract")) {
            return R.drawable.cat_abstract;
        } else if (category.equalsIgnoreCase("Animal")) {
            return R.drawable.cat_animal;
        } else if (category.equalsIgnoreCase("Anime")) {
            return R.drawable.cat_anime;
        } else if (category.equalsIgnoreCase("Artistic")) {
            return R.drawable.cat_artistic;
        } else if (category.equalsIgnoreCase("Cartoon")) {
            // Several categories reuse thumbnails named for other topics: Cartoon uses
            // cat_tvseries, Cgi uses cat_color, Holiday uses cat_halloween and Sci Fi uses cat_3d.
            return R.drawable.cat_tvseries;
        } else if (category.equalsIgnoreCase("Celebrity")) {
            return R.drawable.cat_celebrity;
        } else if (category.equalsIgnoreCase("Cgi")) {
            return R.drawable.cat_color;
        } else if (category.equalsIgnoreCase("Comics")) {
            return R.drawable.cat_comics;
        } else if (category.equalsIgnoreCase("Dark")) {
            return R.drawable.cat_dark_collection;
        } else if (category.equalsIgnoreCase("Earth")) {
            return R.drawable.cat_earth;
        } else if (category.equalsIgnoreCase("Fantasy")) {
            return R.drawable.cat_fantasy;
        } else if (category.equalsIgnoreCase("Food")) {
            return R.drawable.cat_food;
        } else if (category.equalsIgnoreCase("Game")) {
            return R.drawable.cat_game;
        } else if (category.equalsIgnoreCase("Holiday")) {
            return R.drawable.cat_halloween;
        } else if (category.equalsIgnoreCase("Humor")) {
            return R.drawable.cat_humor;
        } else if (category.equalsIgnoreCase("Man made")) {
            return R.drawable.cat_man_made;
        } else if (category.equalsIgnoreCase("Men")) {
            return R.drawable.cat_men;
        } else if (category.equalsIgnoreCase("Military")) {
            return R.drawable.cat_military;
        } else if (category.equalsIgnoreCase("Misc")) {
            return R.drawable.cat_misc;
        } else if (category.equalsIgnoreCase("Movie")) {
            return R.drawable.cat_movie;
        } else if (category.equalsIgnoreCase("Multi monitor")) {
            return R.drawable.cat_multi_monitor;
        } else if (category.equalsIgnoreCase("Music")) {
            return R.drawable.cat_music;
        } else if (category.equalsIgnoreCase("Pattern")) {
            return R.drawable.cat_pattern;
        } else if (category.equalsIgnoreCase("Photography")) {
            return R.drawable.cat_photography;
        } else if (category.equalsIgnoreCase("Products")) {
            return R.drawable.cat_products;
        } else if (category.equalsIgnoreCase("Religious")) {
            return R.drawable.cat_relogious;
        } else if (category.equalsIgnoreCase("Sci Fi")) {
            return R.drawable.cat_3d;
        } else if (category.equalsIgnoreCase("Sports")) {
            return R.drawable.cat_sports;
        } else if (category.equalsIgnoreCase("Technology")) {
            return R.drawable.cat_techology;
        } else if (category.equalsIgnoreCase("Tv show")) {
            return R.drawable.cat_tv_shows;
        } else if (category.equalsIgnoreCase("Vehicles")) {
            return R.drawable.cat_vehicles;
        } else if (category.equalsIgnoreCase("Video Game")) {
            return R.drawable.cat_video_game;
        } else if (category.equalsIgnoreCase("Women")) {
            return R.drawable.cat_woman;
        } else if (category.equalsIgnoreCase("Weapons")) {
            return R.drawable.cat_weapon;
        } else {
            // Any name not listed, for any letter case, gets the default thumbnail.
            return R.drawable.thump_default;
        }
    }

    /**
     * Writes the bitmap to a temp file and opens a chooser that sends the image with the tracking
     * link as text. A failed write shows a toast; any other exception is printed and swallowed.
     */
    public static void shareImage(Context context, Bitmap bitmap, String wpName, String linkTracking) {
        try {
            // Returns null if the write fails; with no image to send, the failure is shown instead.
            Uri mainImgUri = saveBitmapToTemp(context, bitmap, wpName);
            if (mainImgUri == null) {
                NetworkUtils.showToast(context, context.getString(R.string.lbl_save_image_failed));
                return;
            }
            Intent shareIntent = new Intent();
            // ACTION_SEND with one stream extra shares a single image; the tracking link travels
            // as EXTRA_TEXT for apps that show text with it.
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, mainImgUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, linkTracking);
            shareIntent.setType("image/*");
            // The chooser title is fixed English text rather than a string resource.
            context.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap to <external storage>/temp/<idWallpaper>.jpeg and returns a content Uri
     * for it from ImageLoader, or null when any step in the try block throws. The same id always
     * maps to the same file, so sharing one wallpaper again overwrites it, e.g. "12" gives
     * temp/12.jpeg.
     */
    public static Uri saveBitmapToTemp(Context context, Bitmap bitmap, String idWallpaper) {
        File dirTemp = new File(Environment.getExternalStorageDirectory().getPath() + "/temp/");
        if (!dirTemp.exists()) {
            // The result of mkdirs is not checked; if the folder cannot be made, the file write
            // below throws and the method returns null.
            dirTemp.mkdirs();
        }

        // A .nomedia file tells the Android media scanner to skip this folder, so temp share
        // copies do not show in gallery apps; a failure to create it is ignored.
        File noMedia = new File(dirTemp.getPath(), ".nomedia");
        if (!noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (Exception ignored) {
            }
        }
        File fileImage = new File(dirTemp.getPath(), idWallpaper + ".jpeg");
        try {

            if (!fileImage.exists()) {
                fileImage.createNewFile();
            }

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole image is compressed to JPEG at quality 85 in memory first, then written in
            // one call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, bytes);

            byte[] bitmapdata = bytes.toByteArray();

            //write the bytes in file
            FileOutputStream fos = new FileOutputStream(fileImage);
            fos.write(bitmapdata);
            fos.close();

            // A content Uri is returned instead of the file path so the receiving app can read it
            // through Uri permissions.
            return ImageLoader.getContentUri(context, fileImage.getPath());

        } catch (Exception e) {
            // Null signals failure; shareImage turns it into a toast.
            return null;
        }
    }

    /**
     * Reverses a sort label shown in the UI to a fixed key. The label must equal, ignoring case,
     * the string resource in the current locale, so text saved under another language will not
     * match. Resources are fetched one by one until a match, and with none an empty string is
     * returned.
     */
    public static String getSortKey(String label, Context context) {
        if (label.equalsIgnoreCase(context.getString(R.string.lbl_newwest))) {
            return "KEY_NEWEST";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_by_rate))) {
            return "KEY_RATE";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_by_views))) {
            return "KEY_VIEWS";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_by_favorite))) {
            return "KEY_FAVORITES";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_by_best))) {
            return "KEY_BEST";
        }

        return "";
    }

    /**
     * Reverses a localized tag label to the English keyword, e.g. the current-locale text of
     * lbl_new_year returns "New Year". Matching ignores case and takes the first hit, so two
     * labels localized to the same text always give the earlier keyword. A label with no match
     * gives an empty string.
     */
    public static String getTagKeyword(String label, Context context) {
        if (label.equalsIgnoreCase(context.getString(R.string.lbl_animal))) {
            return "Animal";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_night))) {
            return "Night";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_universe))) {
            return "Universe";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_christmas))) {
            return "Christmas";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_sport))) {
            return "Sport";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_sunset))) {
            return "Sunset";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_flower))) {
            return "Flower";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_color))) {
            return "Color";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_new_year))) {
            return "New Year";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_food))) {
            return "Food";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_beach))) {
            return "Beach";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_macro))) {
            return "Macro";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_spring))) {
            return "Spring";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_valentine))) {
            return "Valentine";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_idol))) {
            return "Idol";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_sky))) {
            return "Sky";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_3d))) {
            return "3D";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_summer))) {
            return "Summer";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_halloween))) {
            return "Halloween";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_game))) {
            return "Game";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_water))) {
            return "Water";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_quotes))) {
            return "Quotes";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_fall))) {
            return "Fall";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_anime))) {
            return "Anime";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_movie))) {
            return "Movie";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_nature))) {
            return "Nature";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_abstract))) {
            return "Abstract";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_winter))) {
            return "Winter";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_car))) {
            return "Car";
        } else if (label.equalsIgnoreCase(context.getString(R.string.lbl_music))) {
            return "Music";
        }
        // Reached only after every label has been fetched and compared without a match.
        return "";
    }

}
