/*
 * Shows a full-screen preview of one wallpaper and, on confirm, applies it to the lock screen.
 * onCreate reads the WallPaper from the intent bundle, picks the source to load, draws the preview
 * with Glide and creates the banner ad if needed. Confirm checks storage permission, then passes
 * the source and size to LockScreenPresenter, which loads a bitmap and calls setWallpaperBitmap
 * off the main thread, then hideProgress and onWallpaperApplied on it.
 */
package com.obralix.wallpaper.ui.lockpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.utils.PermissionUtils;
import com.utils.NetworkUtils;
import com.aptiude.wall.paper.R;
import com.google.android.gms.ads.AdListener;
import com.obralix.wallpaper.common.AdHelper;
import com.obralix.wallpaper.common.AdHolder;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseActivity;
import com.obralix.wallpaper.ui.base.glide.GlideApp;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

public class LockScreenActivity extends BaseActivity implements LockPaperView {
	@BindView(com.aptiude.wall.paper.R.id.btn_exit_lock_screen) FrameLayout btnExitLock;
	@BindView(com.aptiude.wall.paper.R.id.btn_confirm_lock_screen) FrameLayout btnConfirmLock;
	@BindView(com.aptiude.wall.paper.R.id.iv_bg_lock) ImageView ivBackgroundLock;
	@BindView(com.aptiude.wall.paper.R.id.indicator_lock_paper) AVLoadingIndicatorView indicatorLockPaper;
	@BindView(com.aptiude.wall.paper.R.id.ll_ads_banner_lock_screen) LinearLayout llAdsBannerLockScreen;

    private LockScreenPresenter presenter;
    private Context context;
    private WallPaper wallPaper;
    /**
     * What Glide loads, set by readWallPaperExtras: a local file, an image URL or a drawable
     * resource id.
     */
    private Object wallPaperSource = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        context = this;
        ButterKnife.bind(this);
        presenter = new LockScreenPresenter();
        presenter.attachView(this);
        // Must run before loadPreview, which reads wallPaper and wallPaperSource; a missing
        // bundle or parcelable throws here.
        readWallPaperExtras();
        loadPreview();
        loadBannerAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner sits in the static AdHolder, so it is attached on every resume; it is created
        // only in loadBannerAd.
        AdHelper.attachAdView(llAdsBannerLockScreen, AdHolder.detailBanner);
    }

    private void loadBannerAd() {
        // The banner is created only with a network and only while the shared instance is still
        // null; otherwise the existing one is reused.
        if(NetworkUtils.isNetworkAvailable(context) && AdHolder.detailBanner == null) {
            AdHolder.detailBanner = AdHelper.createBanner(context, new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Hiding both the container and the banner leaves no empty strip; onAdLoaded
                    // reverses this.
                    llAdsBannerLockScreen.setVisibility(View.GONE);
                    AdHolder.detailBanner.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
		            llAdsBannerLockScreen.setVisibility(View.VISIBLE);
                    AdHolder.detailBanner.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void loadPreview() {
        // Decodes at the wallpaper's stated size, center-cropped; one default drawable serves as
        // both placeholder and error image.
        GlideApp.with(context)
                .load(wallPaperSource)
                .override(wallPaper.width, wallPaper.height)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(com.aptiude.wall.paper.R.drawable.details_default)
                .error(com.aptiude.wall.paper.R.drawable.details_default)
                .into(ivBackgroundLock);
    }

    private void readWallPaperExtras() {
        Bundle b = this.getIntent().getBundleExtra("KEY_BUNDLE");
        wallPaper = b.getParcelable("KEY_WALLPAPER");

        // Priority is local_file, then url_image, then idDrawable: with local_file null and
        // url_image set, the URL is used; a non-null local_file wins even when a URL exists.
        wallPaperSource = wallPaper.local_file == null ? wallPaper.url_image : wallPaper.local_file;
        if (wallPaperSource == null)
            wallPaperSource = wallPaper.idDrawable;
    }

    @OnClick(R.id.btn_exit_lock_screen) void backLockScreen() {
        finish();
    }

    @OnClick(R.id.btn_confirm_lock_screen) void setWallPaperLockScreen() {
        // Without permission the request is made and this returns; onRequestPermissionsResult
        // calls this again once granted.
        if (!PermissionUtils.hasStoragePermission(context)) {
            PermissionUtils.requestStoragePermission(context);
            return;
        }
        //set wallpaper
        presenter.loadAndSetWallpaper(wallPaperSource, wallPaper.width, wallPaper.height);
    }

    /**
     * Runs on a thread-pool thread from the presenter. Exceptions are caught and printed, so the
     * presenter's completion callbacks still run.
     */
    @Override
    public void setWallpaperBitmap(Bitmap bitmap) {
        WallpaperManager wm = WallpaperManager.getInstance(context);
        try {
            // From API 24 the bitmap is resized to the display size and set as lock-screen
            // wallpaper only, the crop rect covering the whole screen and true allowing backup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;
                bitmap = ImageLoader.resizeBitmap(bitmap, height, width);
                wm.setBitmap(bitmap, new Rect(0, 0, width, height), true, WallpaperManager.FLAG_LOCK);
            } else {
                // Older versions lack a lock-only flag, so the bitmap is saved to a file named
                // with the id and current millis and the user picks a handler in a chooser.
                File wallPaperFile = ImageLoader.saveBitmapToFile(bitmap, context, "Background" + wallPaper.id + System.currentTimeMillis());
                assert wallPaperFile != null;
                String filePath = wallPaperFile.getPath();
                Uri uriWallPaper = Uri.fromFile(new File(filePath));
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                // The extension is the text after the last dot: a path ending in .png gives png,
                // so image/png; with no dot the whole path is passed.
                String mimeType = myMime.getMimeTypeFromExtension(filePath.substring(filePath.lastIndexOf(".") + 1));
                setWallpaperIntent.setDataAndType(uriWallPaper, mimeType);
                setWallpaperIntent.putExtra("mimeType", mimeType);
                setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                setWallpaperIntent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(Intent.createChooser(setWallpaperIntent, "Set as:"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWallpaperApplied() {
        // The success toast only appears on API 24+, where the wallpaper was really set; older
        // versions merely opened a chooser. A failed load only hides progress.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NetworkUtils.showToast(context, getString(com.aptiude.wall.paper.R.string.lbl_lock_wallpaper_success));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // 1003: storage permission request
        if (requestCode == PermissionUtils.REQUEST_STORAGE) {
            // An empty result array, as when the request is cancelled, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallPaperLockScreen();
            } else {
                NetworkUtils.showToast(context, getApplicationContext().getString(com.aptiude.wall.paper.R.string.lbl_alert_storage_permission_denied));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showProgress() {
        // Visibility is set alongside show() so the GONE from hideProgress is reversed.
        indicatorLockPaper.show();
        indicatorLockPaper.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        indicatorLockPaper.hide();
        indicatorLockPaper.setVisibility(View.GONE);
    }
}
