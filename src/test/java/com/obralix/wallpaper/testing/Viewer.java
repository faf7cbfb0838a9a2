package com.obralix.wallpaper.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.aptiude.wall.paper.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.wallpaper.WallPaperActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the full-screen viewer as the lists do and reads its pages. Call closeAll() after each
 * test: open screens keep their pages on the process-wide EventBus, where they would answer the
 * next test's events.
 */
public final class Viewer {
    /**
     * The list is static and shared by every test in the sandbox; closeAll empties it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** AppDataHolder.launch from a screen, then the activity it starts. */
    public static WallPaperActivity launch(List<WallPaper> list, int position) {
        // The caller only has to start an activity; its recorded intent is opened next.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppDataHolder.launch(caller, list, position);
        return open(WallPaperActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() reaches resumed, so the pager has created its first pages.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    public static void closeAll() {
        // Each screen goes through pause, stop and destroy so it leaves the EventBus.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        opened.clear();
    }

    public static View page(WallPaperActivity activity, int position) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Pages are found by their "mPosition" argument, not by list index. A page the pager
            // has not created yet gives null.
            if (fragment.getArguments().getInt("mPosition") == position) return fragment.getView();
        }
        return null;
    }

    /** Waits until the page shows a full image (not the thumbnail) and returns it. */
    public static Bitmap fullImage(WallPaperActivity activity, int position) {
        // The page itself may not exist yet, so both the page and its image are awaited.
        TestServer.await(() -> {
            View page = page(activity, position);
            return page != null && image(page) != null;
        });
        return image(page(activity, position));
    }

    private static Bitmap image(View page) {
        PhotoView image = page.findViewById(R.id.iv_wall_paper_details);
        // A hidden view or a drawable that is not a bitmap counts as not loaded. The thumbnail
        // sits in a separate view, so a bitmap here is the full image.
        if (image.getVisibility() != View.VISIBLE || !(image.getDrawable() instanceof BitmapDrawable)) return null;
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }
}
