package com.obralix.wallpaper.ui.details.auto_change.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.common.WallpaperSetter;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.utils.Logger;
import com.utils.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads every wallpaper in the shared list that has no saved file yet.
 */
public class DownloadImageSerice extends JobIntentService {
    private Context     context;

    public static void enqueue(Context context, Intent work) {
        enqueueWork(context, DownloadImageSerice.class, 5000, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        context = getApplicationContext();

        List<WallPaper> wallPapers;

        // Copy the shared wallpaper list
        if (AppDataHolder.downloadQueue != null) {
            // Iterates over a copy, so changes to the shared list during the loop don't affect it.
            wallPapers = new ArrayList<>(AppDataHolder.downloadQueue);
            if (wallPapers.size() > 0) {
                for (WallPaper wallPaper : wallPapers) {

                    // Try to download this wallpaper (if it is not saved yet)
                    downloadWallPaper(wallPaper);
                }
            }
        }
    }

    private void downloadWallPaper(WallPaper wallPaper) {
        Logger.error("wallPaper: " + wallPaper.id);

        // Get object image (remote url or local saved file)
        Object objectImage = (wallPaper.local_file == null) ? wallPaper.url_image
                : wallPaper.local_file;

        // Check if it is local wallpaper, then use local drawable resource
        if (objectImage == null) {
            // A drawable id here would end in a URL parse error that is caught and logged in
            // downloadFile.
            objectImage = wallPaper.idDrawable;
        }

        // Skip the wallpaper if its file already exists
        File file = WallpaperSetter.getCachedWallpaper(wallPaper.id);
        // Existing files are skipped, so each wallpaper downloads once.
        if (file != null && file.exists()) {
            Logger.log("Wallpaper exist: " + wallPaper.id);
            return;
        }

        // If the check fails, request it and stop
        if (!PermissionUtils.hasStoragePermission(context)) {
            // Stops this item only; the loop still checks the remaining wallpapers.
            PermissionUtils.requestStoragePermission(context);
            return;
        }

        // Wallpaper will be saved in the background folder
        downloadFile(objectImage, WallpaperSetter.getWallpaperFileName(wallPaper.id));
    }

    /**
     * Synchronized so downloads within this service are written one at a time.
     */
    public synchronized void downloadFile(Object object, String fileName) {
        try {
            File folder = ImageLoader.getWallpaperDir();
            File file = new File(folder, fileName + ".jpg");

            // Uses toString, so a File source becomes its path and fails to parse as a URL.
            URL url = new URL(object.toString());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Logger.log("Connected error!!!");
                return;
            }

            try (InputStream inputStream = connection.getInputStream();
                 FileOutputStream outputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int bufferLength;
                while((bufferLength = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bufferLength);
                }
            } catch (IOException e) {
                // A file cut short would count as saved on later runs, so it is removed.
                file.delete();
                throw e;
            } finally {
                connection.disconnect();
            }
            Logger.log("Save image success: " + file.getAbsolutePath());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
