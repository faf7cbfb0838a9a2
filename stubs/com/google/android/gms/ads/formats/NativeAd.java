// Stand-in for play-services-ads (an ad service, not served here): the base of native ads and their
// images; no native ad is ever loaded.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
