/*
 * Both public methods get the saved language through getLocale, which returns null when none is
 * set or it is "default", so the context is then left as it is. wrap copies the current
 * configuration and returns a new context built from it, for a screen to attach as its base.
 * update changes the resources of the given context in place.
 */
package com.obralix.wallpaper.common;

import android.content.Context;
import android.content.res.Configuration;

import com.obralix.wallpaper.data.local.AppPreferences;

import java.util.Locale;

/**
 * Applies the language chosen in the settings ("default" keeps the device language).
 */
public class LocaleHelper {

    public static Context wrap(Context context) {
        Locale locale = getLocale(context);
        if (locale == null) return context;
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    public static void update(Context context) {
        Locale locale = getLocale(context);
        if (locale == null) return;
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    private static Locale getLocale(Context context) {
        String language = new AppPreferences(context).getLanguage();
        if (language == null || "default".equals(language)) return null;
        Locale locale = new Locale(language);
        // As a side effect, each call to wrap or update that finds a language also changes the
        // default Locale for the whole process.
        Locale.setDefault(locale);
        return locale;
    }
}
