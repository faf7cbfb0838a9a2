/*
 * Callback for gallery cell taps, carrying the tapped view and its position.
 */
package com.obralix.wallpaper.ui.main.gallery;

import android.view.View;

public interface GalleryItemClickListener {
    void onItemClick(View v, int position);
}
