/*
 * Shows a full-size preview of a wallpaper passed in through the intent and applies it as the
 * device wallpaper when the user confirms. onCreate binds the views, attaches a
 * HomePaperPresenter, resolves the image source and then starts the preview, since the preview
 * needs the resolved source. Confirming checks storage permission first. The presenter then loads
 * the bitmap and calls setWallpaperBitmap off the main thread, followed by hideProgress and
 * onWallpaperApplied. The wide and fixed options only flip wideMode, which setWallpaperBitmap
 * reads to decide how the bitmap is sized.
 */
package com.obralix.wallpaper.ui.homepaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aptiude.wall.paper.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.utils.NetworkUtils;
import com.utils.PermissionUtils;
import com.obralix.wallpaper.common.AdHelper;
import com.obralix.wallpaper.common.AdHolder;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseActivity;
import com.obralix.wallpaper.ui.base.glide.GlideApp;
import com.wang.avi.AVLoadingIndicatorView;
import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

public class HomePaperActivity extends BaseActivity implements HomePaperView {
    @BindView(R.id.btn_exit_home_paper)
    FrameLayout btnExitHomePaper;
    @BindView(R.id.btn_confirm_home_paper)
    FrameLayout btnConfirmHomePaper;
    @BindView(R.id.btn_home_wide)
    LinearLayout btnHomeWide;
    @BindView(R.id.btn_home_fixed)
    LinearLayout btnHomeFixed;
    @BindView(R.id.indicator_loading_wallpaper)
    AVLoadingIndicatorView indicatorWallPaper;
    @BindView(R.id.iv_home_paper)
    ImageView ivHomePaper;
    @BindView(R.id.iv_wide)
    ImageView ivWide;
    @BindView(R.id.iv_fixed)
    ImageView ivFixed;
    @BindView(R.id.ll_ads_banner_wallpaper)
    ViewGroup llBannerWallPaper;

    /**
     * Holds whichever of local_file, url_image or idDrawable loadWallpaperFromIntent chose, and is
     * passed unchanged to both Glide loads.
     */
    private Object wallpaperSource = null;
    private WallPaper wallpaper;
    /**
     * True by default, so confirming without touching either option applies the image in wide
     * mode.
     */
    private boolean wideMode = true;
    private HomePaperPresenter presenter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_paper);
        context = getContext();
        ButterKnife.bind(this);
        presenter = new HomePaperPresenter();
        presenter.attachView(this);
        loadWallpaperFromIntent();
        loadPreview();
        loadBannerAd();
    }

    private void loadBannerAd() {
        // The banner is created once and shared between screens
        if (NetworkUtils.isNetworkAvailable(context) && AdHolder.detailBanner == null) {
            AdHolder.detailBanner = AdHelper.createBanner(context, new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    llBannerWallPaper.setVisibility(View.GONE);
                    // AdHolder.detailBanner is static and shared, so this hides the banner for every
                    // screen that attaches it.
                    AdHolder.detailBanner.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    llBannerWallPaper.setVisibility(View.VISIBLE);
                    AdHolder.detailBanner.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void loadWallpaperFromIntent() {
        // There are no null checks, so a missing KEY_BUNDLE bundle or KEY_WALLPAPER entry ends in
        // a NullPointerException here or two lines below.
        Bundle bundle = getIntent().getBundleExtra("KEY_BUNDLE");
        wallpaper = bundle.getParcelable("KEY_WALLPAPER");
        // local_file wins whenever it is non-null and url_image is used only when it is null.
        // idDrawable is the last fallback when both are null, so a wallpaper with neither a file
        // nor a URL previews its drawable.
        wallpaperSource = wallpaper.local_file == null ? wallpaper.url_image : wallpaper.local_file;
        if (wallpaperSource == null) {
            wallpaperSource = wallpaper.idDrawable;
        }
    }

    private void loadPreview() {
        // Decodes at the wallpaper's own width and height, shows details_default while loading and
        // on error, and caches only the transformed result on disk.
        GlideApp.with(context).load(wallpaperSource)
                .override(wallpaper.width, wallpaper.height)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.details_default)
                .error(R.drawable.details_default)
                .into(ivHomePaper);
    }

    @OnClick(R.id.btn_home_wide)
    void setWideWallPaper() {
        // Only the flag and the two option icons change; nothing is applied until confirm.
        wideMode = true;
        ivFixed.setImageResource(R.drawable.option_select);
        ivWide.setImageResource(R.drawable.option_selected);
    }

    @OnClick(R.id.btn_home_fixed)
    void setFixedWallPaper() {
        wideMode = false;
        ivFixed.setImageResource(R.drawable.option_selected);
        ivWide.setImageResource(R.drawable.option_select);
    }

    @OnClick(R.id.btn_confirm_home_paper)
    void setWallPaperHomeScreen() {
        // Without permission, the request is made and nothing else happens;
        // onRequestPermissionsResult re-enters this method once permission is granted.
        if (!PermissionUtils.hasStoragePermission(context)) {
            PermissionUtils.requestStoragePermission(context);
        } else {
            // Passes the same size used for the preview, so the presenter decodes the bitmap at
            // that size.
            presenter.setWallpaper(wallpaperSource, wallpaper.width, wallpaper.height);
        }

    }

    @OnClick(R.id.btn_exit_home_paper)
    void exitHomePaper() {
        finish();
    }

    @Override
    public void setWallpaperBitmap(Bitmap bitmap) {
        // Runs on the presenter's pool thread. Adding the current time and the wallpaper id gives
        // each save a distinct file name.
        File src = ImageLoader.saveBitmapToFile(bitmap, context, "Background" + System.currentTimeMillis() + wallpaper.id);
        final WallpaperManager wpm = WallpaperManager.getInstance(context);
        // If saving returned null, no wallpaper is set.
        if (src != null) {
            try {
                if (wideMode) {
                    // Wide mode hands the compressed file to the wallpaper manager without any
                    // size hints.
                    wpm.setBitmap(new Compressor(this).compressToBitmap(src));
                } else {
                    // Fixed mode: fit the image to the screen so it does not scroll
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int height = displaymetrics.heightPixels;
                    int width = displaymetrics.widthPixels;
                    Bitmap bitmapNew = ImageLoader.resizeBitmap(new Compressor(this).compressToBitmap(src), height, width);
                    // One offset step, together with desired dimensions equal to the display, asks
                    // for a wallpaper that covers exactly one screen.
                    wpm.setWallpaperOffsetSteps(1.0f, 1.0f);
                    wpm.suggestDesiredDimensions(width, height);
                    wpm.setBitmap(bitmapNew);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionUtils.REQUEST_STORAGE) {
            // A cancelled request arrives with empty grantResults, so the length check sends it to
            // the denial toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Re-enters the confirm handler, which now passes the permission check and starts
                // the apply.
                setWallPaperHomeScreen();
            } else {
                NetworkUtils.showToast(context, getApplicationContext().getString(R.string.lbl_alert_storage_permission_denied));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showProgress() {
        indicatorWallPaper.show();
        indicatorWallPaper.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        indicatorWallPaper.hide();
        indicatorWallPaper.setVisibility(View.GONE);
        super.hideProgress();
    }

    /**
     * The presenter calls it after an apply, so the success toast is not shown on its
     * load-failure path, which only hides progress.
     */
    @Override
    public void onWallpaperApplied() {
        NetworkUtils.showToast(context, getString(R.string.lbl_wallpaper_success));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattaches the shared banner on each resume, since another screen may have attached the
        // same banner view in the meantime.
        AdHelper.attachAdView(llBannerWallPaper, AdHolder.detailBanner);
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, so pending presenter callbacks that check getView() see
        // null instead of this activity.
        presenter.detachView();
        super.onDestroy();
    }
}
