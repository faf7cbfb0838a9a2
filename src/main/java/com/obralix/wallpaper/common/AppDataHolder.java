/*
 * Static state shared between screens: the wallpaper list being browsed, the selected item and
 * position, the current bitmap and a download queue.
 */
package com.obralix.wallpaper.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.wallpaper.WallPaperActivity;

import java.util.List;

public class AppDataHolder {
    public static List<WallPaper> wallPapers;
    public static List<WallPaper> recentWallPapers;
    public static WallPaper currentWallPaper;
    public static String currentCategory;
    public static int currentPosition;
    public static Bitmap currentBitmap;

    /**
     * The list and position are stored before startActivity and are not put in the Intent, so
     * WallPaperActivity sees them only through these static fields.
     */
    public static void launch(Context context, List<WallPaper> images, int currentPos) {
        wallPapers = images;
        currentPosition = currentPos;
        context.startActivity(new Intent(context, WallPaperActivity.class));
    }

    /**
     * The id of the wallpaper whose visible part is in currentBitmap.
     */
    public static String currentWallPaperId;

    /**
     * The wallpapers DownloadImageSerice is to save next.
     */
    public static List<WallPaper> downloadQueue;
}
