/*
 * Callbacks for a tap on an item's view at a position, and for a request to load a given page.
 */
package com.obralix.wallpaper.ui.details.category;

import android.view.View;

public interface WallPaperClickListener {
    void onItemClick(View view, int position);

    void loadMore(int page);
}
