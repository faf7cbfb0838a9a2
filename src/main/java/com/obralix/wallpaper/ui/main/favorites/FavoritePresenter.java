/*
 * Loads favorite wallpapers from a cache and hands them to the attached view. It also deletes
 * single favorites through a second helper opened with the same names.
 */
package com.obralix.wallpaper.ui.main.favorites;

import android.content.Context;

import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class FavoritePresenter extends BasePresenter<FavoriteView> {

	private List<WallPaper> favorites = new ArrayList<>();
	private DataCacheHelper cache;
	private DataCacheHelper removeCache;
	private Context context;

	public FavoritePresenter(Context context) {
		cache = new DataCacheHelper(context, "WALLPAPER_FAVORITES", "LIST_FAVORITES");
		this.context = context;
		removeCache = new DataCacheHelper(context, "WALLPAPER_FAVORITES", "LIST_FAVORITES");
	}

	public void loadFavorites() {
		// With no view attached nothing is loaded or shown.
		if (getView() != null && cache.getListWallPaper() == null) {
			getView().showFavorites(favorites);
		} else if (getView() != null) {
			favorites = cache.getListWallPaper();
			// Every loaded item is flagged favorite before it is shown.
			for (WallPaper wallPaper : favorites)
				wallPaper.isFavorite = true;
			getView().showFavorites(favorites);
		}
	}

	public void removeFavorite(WallPaper wallPaper) {
		removeCache.removeDataBase(wallPaper);
	}


}
