/*
 * Wraps the default SharedPreferences with typed getters and setters for each setting. Each
 * accessor is bound to a fixed key and returns a default when the key is unset. Every setter
 * writes through an editor with apply(), which updates memory at once and writes to disk in the
 * background. If the constructor's lookup throws, prefs stays null, and only isAutoWallpaper
 * checks for that, returning false.
 */
package com.obralix.wallpaper.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {
    private SharedPreferences prefs;

    public AppPreferences(Context context) {
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * Stored under GLIDE_CACHE_SIZE; the getter falls back to 209715200 when no value has been
     * written.
     */
    public void setGlideCacheSize(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("GLIDE_CACHE_SIZE", value);
        editor.apply();
    }

    public int getGlideCacheSize() {
        return prefs.getInt("GLIDE_CACHE_SIZE", 209715200);
    }

    public String getLanguage() {
        return prefs.getString("language_key", "default");
    }

    public int getTimeFrequency() {
        return prefs.getInt("time_frequency", 1);
    }

    public boolean isAutoWallpaper() {
        if (prefs == null)
            return false;
        return prefs.getBoolean("auto_wallpaper", false);
    }

    public boolean isRandomWallpaper() {
        return prefs.getBoolean("random_wallpaper", false);
    }

    public void setMenuTrending(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("MENU_TRENDING", value);
        editor.apply();
    }

    /**
     * The default KEY_BEST is the same key ResponseCallback tests for when choosing the
     * best-wallpapers parsing path.
     */
    public String getMenuTrending() {
        return prefs.getString("MENU_TRENDING", "KEY_BEST");
    }

    public void setGridView(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("GRID_VIEW", value);
        editor.apply();
    }

    /**
     * Uses the same key, language_key, as getLanguage, which returns "default" until this is
     * called.
     */
    public void setLanguage(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("language_key", value);
        editor.apply();
    }

    public void setTimeFrequency(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("time_frequency", value);
        editor.apply();
    }

    public void setAutoWallpaper(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("auto_wallpaper", value);
        editor.apply();
    }

    public void setRandomWallpaper(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("random_wallpaper", value);
        editor.apply();
    }
}
