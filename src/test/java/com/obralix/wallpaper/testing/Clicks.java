package com.obralix.wallpaper.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/**
 * A user's tap on a view bound by ButterKnife. Its listeners drop every click until the main
 * looper has run once after the last one (a static flag, which a test that ends right after a click
 * leaves down), so the flag is raised first, as the time between two taps would.
 */
public final class Clicks {

    public static void click(View view) {
        try {
            // The field is private and static, hence reflection with a null receiver. A
            // ButterKnife without it fails here.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // Idling runs the reset the listener posts and anything the click queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
