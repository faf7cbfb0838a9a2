/*
 * Looks up each required view of the wallpaper screen by resource id in a source view, stores the
 * typed view in the matching field of WallPaperActivity, and attaches click listeners that forward
 * to the activity's handlers. The constructor does all lookups and wiring in one pass, so the
 * target is fully populated once it returns. unbind() is the single teardown step: it first clears
 * the target's view fields and then detaches every listener through the private view references.
 * Six clickable views share onClickView(View), which receives the clicked view, while the others
 * each call their own no-argument handler.
 */
package com.obralix.wallpaper.ui.wallpaper;

import butterknife.Unbinder;

import com.aptiude.wall.paper.R;

/**
 * Connects WallPaperActivity's view fields and click handlers to a layout, and unhooks them again
 * in unbind(). Each instance binds one target once; after unbind() it cannot be reused.
 */
public class WallPaperActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind(), so a null value here means the bindings were
     * already cleared.
     */
    private com.obralix.wallpaper.ui.wallpaper.WallPaperActivity target;

    /**
     * These view fields are held only so unbind() can detach the click listeners it attached; they stay
     * set after the target's own fields are cleared.
     */
    private android.view.View viewBtnPreview;

    private android.view.View viewBtnSet;

    private android.view.View viewBtnSave;

    private android.view.View viewBtnFavorites;

    private android.view.View viewBtnMore;

    private android.view.View viewBtnExit;

    private android.view.View viewBtnSetLock;

    private android.view.View viewBtnSetHome;

    private android.view.View viewBtnSetBoth;

    private android.view.View viewParent;

    private android.view.View viewBtnPreviewHome;

    private android.view.View viewBtnPreviewLock;

    private android.view.View viewBtnMoreCrop;

    private android.view.View viewBtnMoreShare;

    private android.view.View viewBtnSlideShow;

    /**
     * target is final because the anonymous listeners capture it and call the activity directly
     * rather than through this.target, so they keep reaching the activity until unbind() detaches
     * them. source must contain every id used below. A missing id makes findRequiredView fail with
     * an error message built from the quoted field/method description. Binding then stops at the
     * first missing view, leaving target only partly filled.
     */
    public WallPaperActivity_ViewBinding(final com.obralix.wallpaper.ui.wallpaper.WallPaperActivity target, android.view.View source) {
        this.target = target;

        // Views bound only as fields, like this pager, get no listener and so need no private view
        // reference for cleanup.
        target.viewPagerDetails = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_pager_details, "field 'viewPagerDetails'", android.support.v4.view.ViewPager.class);
        // view is a scratch variable reused for each clickable view: it is looked up once, cast
        // into the target field, remembered in a private field, then given a listener.
        android.view.View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_preview_wallpaper, "field 'btnPreview' and method 'onClickView'");
        // castView checks the found view against the declared type, here ViewGroup. A layout whose
        // btn_preview_wallpaper is some other View type therefore fails here at bind time rather
        // than at first use.
        target.btnPreview = butterknife.internal.Utils.castView(view, R.id.btn_preview_wallpaper, "field 'btnPreview'", android.view.ViewGroup.class);
        viewBtnPreview = view;
        // The debouncing listener ignores further clicks until it re-enables itself, so a quick
        // double tap normally runs the handler once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @java.lang.Override
            public void doClick(
                    android.view.View v) {
                // The same onClickView serves this view and the other five wired to it; the view
                // argument v is the only thing that tells them apart.
                target.onClickView(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_set_wallpaper, "field 'btnSet' and method 'onClickView'");
        target.btnSet = butterknife.internal.Utils.castView(view, R.id.btn_set_wallpaper, "field 'btnSet'", android.view.ViewGroup.class);
        viewBtnSet = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @java.lang.Override
            public void doClick(
                    android.view.View v) {
                target.onClickView(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_save_wallpaper, "field 'btnSave' and method 'onClickView'");
        target.btnSave = butterknife.internal.Utils.castView(view, R.id.btn_save_wallpaper, "field 'btnSave'", android.view.ViewGroup.class);
        viewBtnSave = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @java.lang.Override
            public void doClick(
                    android.view.View v) {
                target.onClickView(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_favorite_wallpaper, "field 'btnFavorites' and method 'onClickView'");
        target.btnFavorites = butterknife.internal.Utils.castView(view, R.id.btn_favorite_wallpaper, "field 'btnFavorites'", android.view.ViewGroup.class);
        viewBtnFavorites = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @java.lang.Override
            public void doClick(
                    android.view.View v) {
                target.onClickView(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_more_wallpaper, "field 'btnMore' and method 'onClickView'");
        target.btnMore = butterknife.internal.Utils.castView(view, R.id.btn_more_wallpaper, "field 'btnMore'", android.view.ViewGroup.class);
        viewBtnMore = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @java.lang.Override
            public void doClick(
                    android.view.View v) {
                target.onClickView(v);
            }
        });
        target.ivFavorite = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_favorite_wallpaper, "field 'ivFavorite'", android.widget.ImageView.class);
        target.fabProgress = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fab_progress_circle, "field 'fabProgress'", com.github.jorgecastilloprz.FABProgressCircle.class);
        target.fabAction = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_fab_center, "field 'fabAction'", android.support.design.widget.FloatingActionButton.class);
        // The exit control binds as a FrameLayout and calls exitWallPaper() with no argument, so
        // the clicked view is not passed on.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_exit_wallpaper, "field 'frExitWallPaper' and method 'exitWallPaper'");
        target.frExitWallPaper = butterknife.internal.Utils.castView(view, R.id.btn_exit_wallpaper, "field 'frExitWallPaper'", android.widget.FrameLayout.class);
        viewBtnExit = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @java.lang.Override
            public void doClick(
                    android.view.View v) {
                target.exitWallPaper();
            }
        });
        target.llMenuBottom = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_menu_bottom, "field 'llMenuBottom'", android.widget.LinearLayout.class);
        target.llBannerWallPaper = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_ads_banner, "field 'llBannerWallPaper'", android.widget.LinearLayout.class);
        target.frLoadShare = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fr_load_share, "field 'frLoadShare'", android.widget.RelativeLayout.class);
        target.progressLoading = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.indicator_wallpaper, "field 'progressLoading'", com.wang.avi.AVLoadingIndicatorView.class);
        target.llMenuOptionSet = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_menu_option_set, "field 'llMenuOptionSet'", android.widget.LinearLayout.class);
        // The three set buttons are typed as Button, and each calls its own handler for lock, home
        // or both screens instead of the shared onClickView.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_set_lock, "field 'btnSetLock' and method 'setLockScreen'");
        target.btnSetLock = butterknife.internal.Utils.castView(view, R.id.btn_set_lock, "field 'btnSetLock'", android.widget.Button.class);
        viewBtnSetLock = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @java.lang.Override
            public void doClick(
                    android.view.View v) {
                target.setLockScreen();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_set_home, "field 'btnSetHome' and method 'setFixHomeScreen'");
        target.btnSetHome = butterknife.internal.Utils.castView(view, R.id.btn_set_home, "field 'btnSetHome'", android.widget.Button.class);
        viewBtnSetHome = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @java.lang.Override
            public void doClick(
                    android.view.View v) {
                target.setFixHomeScreen();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_set_both, "field 'btnSetBoth' and method 'setBothScreen'");
        target.btnSetBoth = butterknife.internal.Utils.castView(view, R.id.btn_set_both, "field 'btnSetBoth'", android.widget.Button.class);
        viewBtnSetBoth = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @java.lang.Override
            public void doClick(
                    android.view.View v) {
                target.setBothScreen();
            }
        });
        target.llMenuOptionMore = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_menu_option_more, "field 'llMenuOptionMore'", android.widget.LinearLayout.class);
        // The wallpaper's parent container is clickable too and routes through onClickView, so
        // taps on it reach the same handler as the preview, set, save, favorite and more buttons.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.view_parent_wallpaper, "field 'viewParentWallPaper' and method 'onClickView'");
        target.viewParentWallPaper = butterknife.internal.Utils.castView(view, R.id.view_parent_wallpaper, "field 'viewParentWallPaper'", android.widget.FrameLayout.class);
        viewParent = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @java.lang.Override
            public void doClick(
                    android.view.View v) {
                target.onClickView(v);
            }
        });
        target.llOptionPreview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_menu_option_preview, "field 'llOptionPreview'", android.widget.LinearLayout.class);
        // The two preview buttons bind as LinearLayout, so the layout must declare these ids as
        // LinearLayout or a subclass for castView to succeed.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_preview_home, "field 'btnPreviewHome' and method 'setPreviewHome'");
        target.btnPreviewHome = butterknife.internal.Utils.castView(view, R.id.btn_preview_home, "field 'btnPreviewHome'", android.widget.LinearLayout.class);
        viewBtnPreviewHome = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @java.lang.Override
            public void doClick(
                    android.view.View v) {
                target.setPreviewHome();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_preview_lock, "field 'btnPreviewLock' and method 'setPreviewLock'");
        target.btnPreviewLock = butterknife.internal.Utils.castView(view, R.id.btn_preview_lock, "field 'btnPreviewLock'", android.widget.LinearLayout.class);
        viewBtnPreviewLock = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @java.lang.Override
            public void doClick(
                    android.view.View v) {
                target.setPreviewLock();
            }
        });
        // The crop, share and slide-show controls are bound for their click only. The target has
        // no field for them, so unbind() only detaches their listeners and nulls the private
        // references.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_more_crop, "method 'onMoreCrop'");
        viewBtnMoreCrop = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @java.lang.Override
            public void doClick(
                    android.view.View v) {
                target.onMoreCrop();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_more_share, "method 'onMoreShare'");
        viewBtnMoreShare = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @java.lang.Override
            public void doClick(
                    android.view.View v) {
                target.onMoreShare();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_more_slide_show, "method 'slideShow'");
        viewBtnSlideShow = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @java.lang.Override
            public void doClick(
                    android.view.View v) {
                target.slideShow();
            }
        });
    }

    /**
     * Tears down in a fixed order: take and null this.target first, then clear the activity's view
     * fields, then detach each listener.
     */
    @java.lang.Override
    public void unbind() {
        com.obralix.wallpaper.ui.wallpaper.WallPaperActivity target = this.target;
        // A second call finds target null and throws IllegalStateException instead of returning
        // quietly, so unbind() may be called at most once per instance.
        if (target == null) throw new java.lang.IllegalStateException("Bindings already cleared.");
        // Nulling the reference before the remaining steps means a call that fails partway through
        // still counts as cleared.
        this.target = null;
        target.viewPagerDetails = null;
        target.btnPreview = null;
        target.btnSet = null;
        target.btnSave = null;
        target.btnFavorites = null;
        target.btnMore = null;
        target.ivFavorite = null;
        target.fabProgress = null;
        target.fabAction = null;
        target.frExitWallPaper = null;
        target.llMenuBottom = null;
        target.llBannerWallPaper = null;
        target.frLoadShare = null;
        target.progressLoading = null;
        target.llMenuOptionSet = null;
        target.btnSetLock = null;
        target.btnSetHome = null;
        target.btnSetBoth = null;
        target.llMenuOptionMore = null;
        target.viewParentWallPaper = null;
        target.llOptionPreview = null;
        target.btnPreviewHome = null;
        target.btnPreviewLock = null;
        // Detaching releases the anonymous listeners, which hold the activity through their
        // captured target; without this the views would keep calling into the activity.
        viewBtnPreview.setOnClickListener(null);
        viewBtnPreview = null;
        viewBtnSet.setOnClickListener(null);
        viewBtnSet = null;
        viewBtnSave.setOnClickListener(null);
        viewBtnSave = null;
        viewBtnFavorites.setOnClickListener(null);
        viewBtnFavorites = null;
        viewBtnMore.setOnClickListener(null);
        viewBtnMore = null;
        viewBtnExit.setOnClickListener(null);
        viewBtnExit = null;
        viewBtnSetLock.setOnClickListener(null);
        viewBtnSetLock = null;
        viewBtnSetHome.setOnClickListener(null);
        viewBtnSetHome = null;
        viewBtnSetBoth.setOnClickListener(null);
        viewBtnSetBoth = null;
        viewParent.setOnClickListener(null);
        viewParent = null;
        viewBtnPreviewHome.setOnClickListener(null);
        viewBtnPreviewHome = null;
        viewBtnPreviewLock.setOnClickListener(null);
        viewBtnPreviewLock = null;
        viewBtnMoreCrop.setOnClickListener(null);
        viewBtnMoreCrop = null;
        viewBtnMoreShare.setOnClickListener(null);
        viewBtnMoreShare = null;
        viewBtnSlideShow.setOnClickListener(null);
        viewBtnSlideShow = null;
    }
}
