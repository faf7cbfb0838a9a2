/*
 * Shared constants: storage size labels and the settings menu entry types.
 */
package com.obralix.wallpaper.common;

public interface AppConstants {

    String[] sizeOptions = {"100MB", "200MB", "500MB", "1GB"};

    enum SettingType {
        SETTINGS, DOWNLOADS, RATE_US, GIFT_THIS_APP, SHARE, MORE_APP
    }
}
