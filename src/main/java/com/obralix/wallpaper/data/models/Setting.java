/*
 * Plain holder pairing a display title, a setting type and an int icon value, all set once by the
 * constructor.
 */
package com.obralix.wallpaper.data.models;

import com.obralix.wallpaper.common.AppConstants;

public class Setting {
    public String title = "";
    public AppConstants.SettingType setting;
    public int icon;

    public Setting(String title, AppConstants.SettingType setting, int icon) {
        this.title = title;
        this.setting = setting;
        this.icon = icon;
    }
}
