/*
 * Contract for the favorites screen: the full list, single additions and removals, plus row
 * clicks.
 */
package com.obralix.wallpaper.ui.main.favorites;

import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseView;

import java.util.List;

public interface FavoriteView extends BaseView, OnFavoriteItemClickListener {

	void showFavorites(List<WallPaper> list);
	void showFavoriteAdded(WallPaper wallPaper);
	void showFavoriteRemoved(WallPaper wallPaper);
}
