/*
 * Opens a two-page preview for one wallpaper taken from the launching intent. onCreate inflates
 * the layout, binds the views and reads the wallpaper. If none was found it finishes at once;
 * otherwise it attaches a PreviewPagerAdapter to the pager and links the tab strip to it. The
 * pages fetch the same wallpaper back through getPreviewWallpaper, so it has to be loaded before
 * setupViewPager runs.
 */
package com.obralix.wallpaper.ui.preview;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseActivity;

import java.util.Objects;

/**
 * Hosts the home-screen and lock-screen preview pages for one wallpaper, which both read it
 * through getPreviewWallpaper().
 */
public class PreviewActivity extends BaseActivity {

    @BindView(com.aptiude.wall.paper.R.id.view_paper_preview)
    ViewPager viewPagerPreview;
    @BindView(com.aptiude.wall.paper.R.id.ll_ads_banner_preview)
    LinearLayout llBannerPreview;

    @BindView(com.aptiude.wall.paper.R.id.tab_layout_preview)
    TabLayout tabLayout;

    private PreviewPagerAdapter pagerAdapter;
    private WallPaper wallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);
        // This must run before setupViewPager, because the pages read this field when they build
        // their views.
        loadWallpaperFromIntent();

        if (null == wallpaper) {
            finish();
            return;
        }
        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadWallpaperFromIntent() {
        try {
            // A missing bundle makes requireNonNull throw. The exception is caught and printed,
            // which leaves wallpaper null so onCreate finishes the activity.
            wallpaper = Objects.requireNonNull(getIntent().getBundleExtra("KEY_BUNDLE")).
                    getParcelable("KEY_WALLPAPER");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupViewPager() {
        pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), this);
        viewPagerPreview.setAdapter(pagerAdapter);
        // The tab titles come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPagerPreview);
    }

    public WallPaper getPreviewWallpaper() {
        return wallpaper;
    }
}
