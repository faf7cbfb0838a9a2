/*
 * Builds and places the app's AdMob banners and interstitials, and keeps a small static state
 * machine for the gift interstitial. Creators read ad unit ids from string resources, swap in the
 * test unit when USE_TEST_ADS is set, and start loading through buildAdRequest. Most return null
 * when ads are disabled or the context is null. showGiftInterstitial stores its ad in
 * AdHolder.giftInterstitial, and its default listener moves adState between IDLE, LOADING, LOADED
 * and SHOWN; loadInterstitial checks that state before reloading.
 */
package com.obralix.wallpaper.common;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.aptiude.wall.paper.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.obralix.wallpaper.AppConfig;
import com.utils.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class AdHelper {
    public static int STATE_IDLE = 0;
    public static int STATE_LOADED = 1;
    public static int STATE_LOADING = 2;
    public static int STATE_SHOWN = 3;
    /**
     * Consecutive load failures of the gift interstitial. Because the field is static, every
     * default listener shares it.
     */
    public static int failedLoadCount = 0;
    static List<NativeContentAdView> nativeAds = new ArrayList<>();
    /**
     * State of AdHolder.giftInterstitial; loadInterstitial starts a load only from STATE_IDLE.
     */
    public static int adState = STATE_IDLE;
    private static int retryCount;
    private static int requestCount;

    public static AdRequest buildAdRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (AppConfig.USE_TEST_ADS) {
            // When test ads are on, registers this device as a test device by its hashed id.
            builder.addTestDevice(getHashedDeviceId(context));
        }
        return builder.build();
    }

    public static void attachAdView(final ViewGroup frAdView, AdView bannerView) {
        try {
            if (bannerView != null && AppConfig.ADS_ENABLED) {
                // A view can have only one parent, so the banner is detached from any other
                // container first. The old parent loses all of its children, not just the banner.
                // If the banner already sits in frAdView, nothing changes.
                if (bannerView.getParent() != null) {
                    if (bannerView.getParent() == frAdView) return;
                    ((ViewGroup) bannerView.getParent()).removeAllViews();
                }
                frAdView.setVisibility(View.VISIBLE);
                frAdView.removeAllViews();
                frAdView.addView(bannerView);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void attachAdViewOrHide(final ViewGroup frAdView, AdView bannerView) {
        try {
            if (bannerView != null && AppConfig.ADS_ENABLED) {
                if (bannerView.getParent() != null) {
                    if (frAdView == bannerView.getParent()) return;
                    ((ViewGroup) bannerView.getParent()).removeAllViews();
                }
                frAdView.setVisibility(View.VISIBLE);
                frAdView.removeAllViews();
                frAdView.addView(bannerView);
            } else {
                // With no banner, or with ads turned off, the container is removed from layout
                // rather than left empty.
                frAdView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static AdView createBanner(Context context, AdListener listener) {
        if (context == null || !AppConfig.ADS_ENABLED) return null;
        String bannerId = context.getResources().getString(R.string.ad_banner);
        if (AppConfig.USE_TEST_ADS) bannerId = context.getString(R.string.banner_test_id);
        AdView bannerView = new AdView(context);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId(bannerId);
        // Loading starts before the listener is attached, and the view comes back GONE, so it
        // stays hidden until the caller shows it.
        bannerView.loadAd(buildAdRequest(context));
        bannerView.setAdListener(listener);
        bannerView.setVisibility(View.GONE);
        return bannerView;
    }

    /**
     * Same as createBanner but sized as a medium rectangle and left visible. The Fallback,
     * Secondary and Tertiary variants below build an identical view from the same resource id.
     */
    public static AdView createMediumBanner(Context context, AdListener listener) {
        if (context != null && AppConfig.ADS_ENABLED) {
            String bannerId = context.getResources().getString(R.string.ad_banner_medium_screen);
            if (AppConfig.USE_TEST_ADS) bannerId = context.getString(R.string.banner_test_id);
            AdView bannerView = new AdView(context);
            bannerView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerView.setAdUnitId(bannerId);
            bannerView.loadAd(buildAdRequest(context));
            bannerView.setAdListener(listener);
            return bannerView;
        } else return null;
    }

    public static AdView createMediumBannerFallback(Context context, AdListener listener) {
        if (context != null && AppConfig.ADS_ENABLED) {
            String bannerId = context.getResources().getString(R.string.ad_banner_medium_screen);
            if (AppConfig.USE_TEST_ADS) bannerId = context.getString(R.string.banner_test_id);
            AdView bannerView = new AdView(context);
            bannerView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerView.setAdUnitId(bannerId);
            bannerView.loadAd(buildAdRequest(context));
            bannerView.setAdListener(listener);
            return bannerView;
        } else return null;
    }

    public static AdView createMediumBannerSecondary(Context context, AdListener listener) {
        if (context != null && AppConfig.ADS_ENABLED) {
            String bannerId = context.getResources().getString(R.string.ad_banner_medium_screen);
            if (AppConfig.USE_TEST_ADS) bannerId = context.getString(R.string.banner_test_id);
            AdView bannerView = new AdView(context);
            bannerView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerView.setAdUnitId(bannerId);
            bannerView.loadAd(buildAdRequest(context));
            bannerView.setAdListener(listener);
            return bannerView;
        } else return null;
    }

    public static AdView createMediumBannerTertiary(Context context, AdListener listener) {
        if (context != null && AppConfig.ADS_ENABLED) {
            String bannerId = context.getResources().getString(R.string.ad_banner_medium_screen);
            if (AppConfig.USE_TEST_ADS) bannerId = context.getString(R.string.banner_test_id);
            AdView bannerView = new AdView(context);
            bannerView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerView.setAdUnitId(bannerId);
            bannerView.loadAd(buildAdRequest(context));
            bannerView.setAdListener(listener);
            return bannerView;
        } else return null;
    }

    public static AdView createMediumDialogBanner(Context context, AdListener listener) {
        // Unlike the other creators, this does not check for a null context or ADS_ENABLED; a null
        // context throws here.
        String adUnitId = context.getString(R.string.ad_banner_medium_dialog);
        if (AppConfig.USE_TEST_ADS) adUnitId = context.getString(R.string.banner_test_id);
        return createBannerWithUnitId(context, adUnitId, listener);
    }

    public static AdView createBannerWithUnitId(Context context, String unitId, AdListener listener) {
        AdView bannerView = new AdView(context);
        bannerView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        bannerView.setAdUnitId(unitId);
        // The listener is attached before loadAd, and the view starts GONE. A null listener leaves
        // the view's default.
        if (listener != null) bannerView.setAdListener(listener);
        bannerView.setVisibility(View.GONE);
        bannerView.loadAd(buildAdRequest(context));
        return bannerView;
    }

    public static void showGiftInterstitial(Context context, AdListener listener) {
        if (context == null || !AppConfig.ADS_ENABLED) return;
        String adUnitId = context.getResources().getString(R.string.ad_interstitial_gift);
        if (AppConfig.USE_TEST_ADS) adUnitId = context.getString(R.string.interstitial_test_id);
        // Each call builds a new interstitial and replaces AdHolder.giftInterstitial, so
        // loadInterstitial reloads only the latest one.
        InterstitialAd mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(adUnitId);
        mInterstitialAd.loadAd(buildAdRequest(context));
        // With a caller-supplied listener, nothing here moves adState back to IDLE, so
        // loadInterstitial does nothing for that ad.
        adState = STATE_LOADING;
        if (listener != null) mInterstitialAd.setAdListener(listener);
        else mInterstitialAd.setAdListener(new AdListener() {
            // Reloads only while a gift ad is still held. Setting IDLE first lets loadInterstitial
            // pass its state check.
            private void reloadAd() {
                if (AdHolder.giftInterstitial != null) {
                    adState = STATE_IDLE;
                    loadInterstitial();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The reload waits 60 s (1000 * 60 ms). Until then adState stays SHOWN, which
                // keeps other loadInterstitial calls from loading.
                new Handler().postDelayed(() -> reloadAd(), 1000 * 60);
                adState = STATE_SHOWN;
            }

            // Sets IDLE before retrying so loadInterstitial accepts the call. The counter is
            // static: failures 1 and 2 retry, the third stops. It is reset to zero only in onAdLoaded().
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adState = STATE_IDLE;
                super.onAdFailedToLoad(errorCode);
                failedLoadCount++;
                if (failedLoadCount < 3) loadInterstitial();
            }

            @Override
            public void onAdLoaded() {
                adState = STATE_LOADED;
                super.onAdLoaded();
                // A successful load resets the failure counter, so the next run of failures again
                // gets two retries.
                failedLoadCount = 0;
            }
        });
        AdHolder.giftInterstitial = mInterstitialAd;
    }

    public static void loadInterstitial() {
        // The state check prevents a second load while one is pending or an ad is loaded or shown.
        // This request skips buildAdRequest, so no test device is added.
        if (AdHolder.giftInterstitial != null && adState == STATE_IDLE) {
            Log.v("AdLog", "load Ads");
            adState = STATE_LOADING;
            AdHolder.giftInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    public static InterstitialAd createOpenAppInterstitial(Context context, AdListener listener) {
        if (context == null || !AppConfig.ADS_ENABLED) return null;
        Logger.log("");
        String adUnitId = context.getResources().getString(R.string.ad_interstitial_open_app);
        if (AppConfig.USE_TEST_ADS) adUnitId = context.getString(R.string.interstitial_test_id);
        InterstitialAd mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(adUnitId);
        // The caller keeps the returned ad; nothing here stores it or tracks its state.
        if (listener != null) mInterstitialAd.setAdListener(listener);
        mInterstitialAd.loadAd(AdHelper.buildAdRequest(context));
        return mInterstitialAd;
    }

    public static String getHashedDeviceId(Context context) {
        try {
            // MD5 of ANDROID_ID as 32 uppercase hex digits. Each byte is masked with 0xFF to make
            // it unsigned and padded to two digits: byte -1 gives 255, "ff", and byte 10 gives
            // "a", padded to "0a".
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(deviceId.getBytes());
            byte[] digest = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (byte aDigest : digest) {
                String hex = Integer.toHexString(0xFF & aDigest);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                hexString.append(hex);
            }
            return hexString.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
