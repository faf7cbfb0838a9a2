/*
 * It adds nothing to GridLayoutManager; the two-argument constructor gives a vertical,
 * non-reversed grid, so the column count is the only choice a caller makes.
 */
package com.obralix.wallpaper.ui.custom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A vertical grid of spanCount columns.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
