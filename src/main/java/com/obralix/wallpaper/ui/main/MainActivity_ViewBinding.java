/*
 * Binds the main screen's views into a MainActivity. The constructor looks up each view by id in
 * the given root, assigns it to an activity field, and attaches debounced click listeners to three
 * of them that forward to activity methods. unbind later nulls those fields and detaches the
 * listeners. The three clickable views are kept in this object's own fields only so that unbind
 * can remove their listeners. unbind works once; a second call throws IllegalStateException.
 */
package com.obralix.wallpaper.ui.main;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind uses null here as the sign that the bindings were already
     * cleared.
     */
    private MainActivity activity;
    private View ivSearchView;
    private View promotionAdsView;
    private View progressView;

    public MainActivity_ViewBinding(MainActivity activity, View view) {
        this.activity = activity;
        activity.viewPagerMain = Utils.findRequiredViewAsType(view, R.id.view_pager_main, "field 'viewPagerMain'", ViewPager.class);
        // Looking up the plain View first lets the same object serve both the typed field and the
        // click listener; the description names both, so a missing id reports the field and the
        // method.
        View searchView = Utils.findRequiredView(view, R.id.iv_search_main, "field 'ivSearchMain' and method 'searchWallPaper'");
        activity.ivSearchMain = Utils.castView(searchView, R.id.iv_search_main, "field 'ivSearchMain'", ImageView.class);
        this.ivSearchView = searchView;
        // DebouncingOnClickListener drops rapid repeat clicks, so one double tap does not run
        // searchWallPaper twice.
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.searchWallPaper();
            }
        });
        activity.tabLayoutMain = Utils.findRequiredViewAsType(view, R.id.tabs_main, "field 'tabLayoutMain'", TabLayout.class);
        activity.llBannerAds = Utils.findRequiredViewAsType(view, R.id.ll_ads_banner, "field 'llBannerAds'", LinearLayout.class);

        View promotionView = Utils.findRequiredView(view, R.id.fr_promotion_ads, "field 'btnPromotionAds' and method 'showPromotionAds'");
        activity.btnPromotionAds = Utils.castView(promotionView, R.id.fr_promotion_ads, "field 'btnPromotionAds'", FrameLayout.class);
        this.promotionAdsView = promotionView;
        promotionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.showPromotionAds();
            }
        });
        // Registering a listener makes the loading overlay clickable, so it consumes taps instead
        // of passing them to views behind it; each tap calls fakeClickProgress.
        View loadingView = Utils.findRequiredView(view, R.id.progress_loading, "field 'mProgressLoading' and method 'fakeClickProgress'");
        activity.mProgressLoading = Utils.castView(loadingView, R.id.progress_loading, "field 'mProgressLoading'", FrameLayout.class);
        this.progressView = loadingView;
        loadingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.fakeClickProgress();
            }
        });
        // findRequiredViewAsType throws if no AppBarLayout has this id in this layout.
        activity.appBarLayout = Utils.findRequiredViewAsType(view, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        activity.rlSplash = Utils.findRequiredViewAsType(view, R.id.rl_splash, "field 'rlSplash'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity activity = this.activity;
        // A second unbind fails fast instead of silently doing nothing.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the activity reference first is what makes any later unbind hit the
            // exception above.
            this.activity = null;
            activity.viewPagerMain = null;
            activity.ivSearchMain = null;
            activity.tabLayoutMain = null;
            activity.llBannerAds = null;
            activity.btnPromotionAds = null;
            activity.mProgressLoading = null;
            activity.appBarLayout = null;
            activity.rlSplash = null;
            // The anonymous listeners capture the activity, so removing them stops these views
            // from keeping it reachable after unbind.
            this.ivSearchView.setOnClickListener(null);
            this.ivSearchView = null;
            this.promotionAdsView.setOnClickListener(null);
            this.promotionAdsView = null;
            this.progressView.setOnClickListener(null);
            this.progressView = null;
        }
    }
}
