/*
 * Reports a tap on a view in a favorites row, with the row position.
 */
package com.obralix.wallpaper.ui.main.favorites;

import android.view.View;

public interface OnFavoriteItemClickListener {
	void onItemClick(View view, int position);
}
