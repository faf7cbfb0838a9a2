package com.obralix.wallpaper.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.WallpaperApiServer;

/**
 * Starts the stand-in API server once and points the app's URL settings at it; call start() from
 * a @BeforeClass method, which runs before Robolectric creates the application.
 */
public final class TestServer {
    public static WallpaperApiServer server;

    /**
     * Synchronized so two callers cannot create two servers.
     */
    public static synchronized WallpaperApiServer start() throws IOException {
        // One server per class loader; later calls reuse it.
        if (server == null) {
            server = new WallpaperApiServer(0);
        }
        // Each Robolectric sandbox (one per SDK and graphics mode) has its own server: the app
        // created next must talk to the one this sandbox's tests control.
        System.setProperty("wallpaper.api.url", server.baseUrl());
        System.setProperty("wallpaper.moreapp.url", server.baseUrl());
        // Each start() restores normal replies, so a setFailure lasts only until the next start().
        server.setFailure(0);
        server.setUnreadable(false);
        return server;
    }

    /**
     * Runs the main looper until the condition holds (network replies arrive on other threads).
     */
    public static void await(BooleanSupplier condition) {
        // Waiting stops after 20 s.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // idle runs callbacks the network threads posted, and the 10 ms sleep gives them time
            // to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs work the last answer queued after the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
