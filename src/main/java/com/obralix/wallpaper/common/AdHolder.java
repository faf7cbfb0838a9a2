package com.obralix.wallpaper.common;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Process-wide static slots for ad views and interstitials, plus two counters. AdHelper stores the
 * gift interstitial here and reads it back when reloading.
 */
public class AdHolder {
    public static AdView mainBanner;

    public static AdView mediumBanner;

    public static AdView dialogBanner;

    public static AdView galleryBanner;

    public static AdView detailBanner;

    public static AdView settingsBanner;

    public static InterstitialAd giftInterstitial;

    public static InterstitialAd openAppInterstitial;

    public static int interstitialLoadCount;

    public static int adShowCount;
}
