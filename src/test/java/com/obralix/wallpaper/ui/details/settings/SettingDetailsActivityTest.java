/*
 * Robolectric tests for the settings-details screen. They check that the first row of the Settings
 * tab starts the screen, and they drive its language, cache-size and auto-change rows through
 * clicks and the list dialogs those rows open. A plain Host activity embeds SettingsFragment so
 * the tab can be tested without MainActivity. The choose helper taps a row and then an item of the
 * MaterialDialog it shows. Results are read back from DataManager preferences, the app
 * configuration, the screen's text views and the next started intent.
 */
package com.obralix.wallpaper.ui.details.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.data.DataManager;
import com.obralix.wallpaper.testing.Screens;
import com.obralix.wallpaper.ui.base.BaseActivity;
import com.obralix.wallpaper.ui.details.auto_change.AutoChangeActivity;
import com.obralix.wallpaper.ui.main.settings.SettingsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingDetailsActivityTest {

    /** A plain screen holding the Settings tab, as MainActivity's pager does. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate and before any view is inflated, so the
            // fragment's layout can resolve AppTheme attributes.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout pager = new FrameLayout(this);
            pager.setId(View.generateViewId());
            setContentView(pager);
            // commitNow attaches the fragment synchronously, so rv_settings exists and has rows
            // when setupActivity returns.
            getSupportFragmentManager().beginTransaction().add(pager.getId(), SettingsFragment.newInstance()).commitNow();
        }
    }

    /**
     * JUnit creates a new instance for each test, so this field holds the default locale as it
     * stood before that test. restoreLocale puts it back, so a change to the default locale in one
     * test cannot carry into the next.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void theSettingsRowOpensTheDetailsScreen() throws Exception {
        Host host = Robolectric.setupActivity(Host.class);
        RecyclerView rows = host.findViewById(R.id.rv_settings);
        assertEquals("Settings", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_setting_name)).getText().toString());
        Screens.capture(host, "settings_tab");

        rows.getChildAt(0).performClick();

        // Robolectric only records the intent rather than launching it. Building the details
        // screen from that intent keeps whatever extras the tab put in.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingDetailsActivity.class.getName(), started.getComponent().getClassName());
        SettingDetailsActivity details = Robolectric.buildActivity(SettingDetailsActivity.class, started).setup().get();
        List<String> texts = Screens.capture(details, "setting_details");
        assertTrue(texts.containsAll(java.util.Arrays.asList("Language", "Phone language", "Image cache size", "200MB", "Auto change wallpaper")));
    }

    @Test
    public void aChosenLanguageIsStoredAndApplied() {
        SettingDetailsActivity details = Robolectric.setupActivity(SettingDetailsActivity.class);

        choose(details, R.id.rl_language, 2); // Français

        assertEquals("fr", DataManager.getInstance().getPreferences().getLanguage());
        assertEquals("fr", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void aChosenCacheSizeIsStoredInBytes() {
        SettingDetailsActivity details = Robolectric.setupActivity(SettingDetailsActivity.class);

        choose(details, R.id.rl_cache_size, 2); // 500MB

        // 500 * 1024 * 1024 = 524,288,000 bytes, which still fits in an int; the label shows the
        // same value as "500MB".
        assertEquals(500 * 1024 * 1024, DataManager.getInstance().getPreferences().getGlideCacheSize());
        assertEquals("500MB", ((TextView) details.findViewById(R.id.tv_cache_size)).getText().toString());
    }

    @Test
    public void theAutoChangeRowOpensTheAutoChangeScreen() {
        SettingDetailsActivity details = Robolectric.setupActivity(SettingDetailsActivity.class);

        details.findViewById(R.id.rl_auto_change).performClick();

        assertEquals(AutoChangeActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    private static void choose(SettingDetailsActivity details, int row, int position) {
        details.findViewById(row).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Idling the main looper after the row click lets the dialog's list lay out, so
        // getChildAt(position) finds a row. The second idle runs any work the item click posts
        // before the caller reads the results.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getRecyclerView().getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
