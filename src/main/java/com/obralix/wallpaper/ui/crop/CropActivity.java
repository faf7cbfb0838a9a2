/*
 * Loads the held wallpaper into a crop view that is locked to the screen's aspect ratio, decoding
 * it at no more than 3000 pixels a side. On confirm it saves the crop and returns it to the caller
 * as a new WallPaper. Saving needs storage permission and a loaded image, and the Glide target
 * callbacks report the second through imageLoaded. The crop is read on the main thread and written
 * on an RxJava io thread. The result or the error is handled back on the main thread, and the
 * loading indicator is hidden in either case.
 */
package com.obralix.wallpaper.ui.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aptiude.wall.paper.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.utils.Logger;
import com.utils.NetworkUtils;
import com.utils.PermissionUtils;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.common.DisplayUtils;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseActivity;
import com.obralix.wallpaper.ui.base.glide.GlideApp;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

/**
 * Screen for cropping the wallpaper held in AppDataHolder.currentWallPaper. It returns the crop
 * as a result extra "KEY_WALLPAPER_CROP".
 */
public class CropActivity extends BaseActivity {
    @BindView(R.id.iv_wallpaper_crop)
    ImageCropView ivWallPaper;
    @BindView(R.id.btn_exit_details)
    FrameLayout btnExitCrop;
    @BindView(R.id.btn_confirm)
    FrameLayout btnConFirm;
    @BindView(R.id.indicator_crop_wallpaper)
    AVLoadingIndicatorView indicatorCrop;

    /**
     * Set in onCreate to the activity itself, and used for toasts, permission checks and saving.
     */
    private Context context;
    private WallPaper wallPaper;
    /**
     * Holds the local file, the image URL or the drawable id, whichever loadWallPaperFromHolder
     * finds first.
     */
    private Object imageSource = null;
    private int width = 0;
    private int height = 0;
    /**
     * True only after onResourceReady, until the next load starts or fails; saveCropImage will not
     * crop while it is false.
     */
    boolean imageLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);
        context = this;

        // Must run before setupCropView, which uses the wallpaper and image source chosen here.
        loadWallPaperFromHolder();
        setupCropView();
    }

    private void loadWallPaperFromHolder() {
        wallPaper = AppDataHolder.currentWallPaper;
        if (wallPaper == null) {
            // finish does not end onCreate, so setupCropView still runs; loadImage then returns
            // early because wallPaper is null.
            finish();
            return;
        }

        // A wallpaper that has both a local file and a URL loads from the file.
        imageSource = wallPaper.local_file == null ? wallPaper.url_image : wallPaper.local_file;
        if (imageSource == null)
            imageSource = wallPaper.idDrawable;
    }

    private void setupCropView() {
        loadImage();

        int screenWidth = DisplayUtils.getScreenWidth(this);
        int screenHeight = DisplayUtils.getScreenHeight(this);
        ivWallPaper.setAspectRatio(screenWidth, screenHeight);
    }

    private void loadImage () {
        if (wallPaper == null) return;

        width = wallPaper.width;
        height = wallPaper.height;

        int maxWidth = 3000;
        int maxHeight = 3000;
        // Both sides are scaled by one factor so the larger overshoot lands on 3000. For 6000x4000
        // the factor is min(0.5, 0.75) = 0.5, which gives a 3000x2000 decode; 2000x1000 is left
        // unchanged.
        if (width > maxWidth || height > maxHeight) {
            float scale = Math.min(
                    ((float) maxWidth / width),
                    ((float) maxHeight / height));
            width = Math.round(scale * width);
            height = Math.round(scale * height);
        }

        // RESOURCE stores the resized, center-cropped bitmap, so reopening the same wallpaper
        // skips the full decode.
        GlideApp.with(this)
                .asBitmap()
                .load(imageSource)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        ivWallPaper.setImageResource(R.drawable.details_default);
                        // Clears the flag so that confirm is refused while a new load is in
                        // flight.
                        imageLoaded = false;
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ivWallPaper.setImageResource(R.drawable.full_error);
                        runOnUiThread(this::showLoadError);
                        imageLoaded = false;
                    }

                    private void showLoadError() {
                        NetworkUtils.showToast(CropActivity.this, getResources().getString(R.string.alert_load_image_not_success));
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        ivWallPaper.setImageBitmap(resource);
                        imageLoaded = true;
                    }
                });
    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.btn_confirm)
    void saveCropImage() {
        // Without permission it only makes the request; onRequestPermissionsResult calls this
        // method again once permission is granted.
        if (!PermissionUtils.hasStoragePermission(context)) {
            PermissionUtils.requestStoragePermission(context);
        } else if (!this.imageLoaded) {
            NetworkUtils.showToast(this, getResources().getString(R.string.alert_load_image_failed));
        } else {
            // repair matrix if image stretch/distance image area
            ivWallPaper.setImageMatrix(ivWallPaper.getImageViewMatrix());
            // If a scale change is still in progress the tap does nothing, and the user has to
            // confirm again.
            if (!ivWallPaper.isChangingScale()) {
                // Read on the main thread, before the async work, because it takes the view's
                // current state.
                final Bitmap cropped = ivWallPaper.getCroppedImage();

                indicatorCrop.show();
                indicatorCrop.setVisibility(View.VISIBLE);

                // create routes any exception that cropAndSave throws, including one from
                // saveImage, to logError.
                Observable.create((ObservableOnSubscribe<WallPaper>) emitter -> cropAndSave(cropped, emitter))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onCropSaved,
                                this::logError
                        );
            }
        }
    }

    private void cropAndSave(Bitmap cropped, ObservableEmitter emitter) throws Exception {
        // The id and the timestamp are joined with no separator, so id 42 at millis 123 gives
        // CropWallPaper_42123.
        String cropLocalFileName = "CropWallPaper_" + wallPaper.id + System.currentTimeMillis();
        if (ImageLoader.saveImage(cropped, cropLocalFileName, true, context)) {

            File dir = new File(ImageLoader.getRootDirectory(), "Crop");
            // This path must match where ImageLoader.saveImage writes, "Crop" under the root
            // directory with ".jpg", or local_file points at nothing.
            File file = new File(dir.getPath(), cropLocalFileName + ".jpg");

            WallPaper wallPaperCrop = new WallPaper();
            wallPaperCrop.id = wallPaper.id;
            wallPaperCrop.local_file = file;
            wallPaperCrop.path_local_file = file.getAbsolutePath();
            wallPaperCrop.isCrop = true;
            wallPaperCrop.isDownload = false;
            // The size comes from the cropped bitmap, not from the source wallpaper.
            wallPaperCrop.width = cropped.getWidth();
            wallPaperCrop.height = cropped.getHeight();
            wallPaperCrop.timeTimeMillis = System.currentTimeMillis();

            emitter.onNext(wallPaperCrop);
        } else {
            // On error the activity stays open; logError logs the message, hides the loading
            // indicator and says the crop failed.
            emitter.onError(new IllegalStateException(getString(R.string.lbl_crop_failed)));
        }
        // After onError this call is ignored, because RxJava allows only one terminal event; after
        // onNext it ends the stream.
        emitter.onComplete();
    }

    private void onCropSaved(WallPaper wallPaperCrop) throws Exception {
        indicatorCrop.hide();
        indicatorCrop.setVisibility(View.GONE);
        returnResult(wallPaperCrop);
        NetworkUtils.showToast(context, context.getString(R.string.lbl_crop_success));
    }

    private void logError(Throwable err) throws Exception {
        Logger.debug(err.getMessage());
        indicatorCrop.hide();
        indicatorCrop.setVisibility(View.GONE);
        NetworkUtils.showToast(context, getString(R.string.lbl_crop_failed));
    }

    private void returnResult(WallPaper wallPaper) {
        Intent data = new Intent();
        // WallPaper must implement Parcelable, or this cast throws.
        data.putExtra("KEY_WALLPAPER_CROP", (android.os.Parcelable) wallPaper);
        setResult(RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.btn_exit_details)
    void exitCrop() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == PermissionUtils.REQUEST_STORAGE) {
            // An empty grantResults, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Retries the confirm, and the imageLoaded and scale checks still apply.
                saveCropImage();
            } else {
                NetworkUtils.showToast(
                        context,
                        getApplicationContext().getString(R.string.lbl_alert_storage_permission_denied)
                );
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
