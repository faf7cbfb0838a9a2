/*
 * Queues wallpaper downloads and runs them one at a time. download checks storage permission,
 * network, queue size and whether the file already exists, then pushes the wallpaper onto a stack.
 * downloadNext pops the newest entry, and startDownload loads it as a bitmap. saveBitmap writes
 * the bitmap on an IO thread and reports the result on the main thread. onDownloadFinished then
 * clears the busy flag, drops the URL, posts an update_state_download event and starts the next
 * entry.
 */
package com.obralix.wallpaper.common;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.data.models.event.Event;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.glide.GlideApp;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.utils.NetworkUtils;
import com.utils.PermissionUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class WallpaperDownloader {

    /**
     * Holds the URLs that are queued or in progress, which isQueued reads. Each finished download
     * removes its URL and posts an event so views can refresh their state.
     */
    private List<String> downloadingUrls = new ArrayList<>();
    /**
     * Last in, first out: the most recently queued wallpaper downloads next. enqueue creates the
     * stack the first time it is needed.
     */
    private Stack<WallPaper> pendingStack;
    /**
     * Volatile so that reads outside the synchronized methods, such as isDownloading in the save
     * callbacks, see the latest write.
     */
    private volatile boolean downloading = false;
    private volatile String currentUrl = "";

    private static WallpaperDownloader instance;
    /**
     * download refuses new wallpapers once 5 are pending. The active download has already been
     * popped, so six can be tracked at once.
     */
    private static int maxDownloads = 5;

    public static WallpaperDownloader getInstance() {
        if (instance == null)
            instance = new WallpaperDownloader();
        return instance;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isQueued(String url) {
        return downloadingUrls != null && downloadingUrls.contains(url);
    }

    /**
     * Each early return shows a toast or asks for permission and leaves the queue unchanged.
     */
    public synchronized void download(Context context, WallPaper wallPaper) {
        if(!PermissionUtils.hasStoragePermission(context)) {
            PermissionUtils.requestStoragePermission(context);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            NetworkUtils.showToast(context,
                    context.getString(R.string.lbl_alert_not_connect));
            return;
        }
        if (pendingStack != null && pendingStack.size() >= maxDownloads) {
            NetworkUtils.showToast(context,
                    context.getString(R.string.lbl_app_supports_down) + " " + maxDownloads + " " + context.getString(R.string.lbl_app_supports_up_down_maximum));
            return;
        }
        // Looks for Wallpaper_<id>.jpg in the Downloads folder, the same base name that
        // startDownload saves under.
        if (isImageSaved("Wallpaper_" + wallPaper.id)) {
            NetworkUtils.showToast(context, context.getString(R.string.lbl_image_download_already));
            return;
        }

        // When nothing is running, the new entry is pushed and then popped at once, so it starts
        // immediately. Otherwise it waits for the active download to finish.
        if (isDownloading()) {
            enqueue(wallPaper);
        } else {
            enqueue(wallPaper);
            downloadNext(context);
        }
    }

    private synchronized void startDownload(final Context context, WallPaper wallPaper) {
        final String fileName = "Wallpaper_" + wallPaper.id;

        int width = wallPaper.width;
        int height = wallPaper.height;
        currentUrl = wallPaper.url_image;

        // If either dimension is not positive, both fall back to the screen size, e.g. width 0 and
        // height 1920 both become the screen's values.
        if (width <= 0 || height <= 0) {
            width = DisplayUtils.getScreenWidth(context);
            height = DisplayUtils.getScreenHeight(context);
        }

        // Set before the asynchronous load starts, so calls to download made during the load queue
        // their wallpaper instead of starting a second load.
        downloading = true;
        GlideApp.with(context)
                .asBitmap()
                .load(currentUrl)
                .override(width, height)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        saveBitmap(context, resource, fileName, false);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);

                        NetworkUtils.showToast(context,
                                context.getString(R.string.lbl_download_failed));
                        // A failed load ends this entry here. A successful one ends later, in
                        // onSaveResult, after the file is written.
                        onDownloadFinished(context, currentUrl);
                    }
                });
    }

    public void saveBitmap(final Context context, final Bitmap bitmap, final String fileName, final boolean isCrop) {
        if (context == null) {
            return;
        }
        // ImageLoader.saveImage returns a boolean that reaches onSaveResult. If it throws, the
        // error reaches onSaveError instead, so the queue moves on in either case.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> saveImage(bitmap, fileName, isCrop, context, emitter)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> {
                    onSaveResult(context, saved);
                }, e -> {
                    onSaveError(context, e);
                });
    }

    private static void saveImage(Bitmap bitmap, String fileName, boolean isCrop, Context context, ObservableEmitter<Boolean> emitter) throws Exception {
        emitter.onNext(ImageLoader.saveImage(bitmap, fileName, isCrop, context));
        emitter.onComplete();
    }

    private void onSaveResult(Context context, Boolean result) throws Exception {
        if (result) {
            NetworkUtils.showToast(context, context.getString(R.string.lbl_save_image_success));
        } else {
            NetworkUtils.showToast(context, context.getString(R.string.lbl_save_image_failed));
        }
        // Because of this guard, a saveBitmap call made while idle shows its toast without
        // changing the queue.
        if (isDownloading()) {
            onDownloadFinished(context, currentUrl);
        }
    }

    /**
     * The error is not shown to the user, but the queue still moves on to the next entry.
     */
    private void onSaveError(Context context, Throwable error) throws Exception {
        if (isDownloading()) {
            onDownloadFinished(context, currentUrl);
        }
    }

    private synchronized void enqueue(WallPaper wallPaper) {
        if (pendingStack == null) {
            pendingStack = new Stack<>();
        }
        pendingStack.push(wallPaper);
        downloadingUrls.add(wallPaper.url_image);

        EventBus.getDefault().post(new Event("update_state_download", wallPaper.url_image));
    }

    private synchronized void onDownloadFinished(Context context, String url) {
        downloading = false;

        // A null or empty URL skips the removal, but the event is still posted and the next entry
        // still starts.
        if (downloadingUrls != null && url != null && !url.isEmpty()) {
            downloadingUrls.remove(url);
        }

        EventBus.getDefault().post(new Event("update_state_download", url));

        if (context instanceof Application && context == null) {
            downloadingUrls.clear();
            pendingStack.clear();
        } else {
            // When the stack is empty the downloader stays idle until download is called again.
            downloadNext(context);
        }
    }

    private synchronized void downloadNext(Context context) {
        if (pendingStack != null && !pendingStack.isEmpty()) {
            startDownload(context, pendingStack.pop());
        }
    }

    /**
     * Creates the Downloads folder under the ImageLoader root directory if it is missing, then
     * returns it.
     */
    private File getDownloadDir() {
        File file = new File(ImageLoader.getRootDirectory(), "Downloads");
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    public boolean isImageSaved(String imageName) {
        return new File(getDownloadDir().getPath(), imageName + ".jpg").exists();
    }
}
