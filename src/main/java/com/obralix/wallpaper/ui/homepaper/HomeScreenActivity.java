/*
 * Shows a preview of a wallpaper passed in through the intent, with the shared banner below it,
 * and forwards the same wallpaper to HomePaperActivity when the user confirms. onCreate binds the
 * views, resolves the image source and starts the preview. The exit button just finishes the
 * activity.
 */
package com.obralix.wallpaper.ui.homepaper;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import com.obralix.wallpaper.common.AdHelper;
import com.obralix.wallpaper.common.AdHolder;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseActivity;
import com.obralix.wallpaper.ui.base.glide.GlideApp;

public class HomeScreenActivity extends BaseActivity {
    @BindView(R.id.iv_bg_home_screen)
    ImageView ivHomeScreen;
    @BindView(R.id.btn_confirm_home)
    FrameLayout btnConfirmHome;
    @BindView(R.id.ll_ads_banner_home_screen)
    LinearLayout llBannerWallPaper;

    /**
     * Holds local_file, url_image or idDrawable, picked by loadWallpaperFromIntent.
     */
    private Object wallpaperSource;
    private WallPaper wallpaper;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        context = this;
        ButterKnife.bind(this);
        loadWallpaperFromIntent();
        loadPreview();
        loadBannerAd();
    }

    /**
     * Creates the shared banner, and only when online and no banner exists yet.
     */
    private void loadBannerAd() {
        // The banner is created once and shared between screens
        if (NetworkUtils.isNetworkAvailable(context) && AdHolder.detailBanner == null) {
            AdHolder.detailBanner = AdHelper.createBanner(context, new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    llBannerWallPaper.setVisibility(View.GONE);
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

    /**
     * Loads the preview image; it needs loadWallpaperFromIntent to have run first.
     */
    private void loadPreview() {
        GlideApp.with(context).load(wallpaperSource)
                .override(wallpaper.width, wallpaper.height)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.details_default)
                .error(R.drawable.details_default)
                .into(ivHomeScreen);
    }

    private void loadWallpaperFromIntent() {
        Bundle bundle = getIntent().getBundleExtra("KEY_BUNDLE");
        // There are no null checks, so a missing bundle or wallpaper entry throws a
        // NullPointerException.
        wallpaper = bundle.getParcelable("KEY_WALLPAPER");
        // local_file wins when it is non-null, otherwise url_image is used. idDrawable is used
        // only when both are null, so a null local_file and a null url_image fall through to
        // idDrawable.
        wallpaperSource = wallpaper.local_file == null ? wallpaper.url_image : wallpaper.local_file;
        if (wallpaperSource == null) {
            wallpaperSource = wallpaper.idDrawable;
        }
    }

    @OnClick(R.id.btn_exit_home_screen)
    void backHomeScreen() {
        finish();
    }

    @OnClick(R.id.btn_confirm_home)
    void pushToHomePaper() {
        Bundle bundle = new Bundle();
        // Only the parcelable wallpaper is passed on; HomePaperActivity reads it back under the
        // same KEY_WALLPAPER key and resolves the source again itself.
        bundle.putParcelable("KEY_WALLPAPER", wallpaper);
        openActivityWithBundle(HomePaperActivity.class, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattaches the shared banner on every resume, since HomePaperActivity also attaches the
        // same banner view.
        AdHelper.attachAdView(llBannerWallPaper, AdHolder.detailBanner);
    }
}
