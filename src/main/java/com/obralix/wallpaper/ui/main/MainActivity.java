/*
 * Drives the main screen: a tabbed ViewPager of wallpaper pages behind a splash overlay, plus the
 * open-app, banner, promotion and exit-dialog ads and the back-press and upgrade prompts. onCreate
 * binds the views, builds the pager and tabs, creates the shared open-app interstitial, then
 * starts a countdown that ends the splash when that ad is loaded, absent, or the time runs out.
 * Banners and the promotion interstitial load two seconds later. Ad objects sit in static AdHolder
 * fields, and one open-app listener serves both the splash and exit paths, told apart by the
 * splashAdPending and exitAdPending flags. Favorite changes from the presenter or the event bus
 * are forwarded to the page fragments.
 */
package com.obralix.wallpaper.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.utils.Logger;
import com.utils.NetworkUtils;
import com.utils.PermissionUtils;
import com.utils.Preferences;
import com.aptiude.wall.paper.R;
import com.google.android.gms.ads.AdView;
import com.obralix.lib.AppRateHelper;
import com.obralix.wallpaper.AppConfig;
import com.obralix.wallpaper.common.AdHelper;
import com.obralix.wallpaper.common.AdHolder;
import com.obralix.wallpaper.common.AppPrefs;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.event.EventUpdateFavorite;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseActivity;
import com.obralix.wallpaper.ui.base.EventBase;
import com.obralix.wallpaper.ui.main.favorites.FavoriteFragment;
import com.obralix.wallpaper.ui.main.favorites.FavoriteView;
import com.obralix.wallpaper.ui.search.SearchActivity;
import com.umeng.analytics.dplus.WelActivity;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements MainView so MainPresenter can push favorite additions and removals, which are handed
 * on to the favorites page fragment.
 */
public class MainActivity extends BaseActivity implements MainView {

    @BindView(R.id.tabs_main)
    TabLayout tabLayoutMain;
    @BindView(R.id.view_pager_main)
    ViewPager viewPagerMain;
    @BindView(R.id.ll_ads_banner)
    LinearLayout llBannerAds;

    /**
     * Full-screen splash overlay; it is hidden once 500 ms of waiting have passed, or when
     * onSplashFinished runs.
     */
    @BindView(R.id.rl_splash)
    RelativeLayout rlSplash;
    @BindView(R.id.iv_search_main)
    ImageView ivSearchMain;
    /**
     * Loading overlay that stays visible until splash handling is done; onResume reads its
     * visibility to tell whether the splash is still running.
     */
    @BindView(R.id.progress_loading)
    FrameLayout mProgressLoading;
    /**
     * Promotion button, shown only through updatePromotionButton and hidden again in onResume for
     * pro builds or an unloaded ad.
     */
    @BindView(R.id.fr_promotion_ads)
    FrameLayout btnPromotionAds;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    private MainPagerAdapter pagerAdapter;

    /**
     * Kept in a field so onTick can cancel its own timer when it ends the splash early.
     */
    private CountDownTimer countDownTimer;
    private org.greenrobot.eventbus.EventBus eventBus;
    private MainPresenter presenter;
    private AdView adView;
    private Context context;
    /**
     * Drives the 100 ms polling of exitRunnable after the rate dialog has been shown.
     */
    private Handler handler = new Handler();
    /**
     * Counts consecutive main-banner failures; reset to 0 on success or after the third retry.
     */
    private int bannerRetryCount = 0;
    private int promoRetryCount = 0;
    /**
     * Set in onStop and cleared in onResume, so onSplashFinished does not show the open-app ad
     * while the activity is in the background.
     */
    private volatile boolean stopped = false;
    /**
     * Once an ad has been shown from onResume, later back presses skip the exit ad and go straight
     * to the dialog.
     */
    private volatile boolean resumeAdShown = false;
    /**
     * Tells the shared open-app listener whether the ad being closed was shown for the splash
     * (finish splash work) or for exit (show the exit dialog).
     */
    private volatile boolean splashAdPending = false;
    private volatile boolean exitAdPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WelActivity.a(this);
        // The layout must be set before ButterKnife.bind, or the bound views would be null.
        setContentView(R.layout.activity_main);
        context = this;
        eventBus = org.greenrobot.eventbus.EventBus.getDefault();
        eventBus.register(this);
        NetworkUtils.init(getApplicationContext());
        ButterKnife.bind(this);
        presenter = new MainPresenter();
        presenter.attachView(this);
        // The pager is set up before the tabs, because setupTabs adds custom views to the tabs
        // that setupWithViewPager creates.
        setupViewPager();
        setupTabs();
        // Creates or re-listens to the open-app interstitial before the splash timer starts, so
        // the timer's first tick can see whether an ad exists at all.
        loadInterstitialAd();

        startSplashTimer();
        // Banners, the exit ad and the promotion interstitial are delayed two seconds, after the
        // splash work has started.
        new Handler().postDelayed(this::onDelayedStart, 2000);

        if (AppConfig.hideSearchButton) {
            ivSearchMain.setVisibility(View.GONE);
        }
        // Favorites are wiped on every launch until FIRST_APP_INSTALL is cleared, which happens in
        // scheduleProVersionCheck or checkProVersionPrompt after the splash.
        if (Preferences.get(getContext(), "FIRST_APP_INSTALL", true)) {
            DataCacheHelper.removeAllFavorites(getContext());
        }
    }

    private void onDelayedStart() {
        loadAds();
    }

    /**
     * Runs exactly once per splash, either straight from onSplashFinished or from the open-app
     * listener after the splash ad closes.
     */
    private void initAfterSplash() {
        Logger.log("");
        scheduleProVersionCheck();

        if (!PermissionUtils.hasStoragePermission(context)) {
            PermissionUtils.requestStoragePermission(context);
        }
    }

    /**
     * All three loaders need a network; without one none is attempted, and adView stays unset for
     * the exit dialog.
     */
    public void loadAds() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadExitAd();
            loadBannerAds();
            loadPromotionInterstitial();
        }
    }

    /**
     * Does nothing when ads are disabled or offline, leaving AdHolder.openAppInterstitial as it
     * was; the splash then ends on its first tick if that field is null.
     */
    private void loadInterstitialAd() {
        if (AppConfig.ADS_ENABLED) {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                com.google.android.gms.ads.AdListener listener = new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        // Clearing the holder makes the splash timer treat the ad as absent and
                        // end at once.
                        AdHolder.openAppInterstitial = null;
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Both flags are checked independently, so a close after a splash show
                        // finishes the splash and a close after an exit show opens the exit
                        // dialog.
                        if (splashAdPending) {
                            splashAdPending = false;
                            mProgressLoading.setVisibility(View.GONE);
                            initAfterSplash();
                        }
                        if (exitAdPending) {
                            exitAdPending = false;
                            showExitDialog();
                        }
                    }
                };
                // The interstitial is shared through AdHolder; an existing one is reused and only
                // its listener is replaced, so callbacks reach this activity.
                if (AdHolder.openAppInterstitial == null) {
                    AdHolder.openAppInterstitial = AdHelper.createOpenAppInterstitial(getContext(), listener);
                } else {
                    AdHolder.openAppInterstitial.setAdListener(listener);
                }
            }
        }
    }

    /**
     * Loads the gift interstitial and keeps AdHelper.adState in step: IDLE on failure, LOADED when
     * ready, SHOWN after it closes.
     */
    private void loadPromotionInterstitial() {
        if (AppConfig.ADS_ENABLED) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                AdHelper.showGiftInterstitial(getContext(), new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        AdHelper.adState = AdHelper.STATE_IDLE;
                        updatePromotionButton();
                        // Retries at most three times in a row: with the count at 0, 1 and 2 it
                        // reloads, and the fourth failure resets the count to 0 and stops.
                        if (promoRetryCount < 3) {
                            promoRetryCount++;
                            loadPromotionInterstitial();
                        } else {
                            promoRetryCount = 0;
                        }

                        pagerAdapter.refreshSettings();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        promoRetryCount = 0;
                        AdHelper.adState = AdHelper.STATE_LOADED;
                        pagerAdapter.refreshSettings();
                        updatePromotionButton();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // A minute after the ad closes, a fresh load is started so the promotion
                        // button can return.
                        new Handler().postDelayed(() -> retryPromotionInterstitial(), 1000 * 60);
                        AdHelper.adState = AdHelper.STATE_SHOWN;
                        updatePromotionButton();
                    }

                    private void retryPromotionInterstitial() {
                        // Skips the reload if the activity's context has been cleared.
                        if (context == null) return;
                        if (AdHolder.giftInterstitial != null) {
                            AdHelper.adState = AdHelper.STATE_IDLE;
                        }
                        loadPromotionInterstitial();
                    }
                });
            }
        }
    }

    private void loadExitAd() {
        if (AppConfig.ADS_ENABLED) {
            // The medium banner built here is shown later inside the exit dialog; its visibility
            // follows the load result so the dialog has no empty ad slot.
            adView = AdHelper.createMediumDialogBanner(getApplicationContext(), new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    adView.setVisibility(View.GONE);
                    super.onAdFailedToLoad(i);
                }
            });
        }
    }

    private void loadBannerAds() {
        if (AppConfig.ADS_ENABLED) {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                // The main banner retries up to three times on failure with a new request, using
                // the same counter rules as the promotion interstitial.
                AdHolder.mainBanner = AdHelper.createBanner(context, new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        AdHolder.mainBanner.setVisibility(View.GONE);
                        if (bannerRetryCount < 3) {
                            bannerRetryCount++;
                            AdHolder.mainBanner.loadAd(AdHelper.buildAdRequest(context));
                        } else {
                            bannerRetryCount = 0;
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        bannerRetryCount = 0;
                        AdHolder.mainBanner.setVisibility(View.VISIBLE);
                    }
                });

                // Puts the main banner into this screen's banner container; onResume does the same
                // again.
                AdHelper.attachAdView(llBannerAds, AdHolder.mainBanner);

                // Each medium banner stays hidden until it loads, and the views that show them
                // read them from AdHolder.
                AdHolder.galleryBanner = AdHelper.createMediumBanner(context, new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        AdHolder.galleryBanner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        AdHolder.galleryBanner.setVisibility(View.VISIBLE);
                    }
                });
                AdHolder.detailBanner = AdHelper.createMediumBannerSecondary(context, new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        AdHolder.detailBanner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        AdHolder.detailBanner.setVisibility(View.VISIBLE);
                    }
                });

                AdHolder.mediumBanner = AdHelper.createMediumBannerFallback(context, new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        AdHolder.mediumBanner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        AdHolder.mediumBanner.setVisibility(View.VISIBLE);
                        // Only this banner is pushed into a page after loading, through the pager
                        // adapter's favorites hook.
                        pagerAdapter.attachFavoritesAd();
                    }
                });

                AdHolder.settingsBanner = AdHelper.createMediumBannerTertiary(context, new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        AdHolder.settingsBanner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        AdHolder.settingsBanner.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Shows the open-app ad only while the activity is in the foreground; splash work then waits
     * for the ad to close, otherwise it runs now. The splash overlay is hidden in both cases.
     */
    private void onSplashFinished() {
        if (!stopped && AdHolder.openAppInterstitial != null && AdHolder.openAppInterstitial.isLoaded()) {
            splashAdPending = true;
            AdHolder.openAppInterstitial.show();
        } else {
            initAfterSplash();
            mProgressLoading.setVisibility(View.GONE);
        }
        rlSplash.setVisibility(View.GONE);
    }

    private void startSplashTimer() {
        rlSplash.setVisibility(View.VISIBLE);
        mProgressLoading.setVisibility(View.VISIBLE);
        // Splash length is 500 ms when AppConfig.IS_PRO is set, otherwise 5500 ms (5 × 1000 + 500);
        // the timer ticks every 100 ms.
        final long totalTime = (AppConfig.IS_PRO ? 0 : 1000 * 5) + 500;
        countDownTimer = new CountDownTimer(totalTime, 100) {
            @Override
            public void onTick(long l) {
                // Keeps waiting only while an interstitial exists but is not loaded yet; if none
                // exists or it has loaded, the timer is cancelled and the splash ends on this
                // tick.
                if (AdHolder.openAppInterstitial != null &&
                        (AdHolder.openAppInterstitial == null || !AdHolder.openAppInterstitial.isLoaded())) {
                    // totalTime - l is the elapsed time; with totalTime 5500 and l 5000 it reaches
                    // 500, so the splash image is hidden while the loading overlay stays up.
                    if (totalTime - l >= 500) {
                        rlSplash.setVisibility(View.GONE);
                    }
                } else {
                    countDownTimer.cancel();
                    onSplashFinished();
                }
            }

            @Override
            public void onFinish() {
                // Reached only when the ad never loaded within the time, so onSplashFinished falls
                // through to initAfterSplash.
                onSplashFinished();
            }
        };
        countDownTimer.start();
    }

    private void setupViewPager() {
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPagerMain.setAdapter(pagerAdapter);
        // Keeps four pages on each side of the current one alive, so later pages such as index 4
        // stay created and can be found by getFragments.
        viewPagerMain.setOffscreenPageLimit(4);
        tabLayoutMain.setupWithViewPager(viewPagerMain);
        viewPagerMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Re-expands the app bar on every page change so a toolbar collapsed on the
                // previous page shows again.
                setAppBarExpanded(true);
                updatePromotionButton();
                // Pages 4 and 3 reload their content each time they are selected.
                if (i == 4) pagerAdapter.reloadGallery();
                if (i == 3) pagerAdapter.reloadDownloads();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Shows the button only on page 4 or later with the gift ad loaded; for example, on page 2 or
     * while adState is not LOADED a visible button is hidden. A button in any other state is left
     * unchanged.
     */
    private void updatePromotionButton() {
        if (AppConfig.ADS_ENABLED) {
            if (btnPromotionAds != null && AdHolder.giftInterstitial != null) {
                if (viewPagerMain.getCurrentItem() >= 4 && AdHelper.adState == AdHelper.STATE_LOADED &&
                        btnPromotionAds.getVisibility() == View.GONE) {
                    btnPromotionAds.setVisibility(View.VISIBLE);
                } else if ((viewPagerMain.getCurrentItem() < 4 || AdHelper.adState != AdHelper.STATE_LOADED) && btnPromotionAds.getVisibility() == View.VISIBLE) {
                    btnPromotionAds.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showExitAdOrDialog() {
        if (AppConfig.ADS_ENABLED) {
            // Uses the open-app ad as an exit ad only if it is loaded and none was shown from
            // onResume; the dialog follows in onAdClosed through exitAdPending.
            if (!resumeAdShown && AdHolder.openAppInterstitial != null && AdHolder.openAppInterstitial.isLoaded()) {
                exitAdPending = true;
                AdHolder.openAppInterstitial.show();
            } else {
                showExitDialog();
            }
        } else {
            showExitDialog();
        }
    }

    /**
     * Replaces each tab with a custom view holding an icon and a title; titles must have at least
     * as many entries as icons, and only the selected tab's title is shown.
     */
    private void setupTabs() {
        List<Integer> icons = ImageLoader.getTabIcons(context);
        List<String> titles = ImageLoader.getTabTitles(context);
        for (int i = 0; i < icons.size(); i++) {
            TabLayout.Tab tab = tabLayoutMain.getTabAt(i);
            ((ViewGroup) tabLayoutMain.getChildAt(0)).getChildAt(i).requestLayout();
            View v = LayoutInflater.from(this).inflate(R.layout.item_tab_main, null);
            TextView tvTitle = v.findViewById(R.id.tv_title);
            ImageView ivThumb = v.findViewById(R.id.iv_thumbnail);
            tvTitle.setText(titles.get(i));
            ivThumb.setImageResource(icons.get(i));
            if (tab != null)
                tab.setCustomView(v);
        }
        // The first tab's title is made visible by hand, because the listener added below does not
        // fire for the tab that is already selected.
        if (tabLayoutMain.getTabAt(0).isSelected()) {
            tabLayoutMain.getTabAt(0).getCustomView().findViewById(com.aptiude.wall.paper.R.id.tv_title).setVisibility(View.VISIBLE);
        }
        tabLayoutMain.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(com.aptiude.wall.paper.R.id.tv_title).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(com.aptiude.wall.paper.R.id.tv_title).setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Giving the loading overlay a click handler makes it clickable, so taps on it are consumed
     * and do not reach the views underneath.
     */
    @OnClick(R.id.progress_loading)
    void fakeClickProgress() {

    }

    @OnClick(R.id.fr_promotion_ads)
    void showPromotionAds() {
        if (AdHolder.giftInterstitial != null && AdHolder.giftInterstitial.isLoaded()) {
            AdHolder.giftInterstitial.show();
            // Marking the ad as SHOWN makes updatePromotionButton hide the button and lets the
            // settings page refresh.
            AdHelper.adState = AdHelper.STATE_SHOWN;
            pagerAdapter.refreshSettings();
        }
    }

    @OnClick(R.id.iv_search_main)
    void searchWallPaper() {
        startActivity(new Intent(this, SearchActivity.class));
    }

    @Override
    public void onBackPressed() {
        // If the rate dialog is shown, exit waits for it through exitRunnable; otherwise the saved
        // never-show choice decides between finishing at once and the exit ad or dialog.
        if (!AppRateHelper.showRateDialog(this, 1, "feedback@wallpaper.example", getString(R.string.app_name))) {
            if (!getSharedPreferences("EXIT_APP_PREF", Context.MODE_PRIVATE).getBoolean("EXIT_APP_SEL", false)) {
                showExitAdOrDialog();
            } else {
                // The shared interstitial is dropped on these exit paths so a later MainActivity
                // creates a new one.
                AdHolder.openAppInterstitial = null;
                finish();
            }
        } else {
            AdHolder.openAppInterstitial = null;
            finishWithDelay();
        }
    }

    private void finishWithDelay() {
        handler.postDelayed(exitRunnable, 100);
    }

    private void showExitDialog() {
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(com.aptiude.wall.paper.R.string.msg_exit_app);
        View view = getLayoutInflater().inflate(com.aptiude.wall.paper.R.layout.dialog_exit_app, null);
        RelativeLayout mAdsContainer = view.findViewById(R.id.ll_ads_container_exit);
        try {
            // An AdView can have only one parent, so it is removed from the previous dialog before
            // being added again.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeAllViews();
            }
            // adView is still null if loadExitAd never ran; the exception is caught so the dialog
            // still appears without an ad.
            if (AppConfig.ADS_ENABLED) {
                mAdsContainer.addView(adView);
            }
        } catch (Exception ignore) {
        }
        ((CheckBox) view.findViewById(com.aptiude.wall.paper.R.id.cb_never_show_again)).setOnCheckedChangeListener((compoundButton, checked) -> saveNeverShowExit(compoundButton, checked));
        builder.setView(view);
        builder.setPositiveButton(R.string.lbl_yes, this::exitAppNow);
        builder.setNegativeButton(com.aptiude.wall.paper.R.string.lbl_no, (dialogInterface, i) -> cancelDialog(dialogInterface, i));
        builder.show();
    }

    /**
     * Stores the checkbox state under EXIT_APP_SEL, which onBackPressed reads to skip the exit
     * prompt and finish directly.
     */
    private void saveNeverShowExit(CompoundButton compoundButton, boolean checked) {
        SharedPreferences settings = getSharedPreferences("EXIT_APP_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("EXIT_APP_SEL", checked);
        editor.apply();
    }

    private void exitAppNow(DialogInterface dialog, int which) {
        // Finishing is delayed 200 ms, with the dialog dismissed first.
        new Handler().postDelayed(this::finish, 200);
        dialog.cancel();
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Polls every 100 ms until AppRateHelper reports it has finished, then resets that flag and
     * closes the activity.
     */
    private Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            if (AppRateHelper.isFinished()) {
                handler.removeCallbacks(exitRunnable);
                exitRunnable = null;
                handler = null;
                AppRateHelper.setFinished(false);
                finish();
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
        // Puts the shared main banner back into this screen's container, since the same AdView
        // object in AdHolder may have been moved while away.
        AdHelper.attachAdView(llBannerAds, AdHolder.mainBanner);
        if (AppConfig.IS_PRO) {
            btnPromotionAds.setVisibility(View.GONE);
        }
        if (btnPromotionAds.getVisibility() == View.VISIBLE && !AdHolder.giftInterstitial.isLoaded()) {
            btnPromotionAds.setVisibility(View.GONE);
        }
        // The loading overlay is hidden only after the splash, so this resume ad never overlaps
        // the splash ad.
        if (mProgressLoading.getVisibility() != View.VISIBLE && AdHolder.openAppInterstitial != null &&
                AdHolder.openAppInterstitial.isLoaded()) {
            AdHolder.openAppInterstitial.show();
            resumeAdShown = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * In pro builds the prompt is skipped and FIRST_APP_INSTALL is still cleared, so favorites are
     * no longer wiped at launch.
     */
    private void scheduleProVersionCheck() {
        if (AppConfig.IS_PRO) {
            //Is Pro version, need not show prompt
            Preferences.put(getContext(), "FIRST_APP_INSTALL", false);
            return;
        }
        MainActivity activity = this;
        new Handler().postDelayed(() -> activity.checkProVersionPrompt(), 1000);
    }

    /**
     * Counts launches in GET_PRO_APP_VERSION and prompts on the third and every fifth; from stored
     * 2 the count is 3 and the prompt shows, and from stored 4 the count is 5. No prompt shows
     * while FIRST_APP_INSTALL is still true, and the counter is saved as count at the end.
     */
    private void checkProVersionPrompt() {
        if (!Preferences.get(getContext(), "GET_PRO_APP_VERSION_DISABLE", false)) {
            //if not disabled
            int count = Preferences.get(getContext(), "GET_PRO_APP_VERSION", 0) + 1;
            if (count > 0 && (count == 3 || count % 5 == 0))
                if (!Preferences.get(getContext(), "FIRST_APP_INSTALL", true)) {
                    if (count == 3) {
                        Preferences.put(getContext(), "GET_PRO_APP_VERSION", 5);
                    }
                    showProVersionDialog();
                }
            if (Preferences.get(getContext(), "FIRST_APP_INSTALL", true)) {
                Preferences.put(getContext(), "GET_PRO_APP_VERSION", 1);
            }
            Preferences.put(getContext(), "FIRST_APP_INSTALL", false);
            Preferences.put(getContext(), "GET_PRO_APP_VERSION", count);
        }
    }

    public void showProVersionDialog() {
        com.afollestad.materialdialogs.MaterialDialog.Builder dialogBuilder = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(com.aptiude.wall.paper.R.string.lbl_get_pro_version_title)
                .neutralText(getString(com.aptiude.wall.paper.R.string.lbl_later))
                .positiveText(getString(com.aptiude.wall.paper.R.string.lbl_ok_pro))
                .onPositive(this::disableProPromptAndOpen)
                .negativeText(getString(com.aptiude.wall.paper.R.string.lbl_no_thanks))
                .onNegative(this::disableProPrompt);
        // Later has no handler, so the launch counter keeps running and the prompt comes back; OK
        // and No thanks both turn it off for good.
        dialogBuilder.content(com.aptiude.wall.paper.R.string.lbl_get_full_version);
        try {
            dialogBuilder.show();//show dialog
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OK turns off future prompts before opening the pro version.
     */
    private void disableProPromptAndOpen(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        Preferences.put(getContext(), "GET_PRO_APP_VERSION_DISABLE", true);

        AppPrefs.openProVersion(getContext());
    }

    private void disableProPrompt(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        Preferences.put(getContext(), "GET_PRO_APP_VERSION_DISABLE", true);
    }

    @Override
    protected void onDestroy() {
        // Pairs with onCreate: the presenter is detached and the bus unregistered so no callbacks
        // reach a destroyed activity.
        presenter.detachView();
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionUtils.REQUEST_STORAGE) {
            if (grantResults.length > 0) {
                int grantResult = grantResults[0];
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showFavoriteAdded(WallPaper wallPaper) {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        for (Fragment fragment : list) {
            if (fragment instanceof FavoriteFragment) {
                ((FavoriteView) fragment).showFavoriteAdded(wallPaper);
                break;
            }
        }
    }

    @Override
    public void showFavoriteRemoved(WallPaper wallPaper) {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        for (Fragment fragment : list) {
            if (fragment instanceof FavoriteFragment) {
                ((FavoriteView) fragment).showFavoriteRemoved(wallPaper);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBase eventBase) {
        if (eventBase.getEventName().equals("update_favorite")) {
            EventUpdateFavorite eventUpdateFavorite = (EventUpdateFavorite) eventBase;
            WallPaper wallPaper = eventUpdateFavorite.getWallPaper();
            List<Fragment> list = getSupportFragmentManager().getFragments();
            // Unlike the presenter callbacks, every fragment implementing MainWallPaperListener is
            // told, with no early break.
            for (Fragment fragment : list) {
                if (fragment instanceof MainWallPaperListener) {
                    ((MainWallPaperListener) fragment).onFavoriteUpdated(wallPaper);
                }
            }
        }
    }

    public void setAppBarExpanded(boolean toExpand) {
        appBarLayout.setExpanded(toExpand);
    }
}
