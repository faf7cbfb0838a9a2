/*
 * Subview contract used by FavoritesPresenter: onWallPapersLoaded gets a raw server page, and
 * onMoreWallPapersLoaded gets a list after favorites are marked, together with the page value the
 * caller passed.
 */
package com.obralix.wallpaper.ui.details.category.subview;

import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.FullView;
import com.obralix.wallpaper.ui.details.category.WallPaperClickListener;

import java.util.List;

public interface CategoryWallPaperView extends FullView, WallPaperClickListener {
    void onMoreWallPapersLoaded(List<WallPaper> wallPapers, int page);
    void onWallPapersLoaded(List<WallPaper> wallPapers);
}
