/*
 * Shows a swipeable pager of wallpapers and lets the user favorite, save, share, crop, preview and
 * set the wallpaper on screen. The list and start position come from the launching intent's bundle
 * or, if it has none, from AppDataHolder, and the pager adapter builds its pages from that list.
 * Actions reach the pages as EventBus MessageEvents that carry the pager index. WallPaperPresenter
 * handles favorites, downloads and thumbnail caching, and reports back through the WallPaperView
 * methods. Actions that need storage first ask for permission and are retried from
 * onRequestPermissionsResult, and a Timer-driven slide show advances the pager until back is
 * pressed or the activity is destroyed.
 */
package com.obralix.wallpaper.ui.wallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aptiude.wall.paper.R;
import com.utils.NetworkUtils;
import com.utils.PermissionUtils;
import com.utils.Logger;
import com.github.jorgecastilloprz.FABProgressCircle;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.obralix.wallpaper.AppConfig;
import com.obralix.wallpaper.common.AdHelper;
import com.obralix.wallpaper.common.AdHolder;
import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.models.event.EvenShowAds;
import com.obralix.wallpaper.data.models.event.EventUpdateFavorite;
import com.obralix.wallpaper.data.models.event.MessageEvent;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseActivity;
import com.obralix.wallpaper.ui.crop.CropActivity;
import com.obralix.wallpaper.ui.homepaper.HomeScreenActivity;
import com.obralix.wallpaper.ui.lockpaper.LockScreenActivity;
import com.obralix.wallpaper.ui.wallpaper.adapter.WallPaperPagerAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class WallPaperActivity extends BaseActivity implements WallPaperView {
    @BindView(R.id.view_pager_details)
    ViewPager viewPagerDetails;

    @BindView(R.id.iv_fab_center)
    FloatingActionButton fabAction;

    @BindView(R.id.btn_favorite_wallpaper)
    ViewGroup btnFavorites;

    @BindView(R.id.btn_set_wallpaper)
    ViewGroup btnSet;

    @BindView(R.id.btn_preview_wallpaper)
    ViewGroup btnPreview;

    @BindView(R.id.btn_save_wallpaper)
    ViewGroup btnSave;

    @BindView(R.id.btn_more_wallpaper)
    ViewGroup btnMore;

    @BindView(R.id.fab_progress_circle)
    FABProgressCircle fabProgress;

    @BindView(R.id.indicator_wallpaper)
    AVLoadingIndicatorView progressLoading;

    @BindView(R.id.iv_favorite_wallpaper)
    ImageView ivFavorite;

    @BindView(R.id.fr_load_share)
    RelativeLayout frLoadShare;

    @BindView(R.id.btn_exit_wallpaper)
    FrameLayout frExitWallPaper;
    @BindView(R.id.ll_menu_option_preview)
    LinearLayout llOptionPreview;
    //menu
    @BindView(R.id.ll_ads_banner)
    LinearLayout llBannerWallPaper;
    @BindView(R.id.ll_menu_bottom)
    LinearLayout llMenuBottom;
    @BindView(R.id.ll_menu_option_set)
    LinearLayout llMenuOptionSet;

    @BindView(R.id.btn_set_home)
    Button btnSetHome;

    @BindView(R.id.btn_set_lock)
    Button btnSetLock;

    @BindView(R.id.btn_set_both)
    Button btnSetBoth;

    @BindView(R.id.ll_menu_option_more)
    LinearLayout llMenuOptionMore;
    //previews
    @BindView(R.id.btn_preview_lock)
    LinearLayout btnPreviewLock;

    @BindView(R.id.btn_preview_home)
    LinearLayout btnPreviewHome;

    @BindView(R.id.view_parent_wallpaper)
    FrameLayout viewParentWallPaper;

    /**
     * The option panel shown over the pager, or null when none is open; showPanel and hidePanel
     * keep at most one visible.
     */
    View currentPanel = null;
    private Context context;
    private WallPaperPagerAdapter pagerAdapter;
    /**
     * Backing list for the pager adapter. currentPosition indexes it, and currentWallPaper is the
     * entry at that index, refreshed on every page selection.
     */
    private List<WallPaper> wallPapers = new ArrayList<>();

    /**
     * Wallpapers the user has looked at, with no duplicates, kept so pickViewedWallPaper can pick
     * one of them.
     */
    private List<WallPaper> viewedWallPapers = new ArrayList<>();

    private int currentPosition = 0;
    private WallPaper currentWallPaper;
    /**
     * Mirrors the favorite state of currentWallPaper. showFavorite sets it from presenter results,
     * and toggleFavorite flips it.
     */
    private boolean isFavorite = false;
    private WallPaperPresenter presenter;
    private EventBus eventBus;
    /**
     * Static, so a native ad loaded once is shared by later instances of this activity, and
     * loadNativeAd skips loading while it is set.
     */
    public static NativeContentAd nativeContentAd;
    private com.google.android.gms.ads.AdLoader adLoader;

    /**
     * Tells the permission callback whether a grant should retry share (true) or save (false) when
     * no set action is pending.
     */
    private boolean isShareRequested = false;
    /**
     * The set action (home, lock or both) whose tap asked for storage permission, run again once
     * access is granted; save and share clear it.
     */
    private Runnable setRequested = null;
    /**
     * Set to true by openSetScreen before it starts the home or lock screen activity.
     */
    public boolean isNavigating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        ButterKnife.bind(this);

        // Init event bus
        eventBus = EventBus.getDefault();

        context = this;
        presenter = new WallPaperPresenter(context);
        presenter.attachView(this);

        // Must run after the presenter is attached, because it calls presenter.checkFavorite. It
        // must also run before the adapter is built, which needs the loaded list and start
        // position.
        loadWallPaperFromIntent();

        //init pagerAdapter
        setupPagerAdapter();

        //init ViewPager
        setupViewPager();

        //init ads
        loadBannerAd();
        loadNativeAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaches the banner held in AdHolder each time the screen resumes, so the single
        // banner made in loadBannerAd is reused rather than rebuilt.
        AdHelper.attachAdView(llBannerWallPaper, AdHolder.detailBanner);
    }

    public void setSaveButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden save button gives up its space in the bottom
        // menu.
        if (visible) {
            btnSave.setVisibility(View.VISIBLE);
        } else {
            btnSave.setVisibility(View.GONE);
        }
    }

    private void loadBannerAd() {
        // Creates the shared detail banner only when ads are enabled, the network is up and
        // AdHolder has none yet. Its listener shows the container once the banner loads and hides
        // both container and banner when loading fails.
        if (AppConfig.ADS_ENABLED) {

            if (NetworkUtils.isNetworkAvailable(context)) {

                if (AdHolder.detailBanner == null) {
                    AdHolder.detailBanner = AdHelper.createBanner(context, new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            llBannerWallPaper.setVisibility(View.GONE);
                            AdHolder.detailBanner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            AdHolder.detailBanner.setVisibility(View.VISIBLE);
                            llBannerWallPaper.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
    }

    private void loadWallPaperFromIntent() {
        Intent intent = getIntent();
        // An intent carrying KEY_BUNDLE supplies the list and position; otherwise the static
        // AppDataHolder copy is used. With KEY_BUNDLE but no list key, wallPapers stays the
        // initial empty list.
        if (intent != null && intent.hasExtra("KEY_BUNDLE")) {
            Bundle bundle = intent.getBundleExtra("KEY_BUNDLE");
            if (bundle.containsKey("KEY_LIST_WALLPAPER")) {
                wallPapers = bundle.getParcelableArrayList("KEY_LIST_WALLPAPER");
            }

            if (bundle.containsKey("KEY_POSITION_WALLPAPER")) {
                currentPosition = bundle.getInt("KEY_POSITION_WALLPAPER");
            }

            // The bounds check leaves currentWallPaper null when the position is past the end,
            // e.g. position 5 in a 5-item list.
            if (wallPapers != null && currentPosition < wallPapers.size()) {
                currentWallPaper = wallPapers.get(currentPosition);
                presenter.checkFavorite(String.valueOf(currentWallPaper.id), context);
            }
        } else {
            if (AppDataHolder.wallPapers != null) {
                wallPapers.clear();
                wallPapers.addAll(AppDataHolder.wallPapers);

                currentPosition = AppDataHolder.currentPosition;
                if (currentPosition < wallPapers.size()) {
                    currentWallPaper = wallPapers.get(currentPosition);
                    presenter.checkFavorite(String.valueOf(currentWallPaper.id), context);
                } else {
                    // An out-of-range stored position falls back to 0, so the pager opens on its
                    // first page.
                    currentPosition = 0;
                }
            }
        }

        // A current wallpaper with a local_file hides the save button; one without, or no current
        // wallpaper at all, shows it.
        if (currentWallPaper != null && currentWallPaper.local_file != null) {
            setSaveButtonVisible(false);
        } else {
            setSaveButtonVisible(true);
        }
    }

    public void addWallPaper(WallPaper wallPaper) {
        if (viewedWallPapers != null) {
            // Keeps each viewed wallpaper once; contains relies on WallPaper's equals to decide
            // what counts as a duplicate.
            if (!viewedWallPapers.contains(wallPaper)) {
                Logger.log("Wallpaper " + wallPaper.id + " has been added");
                viewedWallPapers.add(wallPaper);
            }
        }
    }

    /**
     * Draws a random index with Random.nextInt and returns the matching entry. Null comes back
     * when the draw throws or neither list holds that index.
     */
    public WallPaper pickViewedWallPaper() {
        try {
            int min = 0, max = viewedWallPapers.size() - 1;
            Random random = new Random();
            int i = random.nextInt(max - min) + min;

            if (i >= 0 && i < viewedWallPapers.size()) {
                return viewedWallPapers.get(i);
            } else if (i >= 0 && i < wallPapers.size()) {
                return wallPapers.get(i);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupViewPager() {
        viewPagerDetails.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every selection bumps pageChangeCount, cancels any save in progress, refreshes
                // the favorite icon, hides the share spinner and broadcasts CURRENT_WALLPAPER with
                // the new index.
                pageChangeCount++;
                // The bottom menu is adjusted through showAds only after a native ad has loaded,
                // but the counter advances either way.
                if (nativeContentAd != null) {
                    showAds(position);
                }

                currentPosition = position;
                currentWallPaper = wallPapers.get(currentPosition);
                presenter.cancelSaving();
                presenter.checkFavorite(String.valueOf(currentWallPaper.id), context);
                frLoadShare.setVisibility(View.GONE);
                MessageEvent event = new MessageEvent("CURRENT_WALLPAPER");
                event.setExtraValue(position);
                EventBus.getDefault().post(event);

                if (currentWallPaper.local_file != null) {
                    setSaveButtonVisible(false);
                } else {
                    setSaveButtonVisible(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    /**
     * Counts page selections for the ad rhythm. With period 5, selections 5, 10 and 15 hide the
     * bottom menu.
     */
    private int pageChangeCount = 0;
    private final static int period = 5;

    /**
     * Posts an EvenShowAds carrying the count and position. When the count is a multiple of
     * period, e.g. 10 % 5 == 0, the bottom menu is hidden. Otherwise it is shown unless a slide
     * show is running, e.g. count 7 during a slide show keeps it hidden.
     */
    private void showAds(int position) {
        if (AppConfig.ADS_ENABLED) {
            EvenShowAds event = new EvenShowAds("show_ads", pageChangeCount, position);
            eventBus.post(event);

            if (pageChangeCount % period == 0) {
                setBottomMenuVisible(false);
            } else {
                if (!isSlideShowing) {
                    setBottomMenuVisible(true);
                } else {
                    setBottomMenuVisible(false);
                }
            }
        }
    }

    private void setupPagerAdapter() {
        // Runs before setupViewPager adds the page listener, so the initial jump to
        // currentPosition is not counted as a page change.
        fabProgress.attachListener(this);

        //adapter
        pagerAdapter = new WallPaperPagerAdapter(getSupportFragmentManager(), wallPapers);
        viewPagerDetails.setAdapter(pagerAdapter);
        viewPagerDetails.setCurrentItem(currentPosition);
        // An offscreen limit of 2 keeps two pages on each side of the current one alive while
        // swiping.
        viewPagerDetails.setOffscreenPageLimit(2);
    }

    private void loadNativeAd() {
        // Loads a native content ad only when ads are enabled and none is held yet. The ad arrives
        // through setNativeAd; the listener only logs success and failure.
        if (AppConfig.ADS_ENABLED && nativeContentAd == null) {
            adLoader = new com.google.android.gms.ads.AdLoader.Builder(this, getResources().getString(R.string.advanced_native_swipe_view))
                    .forContentAd(this::setNativeAd)
                    .withAdListener(new com.google.android.gms.ads.AdListener() {

                        @Override
                        public void onAdLoaded() {
                            Logger.log("onAdLoaded nativeContentAd");
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int error) {
                            Logger.log("onAdFailedToLoad nativeContentAd");
                        }

                    }).build();
            adLoader.loadAd(AdHelper.buildAdRequest(context));
        }
    }

    private void setNativeAd(NativeContentAd ad) {
        nativeContentAd = ad;
    }

    @OnClick({R.id.view_parent_wallpaper, R.id.btn_favorite_wallpaper, R.id.btn_more_wallpaper, R.id.btn_set_wallpaper, R.id.btn_save_wallpaper,
            R.id.btn_preview_wallpaper})
    void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_more_wallpaper: {
                // More and Set act as toggles. While the overlay is showing, a tap closes the open
                // panel instead of opening another, so switching from one panel to the other takes
                // two taps.
                if (viewParentWallPaper != null && viewParentWallPaper.getVisibility() == View.VISIBLE) {
                    hidePanel();
                } else {
                    showPanel(llMenuOptionMore);
                }
            }
            break;
            case R.id.btn_save_wallpaper: {
                saveWallPaper();
                hidePanel();
            }
            break;
            case R.id.btn_set_wallpaper: {
                if (viewParentWallPaper != null && viewParentWallPaper.getVisibility() == View.VISIBLE) {
                    hidePanel();
                } else {
                    showPanel(llMenuOptionSet);
                }
            }
            break;

            case R.id.btn_favorite_wallpaper: {
                toggleFavorite();
                hidePanel();
            }
            break;
            // Tapping the dim overlay itself closes whatever panel is open.
            case R.id.view_parent_wallpaper: {
                hidePanel();
            }
            break;

            case R.id.btn_preview_wallpaper: {
                // Preview posts PREVIEW_WALLPAPER with the current pager index and leaves any open
                // panel as it is.
                MessageEvent event = new MessageEvent("PREVIEW_WALLPAPER");
                event.setExtraValue(viewPagerDetails.getCurrentItem());
                EventBus.getDefault().post(event);
            }
            break;
        }
    }

    /**
     * Lock preview opens LockScreenActivity through openSetScreen(true); the home handler below
     * passes false.
     */
    @OnClick(R.id.btn_preview_lock)
    void setPreviewLock() {
        openSetScreen(true);
        hidePanel();
    }

    @OnClick(R.id.btn_preview_home)
    void setPreviewHome() {
        openSetScreen(false);
        hidePanel();
    }

    /**
     * The three set-wallpaper handlers all need storage permission. When it is missing they only
     * request it, and the result callback retries the set action once it is granted.
     */
    @OnClick(R.id.btn_set_home)
    void setFixHomeScreen() {
        hidePanel();
        if (!PermissionUtils.hasStoragePermission(context)) {
            // A method reference to this same handler, so a grant reruns it together with its
            // permission check.
            setRequested = this::setFixHomeScreen;
            PermissionUtils.requestStoragePermission(context);
        } else {
            try {
                llMenuOptionSet.setVisibility(View.GONE);
                MessageEvent event = new MessageEvent("SET_HOME_WALLPAPER");
                event.setExtraValue(viewPagerDetails.getCurrentItem());
                EventBus.getDefault().post(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.btn_set_lock)
    void setLockScreen() {
        hidePanel();
        if (!PermissionUtils.hasStoragePermission(context)) {
            setRequested = this::setLockScreen;
            PermissionUtils.requestStoragePermission(context);
        } else {
            try {
                llMenuOptionSet.setVisibility(View.GONE);
                MessageEvent event = new MessageEvent("SET_lOCK_SCREEN_WALLPAPER");
                event.setExtraValue(viewPagerDetails.getCurrentItem());
                EventBus.getDefault().post(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.btn_set_both)
    void setBothScreen() {
        hidePanel();
        if (!PermissionUtils.hasStoragePermission(context)) {
            setRequested = this::setBothScreen;
            PermissionUtils.requestStoragePermission(context);
        } else {
            try {
                MessageEvent event = new MessageEvent("SET_BOTH_WALLPAPER");
                event.setExtraValue(viewPagerDetails.getCurrentItem());
                EventBus.getDefault().post(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void saveWallPaper() {
        // Clears both retry markers, so a grant that answers this request retries the save.
        isShareRequested = false;
        setRequested = null;
        if (!PermissionUtils.hasStoragePermission(context)) {
            PermissionUtils.requestStoragePermission(context);
        } else {
            try {
                // Source order: url_image when there is no local_file, otherwise local_file. If
                // the chosen value is null, idDrawable is used instead. Example: local_file null
                // and url_image null give idDrawable.
                Object dataSave;
                if (currentWallPaper.local_file == null) {
                    dataSave = currentWallPaper.url_image;
                } else {
                    dataSave = currentWallPaper.local_file;
                }
                if (dataSave == null) {
                    dataSave = currentWallPaper.idDrawable;
                }

                // Cropped copies add timeTimeMillis so each crop gets its own id. For example, id
                // 42 and time 777 give Wallpaper_42777, while an uncropped copy is Wallpaper_42.
                String walId;
                if (currentWallPaper.isCrop) {
                    walId = "Wallpaper_" + currentWallPaper.id + currentWallPaper.timeTimeMillis;
                } else {
                    walId = "Wallpaper_" + currentWallPaper.id;
                }

                // Downloads only when neither the presenter's saved record nor the model's
                // isDownload flag marks it as saved. The loading indicator then gives way to the
                // FAB progress ring; otherwise a toast says the image is already downloaded.
                if (!presenter.isDownloadSaved(walId) && !currentWallPaper.isDownload) {
                    progressLoading.hide();
                    progressLoading.setVisibility(View.GONE);

                    fabProgress.setVisibility(View.VISIBLE);
                    fabProgress.show();

                    presenter.downloadWallpaper(currentWallPaper, dataSave, walId);
                } else {

                    NetworkUtils.showToast(context, getString(R.string.lbl_image_download_already));
                    fabProgress.setVisibility(View.INVISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Flips the flag, persists it through the presenter, updates the icon and the model, then
     * posts a sticky EventUpdateFavorite, so subscribers that register later still get the latest
     * change.
     */
    private synchronized void toggleFavorite() {
        try {
            isFavorite = !isFavorite;
            if (isFavorite) {
                presenter.addFavorite(currentWallPaper);
            } else {
                presenter.removeFavorite(currentWallPaper);
            }
            updateFavoriteIcon(isFavorite);

            currentWallPaper.isFavorite = isFavorite;
            eventBus.postSticky(new EventUpdateFavorite("update_favorite", currentWallPaper));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateFavoriteIcon(boolean isFavorite) {
        if (isFavorite) {
            ivFavorite.setImageResource(R.drawable.detail_favourite_active);
        } else {
            ivFavorite.setImageResource(R.drawable.detail_favourite);
        }
    }

    @OnClick(R.id.btn_more_crop)
    void onMoreCrop() {
        hidePanel();
        // Crop and share close the overlay panel and also hide the more menu directly before
        // starting their action.
        llMenuOptionMore.setVisibility(View.GONE);
        cropWallPaper();
    }

    @OnClick(R.id.btn_more_share)
    void onMoreShare() {
        hidePanel();
        llMenuOptionMore.setVisibility(View.GONE);
        shareWallPaper();
    }

    @OnClick(R.id.btn_more_slide_show)
    void slideShow() {
        hidePanel();
        // Marks the slide show, so showAds keeps the bottom menu hidden on each page change it
        // causes.
        isSlideShowing = true;
        llMenuOptionMore.setVisibility(View.INVISIBLE);
        llMenuBottom.setVisibility(View.INVISIBLE);
        frExitWallPaper.setVisibility(View.INVISIBLE);

        final Runnable update = this::nextSlide;

        slideShowTimer = new Timer(); // This will create a new Thread
        // The Timer fires every slideShowPeriod (2000 ms) after initialDelay (1000 ms) on its own
        // thread. Each tick is posted to handler, which belongs to the main thread, because the
        // ViewPager may only be changed there.
        slideShowTimer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(update);
            }
        }, initialDelay, slideShowPeriod);
    }

    private Timer slideShowTimer;
    private final long initialDelay = 1000L;
    private final long slideShowPeriod = 2000L;
    private final Handler handler = new Handler();

    /**
     * Advances one page and wraps to the first. For example, with 5 wallpapers position 4 goes to
     * 0. The page change then passes through onPageSelected like a swipe.
     */
    private void nextSlide() {
        currentPosition++;
        if (currentPosition >= wallPapers.size()) {
            currentPosition = 0;
        }
        viewPagerDetails.setCurrentItem(currentPosition, true);
    }

    /**
     * Hides the previous panel when a different one is shown, then shows the overlay whose tap
     * closes panels.
     */
    public void showPanel(View panel) {
        if (currentPanel != null && currentPanel != panel) {
            currentPanel.setVisibility(View.GONE);
        }

        panel.setVisibility(View.VISIBLE);
        currentPanel = panel;
        viewParentWallPaper.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when no panel is open, so in that case the overlay is left as it is.
     */
    public void hidePanel() {
        if (currentPanel != null) {
            currentPanel.setVisibility(View.GONE);
            currentPanel = null;
            viewParentWallPaper.setVisibility(View.GONE);
        }
    }

    public void cropWallPaper() {
        Bundle bundle = new Bundle();
        AppDataHolder.currentWallPaper = currentWallPaper;
        bundle.putParcelable("KEY_WALLPAPER", currentWallPaper);
        // The wallpaper is handed over both in the bundle and through
        // AppDataHolder.currentWallPaper. The result comes back with request code 110.
        openActivityForResult(CropActivity.class, bundle, 110);
    }

    /**
     * The flag is set before the permission check so that a grant retries the share. Save clears
     * it, and so does an exception here.
     */
    private void shareWallPaper() {
        isShareRequested = true;
        setRequested = null;
        if (!PermissionUtils.hasStoragePermission(context)) {
            PermissionUtils.requestStoragePermission(context);
        } else {
            try {
                progressLoading.hide();
                progressLoading.setVisibility(View.GONE);

                fabProgress.hide();
                fabProgress.setVisibility(View.GONE);
                Object imageUrl;

                // Share uses url_thumb, not url_image, when there is no local_file, and falls back
                // to idDrawable as save does.
                if (currentWallPaper.local_file == null) {
                    imageUrl = currentWallPaper.url_thumb;
                } else {
                    imageUrl = currentWallPaper.local_file;
                }

                if (imageUrl == null) {
                    imageUrl = currentWallPaper.idDrawable;
                }

                // The share spinner shows only when no copy keyed ShareWallPaper_<id> is saved
                // yet.
                if (presenter.isBackgroundSaved("ShareWallPaper_" + currentWallPaper.id)) {
                    frLoadShare.setVisibility(View.GONE);
                } else {
                    frLoadShare.setVisibility(View.VISIBLE);
                }

                presenter.cacheThumbnail(imageUrl, currentWallPaper);
            } catch (Exception ex) {
                ex.printStackTrace();
                isShareRequested = false;
            }
        }
    }

    @Override
    public void openSetScreen(boolean setLock) {
        // Starts HomeScreenActivity when setLock is false and LockScreenActivity when it is true,
        // passing the current wallpaper as a parcel.
        isNavigating = true;
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_WALLPAPER", currentWallPaper);
        if (!setLock) {
            openActivityWithBundle(HomeScreenActivity.class, bundle);
        } else {
            openActivityWithBundle(LockScreenActivity.class, bundle);
        }
    }

    @Override
    public void onWallPaperShown(boolean success, String wallPaperId) {
        // Only a success makes the five action buttons clickable again; a failure changes nothing.
        if (success) {
            btnSet.setClickable(true);
            btnPreview.setClickable(true);
            btnSave.setClickable(true);
            btnMore.setClickable(true);
            btnFavorites.setClickable(true);
        }
    }

    @Override
    public void onWallPaperReady(WallPaper wallPaper) {
        // Adopts the wallpaper the presenter supplies, so save, share, favorite and crop act on
        // that object until the next page selection.
        currentWallPaper = wallPaper;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 1003 is handled here: a set action that asked is retried, else
            // isShareRequested decides whether share or save is retried.
            case PermissionUtils.REQUEST_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (setRequested != null) {
                        setRequested.run();
                    } else if (isShareRequested) {
                        shareWallPaper();
                    } else {
                        saveWallPaper();
                    }
                } else {
                    // On denial only a toast is shown; the retry markers stay until the next save,
                    // share or set tap replaces them.
                    NetworkUtils.showToast(context, getApplicationContext().getString(R.string.lbl_alert_storage_permission_denied));
                }
            }
            break;
        }
        // The super call runs for every request code, including the one handled above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showFavorite(boolean value) {
        // Receives the presenter's checkFavorite result and keeps isFavorite in step, so the next
        // toggle flips from the stored state.
        isFavorite = value;
        updateFavoriteIcon(isFavorite);
    }

    @Override
    public void showProgress() {
        super.showProgress();
        // Returns early when frLoadShare is null; otherwise hides the share spinner while the base
        // progress shows.
        if (frLoadShare == null) {
            return;
        }
        frLoadShare.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        // Hides the share spinner and the FAB ring together, but only when both views are present.
        if (frLoadShare != null && fabProgress != null) {
            frLoadShare.setVisibility(View.GONE);
            fabProgress.setVisibility(View.GONE);
            fabProgress.hide();
        }
    }

    @Override
    public void showLoadError() {
        // Hides the FAB ring if present, then reports the failed download with a toast.
        if (fabProgress != null) {
            fabProgress.hide();
            fabProgress.setVisibility(View.GONE);
        }
        NetworkUtils.showToast(context, context.getString(R.string.lbl_download_failed));
    }

    @Override
    public void hideLoading() {
        if (fabProgress != null) {
            fabProgress.hide();
            fabProgress.setVisibility(View.GONE);
        }
        fabProgress.setVisibility(View.GONE);
    }

    @Override
    public void showUploadSnackbar() {
        Snackbar.make(fabProgress, "upload", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

    @OnClick(R.id.btn_exit_wallpaper)
    void exitWallPaper() {
        onBackPressed();
    }

    public boolean isSlideShowing = false;

    @Override
    public void onBackPressed() {
        // Back during a slide show only stops it; otherwise the activity closes as usual.
        if (!isSlideShowing) {
            super.onBackPressed();
        } else {
            stopSlideShow();
        }
    }

    public void stopSlideShow() {
        // Returns at once when no slide show is running. Otherwise it restores the menu and exit
        // button, cancels the timer and clears handler's queue, so a tick already posted cannot
        // move the pager after the stop.
        if (!isSlideShowing) {
            return;
        } else {
            isSlideShowing = false;
        }

        llMenuBottom.setVisibility(View.VISIBLE);
        frExitWallPaper.setVisibility(View.VISIBLE);

        if (slideShowTimer != null) {
            slideShowTimer.cancel();
            slideShowTimer = null;
        }

        handler.removeCallbacksAndMessages(null);
    }

    public void setBottomMenuVisible(boolean visible) {
        llMenuBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Stops the slide show first, so its timer thread does not keep posting to a destroyed
        // activity, then detaches the view from the presenter.
        stopSlideShow();
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop is started here, so its result reaches the pages only through this loop; each
        // page keeps the result only when it carries its own wallpaper's id.
        if (requestCode == 110) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (requestCode == 1122) {
            // For request code 1122 no toast is shown on Samsung-brand devices. Elsewhere
            // RESULT_OK gives a success toast and any other result gives a failure toast.
            if (Build.BRAND.equalsIgnoreCase("Samsung")) {

            } else {
                if (resultCode == RESULT_OK) {
                    NetworkUtils.showToast(context, context.getString(R.string.lbl_lock_wallpaper_success));
                } else {
                    NetworkUtils.showToast(context, context.getString(R.string.lbl_set_lock_wallpaper_failed));
                }
            }
        }
    }

    /**
     * Returns the activity itself, which meets the WallPaperCallback return type through the
     * interfaces it implements.
     */
    public WallPaperCallback getWallPaperCallback() {
        return this;
    }

    /**
     * Required by the listener registered in setupPagerAdapter; nothing needs to happen when the
     * progress animation ends.
     */
    @Override
    public void onFABProgressAnimationEnd() {
    }

}
