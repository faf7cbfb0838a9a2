/*
 * Receives taps inside a category row, with the tapped view and that item's position in the list.
 */
package com.obralix.wallpaper.ui.main.category;

import android.view.View;

public interface CategoryClickListener {
    void onCategoryClick(View view, int position);
}
