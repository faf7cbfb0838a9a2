/*
 * Callback that reports a tapped child view and its adapter position.
 */
package com.obralix.wallpaper.ui.search;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int pos);
}
