// Stand-in for the analytics SDK's per-screen hook under com.umeng.analytics.dplus (not served here;
// analytics is not rebuilt): does nothing.
package com.umeng.analytics.dplus;

import android.content.Context;

public class WelActivity {
    public static void a(Context context) {
    }
}
