/*
 * Robolectric tests for the main screen's categories page. The test server supplies five
 * categories. The first test checks row text and the intent a tap starts, then shows that the
 * categories are kept and shown again while the server fails. The second test drives the failure
 * panel, a refresh with nothing cached, and the retry. The categories helper switches pages and
 * waits until the list is both filled and laid out.
 */
package com.obralix.wallpaper.ui.main.category;

import static com.obralix.wallpaper.ui.main.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.data.models.categories.Category;
import com.obralix.wallpaper.testing.Clicks;
import com.obralix.wallpaper.testing.TestServer;
import com.obralix.wallpaper.ui.details.category.CategoryDetailsActivity;
import com.obralix.wallpaper.ui.main.MainActivity;
import com.obralix.wallpaper.ui.main.MainActivityTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Page 1 of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void server() throws Exception {
        TestServer.start();
    }

    /**
     * Both conditions are needed. A count of 5 alone does not mean any row is laid out, and
     * findViewHolderForAdapterPosition needs bound rows.
     */
    static RecyclerView categories(MainActivity activity) {
        ((ViewPager) activity.findViewById(R.id.view_pager_main)).setCurrentItem(1);
        RecyclerView list = activity.findViewById(R.id.rv_category);
        TestServer.await(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void serverCategoriesAndTapOpensTheirDetails() {
        MainActivity activity = MainActivityTest.start();
        RecyclerView list = categories(activity);
        // Scrolling and idling bind the row at position 2 so its view holder can be found.
        list.scrollToPosition(2);
        idle(100);
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Music collection", ((TextView) row.findViewById(R.id.tv_category_left)).getText().toString());

        row.findViewById(R.id.iv_category).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryDetailsActivity.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra("KEY_BUNDLE");
        assertEquals(2, bundle.getInt("KEY_POSITION_CATEGORY"));
        // Position 2 carries category id 3, so the position and the id are separate values in the
        // bundle.
        assertEquals(3, ((Category) bundle.getSerializable("KEY_CATEGORY")).id);

        // They are kept: the next start shows them with the server down.
        TestServer.server.setFailure(500);
        categories(MainActivityTest.start());
    }

    @Test
    public void failureShowsRetryWithoutSpinnerAndRetryLoads() throws Exception {
        TestServer.server.setFailure(500);
        MainActivity activity = MainActivityTest.start();
        ((ViewPager) activity.findViewById(R.id.view_pager_main)).setCurrentItem(1);
        View panel = activity.findViewById(R.id.fr_disconnect_category);
        // After the failed load, the disconnect panel shows.
        TestServer.await(() -> panel.getVisibility() == View.VISIBLE);

        // A pull with nothing cached asks the server again; its failure stops the spinner.
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh_category);
        refresh.setRefreshing(true);
        // setRefreshing(true) only shows the spinner and does not call the listener. Reflection
        // reads the private mListener field so onRefresh can be called as a pull gesture would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The failed reload must clear the spinner, or this wait would never end.
        TestServer.await(() -> !refresh.isRefreshing());

        // With the failure set to 0, tapping the retry text loads the five categories and shows
        // the list again.
        TestServer.server.setFailure(0);
        Clicks.click(activity.findViewById(R.id.tv_disconnect_category));
        categories(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_category).getVisibility());
    }
}
