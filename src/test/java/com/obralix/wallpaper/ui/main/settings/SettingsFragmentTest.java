/*
 * Robolectric tests for the settings page. They first register an app that accepts plain-text
 * shares so the share row has a target. Then they tap each of the five rows in turn and check what
 * each one starts against the expected list.
 */
package com.obralix.wallpaper.ui.main.settings;

import static com.obralix.wallpaper.ui.main.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.testing.TestServer;
import com.obralix.wallpaper.ui.details.settings.SettingDetailsActivity;
import com.obralix.wallpaper.ui.main.MainActivity;
import com.obralix.wallpaper.ui.main.MainActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Page 5 of the main screen: one row per setting, no gift row while its ad has not loaded. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void eachRowOpensItsPage() {
        // A single fake activity that handles ACTION_SEND with text/plain, so the share row has a
        // target to offer.
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.android.Composer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
        MainActivity activity = MainActivityTest.start();
        ((ViewPager) activity.findViewById(R.id.view_pager_main)).setCurrentItem(5);
        idle(100);
        RecyclerView rows = activity.findViewById(R.id.rv_settings);
        ShadowActivity shadow = shadowOf(activity);
        // Empties the queue of started intents so that each row's intent is read on its own.
        while (shadow.getNextStartedActivity() != null) {
            // the storage request of the start
        }
        // One expected value per row, in adapter order. A row is identified by a class name, a
        // market URL, or the chooser action.
        String[] expected = {SettingDetailsActivity.class.getName(), "market://details?id=com.sample.wall.paper.pro",
                "market://details?id=com.aptiude.wall.paper", Intent.ACTION_CHOOSER, "market://developer?id=Studio+YOUR_APP_ID"};
        assertEquals(expected.length, rows.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            // Scrolling and idling make sure the row at i is bound before it is tapped.
            rows.scrollToPosition(i);
            idle(100);
            android.view.View row = rows.findViewHolderForAdapterPosition(i).itemView;
            row.findViewById(R.id.ll_setting_item).performClick();
            Intent[] next = new Intent[1];
            // The one-element array carries the result out of the lambda, since locals captured by
            // it must be effectively final.
            TestServer.await(() -> (next[0] = shadow.getNextStartedActivity()) != null);
            // Uses the component if set, else the data URL, else the action; the chooser intent
            // matches only by its action.
            String opened = next[0].getComponent() != null ? next[0].getComponent().getClassName()
                    : next[0].getData() != null ? next[0].getDataString() : next[0].getAction();
            // The row's own name is the failure message, so a mismatch says which row opened the
            // wrong thing.
            assertEquals(((TextView) row.findViewById(R.id.tv_setting_name)).getText().toString(), expected[i], opened);
        }
    }
}
