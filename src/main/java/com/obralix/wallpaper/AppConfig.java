package com.obralix.wallpaper;

/**
 * Build switches for edition, ads, test ad units and two more toggles. Each is parsed with
 * Boolean.parseBoolean, which is true only for "true" in any case, so none is a compile-time
 * constant.
 */
public final class AppConfig {
    public static final boolean IS_LITE = Boolean.parseBoolean("false");

    public static final boolean IS_PRO = Boolean.parseBoolean("true");

    public static final boolean ADS_ENABLED = Boolean.parseBoolean("true");

    public static final boolean USE_TEST_ADS = Boolean.parseBoolean("false");

    public static final boolean dualRequest = Boolean.parseBoolean("false");

    public static final boolean hideSearchButton = Boolean.parseBoolean("false");
}
