/*
 * Applies a bitmap as the home or lock wallpaper through WallpaperSetter and reports the outcome
 * to the attached PreviewView and by toast. Each public method shows progress, runs the setter's
 * stream on the io scheduler and handles the result on the main thread. The success and error
 * handlers hide progress, notify the view and show a toast. setBothWallpapers chains the two
 * operations, because its success handler starts setLockWallpaper.
 */
package com.obralix.wallpaper.ui.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.aptiude.wall.paper.R;
import com.utils.NetworkUtils;
import com.obralix.wallpaper.common.WallpaperSetter;
import com.obralix.wallpaper.ui.base.BasePresenter;

public class WallpaperPresenter extends BasePresenter<PreviewView> {

    private Context context;

    public WallpaperPresenter(Context context) {
        this.context = context;
    }

    @SuppressLint("CheckResult")
    public void setLockWallpaper(Bitmap bitmap, String lockKey) {
        // Unlike the other two entry points, this one starts nothing when getView() returns null.
        if (getView() == null) return;
        getView().showProgress();
        // The subscription is not kept, so the work keeps running if the view goes away; this is
        // why every handler re-checks getView().
        WallpaperSetter.setWallpaper(context, bitmap, lockKey)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onLockWallpaperSet, this::onLockWallpaperError);
    }

    private void onLockWallpaperSet(Boolean isSuccess) throws Exception {
        if (getView() != null) {
            getView().hideProgress();
            getView().onWallpaperSetSuccess();
        }
        // On API levels below N, this success shows no toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NetworkUtils.showToast(context, context.getString(R.string.lbl_lock_wallpaper_success));
        }
    }

    private void onLockWallpaperError(Throwable throwable) throws Exception {
        if (getView() != null) {
            getView().hideProgress();
        }
        NetworkUtils.showToast(context, context.getString(R.string.lbl_set_lock_wallpaper_failed));
    }

    @SuppressLint("CheckResult")
    public void setWallpaper(Bitmap bitmap, String keyLock, boolean isFix) {
        // Here the work starts even when getView() is null; only the progress display is skipped.
        if (getView() != null) getView().showProgress();
        WallpaperSetter.setWallpaperAsync(context, bitmap, keyLock, isFix)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onWallpaperSet, this::onWallpaperError);
    }

    private void onWallpaperSet(Boolean isSuccess) throws Exception {
        if (getView() != null) {
            getView().hideProgress();
            getView().onWallpaperSetSuccess();
        }
        NetworkUtils.showToast(context, context.getString(R.string.lbl_wallpaper_success));
    }

    private void onWallpaperError(Throwable throwable) throws Exception {
        if (getView() != null) {
            getView().hideProgress();
        }
        NetworkUtils.showToast(context, context.getString(R.string.lbl_set_wallpaper_failure));
    }

    /**
     * Sets the home wallpaper first and, once that succeeds, the lock wallpaper.
     *
     * @param bitmap  Bitmap to set
     * @param lockKey key passed on to the lock wallpaper call
     */
    @SuppressLint("CheckResult")
    public void setBothWallpapers(Bitmap bitmap, String lockKey) {
        if (getView() != null) getView().showProgress();
        // The home step is run with the fix flag set to true.
        WallpaperSetter.setWallpaperAsync(context, bitmap, lockKey, true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(onWallpaperSet -> onBothWallpapersSet(bitmap, lockKey, onWallpaperSet),
                        this::onBothWallpapersError);
    }

    /**
     * The emitted Boolean is passed in but not read, so any emission counts as success. The lock
     * step starts only after the home step finishes. Its setLockWallpaper call shows progress
     * again, so the indicator hides briefly between the two steps.
     */
    private void onBothWallpapersSet(Bitmap bitmap, String lockKey, Boolean isSuccess) throws Exception {
        if (getView() != null) {
            getView().hideProgress();
            getView().onWallpaperSetSuccess();
        }
        NetworkUtils.showToast(context, context.getString(R.string.lbl_wallpaper_success));
        setLockWallpaper(bitmap, lockKey);
    }

    /**
     * On this path the lock step never starts.
     */
    private void onBothWallpapersError(Throwable throwable) throws Exception {
        if (getView() != null) {
            getView().hideProgress();
        }
        NetworkUtils.showToast(context, context.getString(R.string.lbl_set_wallpaper_failure));
    }
}
