// Stand-in for play-services-ads (an ad service, not served here): the frame a native content ad
// would be shown in; it stays empty.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {
    public NativeContentAdView(Context context) {
        super(context);
    }
}
