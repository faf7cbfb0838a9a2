/*
 * Sets the next wallpaper in a rotation. onHandleWork reads the list from one of two caches,
 * chosen by the random-wallpaper preference. It takes the entry at a stored index and advances
 * that index. loadImage then decodes the image with Glide on the handler's thread, and saveBitmap
 * hands the bitmap to WallpaperSetter. The busy flag is shared between the worker thread and these
 * callbacks: onHandleWork sets it and spins until onSaveSuccess, onSaveError or the last failed
 * load clears it, so the work does not end before the wallpaper is handled.
 */
package com.obralix.wallpaper.ui.details.auto_change.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.JobIntentService;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obralix.wallpaper.common.WallpaperSetter;
import com.obralix.wallpaper.data.DataManager;
import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.glide.GlideApp;
import com.utils.Logger;
import com.utils.Preferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class AutoChangeService extends JobIntentService {
    private Context                 context;

    private DataCacheHelper         randomCache;
    private DataCacheHelper         autoCache;
    private List<WallPaper>         wallPapers;
    /**
     * Created while the service is constructed, so it posts to that thread's looper, which for an
     * Android service is the main thread.
     */
    private Handler                 handler                 = new Handler();
    /**
     * Volatile so that the spinning worker thread sees the writes made by callbacks on the main
     * thread.
     */
    private volatile boolean        busy                    = false;
    /**
     * Counts reloads after failed loads. It lives on the service instance and starts at 0.
     */
    private int                     retryCount              = 0;

    static void enqueue(Context context, Intent work) {
        // JobIntentService needs the same job id, here 1000, on every enqueue for this class.
        enqueueWork(context, AutoChangeService.class, 1000, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        context = getApplicationContext();

        // Load wallpapers from cache
        autoCache = new DataCacheHelper(context, "AUTO_CHANGE_WALLPAPER", "LIST_IMAGE_AUTO");
        randomCache = new DataCacheHelper(context,  "AUTO_CHANGE_IMAGE_RANDOM", "LIST_IMAGE_RANDOM");
        if (DataManager.getInstance().getPreferences().isRandomWallpaper()) {
            wallPapers = randomCache.getListWallPaper();
        } else {
            wallPapers = autoCache.getListWallPaper();
        }

        // Check if list wallpaper is valid
        if (wallPapers == null || wallPapers.isEmpty()) {
            // An empty or missing list returns before busy is set, so nothing waits.
            return;
        }

        // Set busy service is true
        busy = true;

        // Get current index of wallpaper will set background
        int currentChangeImgIndex = Preferences.get(context, "CURRENT_IMAGE_AUTO_CHANGE", 0);
        // The stored index wraps when it is past the end, which also covers a list that has
        // shrunk. Example: with 3 wallpapers and a stored index of 3, index 0 is used and 1 is
        // saved for the next run.
        if (currentChangeImgIndex >= wallPapers.size()) {
            currentChangeImgIndex = 0;
        }

        // Get a wallpaper
        WallPaper wallPaper = wallPapers.get(currentChangeImgIndex);

        // Add 1 to current index and save current index to preferences
        Preferences.put(context, "CURRENT_IMAGE_AUTO_CHANGE", ++currentChangeImgIndex);

        // Use the locally saved file of this wallpaper if there is one
        File file = WallpaperSetter.getCachedWallpaper(wallPaper.id);
        // A saved file found by id replaces the entry's local_file and path on this in-memory
        // object.
        if (file != null) {
            wallPaper.local_file = file;
            wallPaper.path_local_file = file.getAbsolutePath();
        }

        // Check if local file is not available
        Object objectImage = (wallPaper.local_file == null) ? wallPaper.url_image
                : wallPaper.local_file;
        // The source order is local file, then url_image, then the drawable id.
        if (objectImage == null) objectImage = wallPaper.idDrawable;

        Logger.log("objectImage: " + objectImage);

        // Load image by remote url or local file, then set as wallpaper
        loadImage(objectImage, wallPaper.id);

        // Wait until the image has been handled or loading has failed
        while (busy) {
        }
    }

    private void loadImage(Object url, String fileName) {
        // Glide's into() must be called on the main thread, so the request is posted through the
        // handler instead of running on the worker thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                GlideApp.with(context)
                        .asBitmap()
                        .load(url)
                        .priority(Priority.IMMEDIATE)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .disallowHardwareConfig()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                Logger.log("");
                                // The wallpaper id is passed on as the file name for
                                // WallpaperSetter.
                                saveBitmap(bitmap, fileName);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                Logger.log("");
                                // Starting from 0, the first and second failures each retry, and
                                // the third failure clears busy. That makes three attempts in all.
                                if (retryCount < 2) {
                                    retryCount++;
                                    loadImage(url, fileName);
                                } else {
                                    busy = false;
                                }
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                            }
                        });
            }
        });
    }

    @SuppressLint("CheckResult")
    public void saveBitmap(Bitmap bitmap, String fileName) {
        // The setter's work runs on an io thread and its result arrives on the main thread. Either
        // outcome clears busy.
        WallpaperSetter.setWallpaperAsync(context, bitmap, fileName, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isSuccess -> onSaveSuccess(isSuccess),error -> onSaveError(error));
    }

    /**
     * isSuccess is not checked, so any result ends the wait in onHandleWork.
     */
    private void onSaveSuccess(Boolean isSuccess) throws Exception {
        Logger.log("OnSuccess");
        busy = false;
    }

    /**
     * An error also clears busy, so a failed save does not leave the worker spinning.
     */
    private void onSaveError(Throwable throwable) throws Exception {
        Logger.error(throwable.getMessage());
        busy = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("");
    }
}
