/*
 * The screen turns the stored language and cache size into indexes into two pairs of parallel
 * arrays and shows the matching labels. Each row opens a single-choice dialog set to that index. A
 * pick stores the code or byte count at the same position, then refreshes the screen. The language
 * codes and names resources must keep the same length and order, and so must cacheSizes and
 * AppConstants.sizeOptions, because one index reads both.
 */
package com.obralix.wallpaper.ui.details.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.common.AppConstants;
import com.obralix.wallpaper.common.LocaleHelper;
import com.obralix.wallpaper.data.DataManager;
import com.obralix.wallpaper.data.local.AppPreferences;
import com.obralix.wallpaper.ui.base.BaseActivity;
import com.obralix.wallpaper.ui.details.auto_change.AutoChangeActivity;

import java.util.Arrays;

/**
 * The settings screen of the Settings tile: the app language, the size of Glide's disk cache, and
 * the way to the auto-change screen.
 */
public class SettingDetailsActivity extends BaseActivity {
    /**
     * Bytes for each label of AppConstants.sizeOptions, in the same order.
     */
    private static final int[] cacheSizes = {100 * 1024 * 1024, 200 * 1024 * 1024, 500 * 1024 * 1024,
            1024 * 1024 * 1024};

    private AppPreferences preferences;
    private String[] languageCodes;
    private TextView tvLanguage;
    private TextView tvCacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_details);
        preferences = DataManager.getInstance().getPreferences();
        // These codes line up with the language_names entries one to one; a code's position is the
        // index of its label.
        languageCodes = getResources().getStringArray(R.array.language_codes);

        Toolbar toolbar = findViewById(R.id.toolbar_setting_details);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        tvLanguage = findViewById(R.id.tv_language);
        tvCacheSize = findViewById(R.id.tv_cache_size);
        findViewById(R.id.rl_language).setOnClickListener(v -> chooseLanguage());
        findViewById(R.id.rl_cache_size).setOnClickListener(v -> chooseCacheSize());
        findViewById(R.id.rl_auto_change).setOnClickListener(v -> openActivity(AutoChangeActivity.class));
        showSettings();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void showSettings() {
        // getLanguageIndex always gives a valid index here, so this lookup stays in range even
        // when no language is stored.
        tvLanguage.setText(getResources().getStringArray(R.array.language_names)[getLanguageIndex()]);
        tvCacheSize.setText(AppConstants.sizeOptions[getCacheSizeIndex()]);
    }

    private int getLanguageIndex() {
        // indexOf returns -1 for an unset or unknown code, and max turns that into 0, the first
        // entry.
        return Math.max(0, Arrays.asList(languageCodes).indexOf(preferences.getLanguage()));
    }

    private int getCacheSizeIndex() {
        // The match is an exact byte count, so 500 * 1024 * 1024 stored gives index 2. The largest
        // option, 1024 * 1024 * 1024, still fits in an int.
        for (int i = 0; i < cacheSizes.length; i++) {
            if (cacheSizes[i] == preferences.getGlideCacheSize()) return i;
        }
        // A stored size that matches no option shows index 1 (200 * 1024 * 1024 bytes) and is also
        // preselected in the dialog.
        return 1;
    }

    /**
     * The new language is applied to the app and this screen is rebuilt in it.
     */
    public void chooseLanguage() {
        new MaterialDialog.Builder(this)
                .title(R.string.lbl_language).items(R.array.language_names)
                .itemsCallbackSingleChoice(getLanguageIndex(), (dialog, itemView, position, text) -> {
                    // The code, not the shown name, is stored, at the same position as the picked
                    // label.
                    preferences.setLanguage(languageCodes[position]);
                    // The application context is switched too, because wrap covers only the
                    // contexts that screens attach.
                    LocaleHelper.update(getApplicationContext());
                    // Rebuilding the screen runs attachBaseContext again, so its texts load in the
                    // new language.
                    recreate();
                    return true;
                }).show();
    }

    /**
     * Glide reads the size when it starts, so a new size counts from the next start of the app.
     */
    public void chooseCacheSize() {
        new MaterialDialog.Builder(this)
                .title(R.string.lbl_cache_size).items(AppConstants.sizeOptions)
                .itemsCallbackSingleChoice(getCacheSizeIndex(), (dialog, itemView, position, text) -> {
                    // The size is stored in bytes, and showSettings maps it back to its label
                    // through getCacheSizeIndex.
                    preferences.setGlideCacheSize(cacheSizes[position]);
                    showSettings();
                    return true;
                }).show();
    }
}
