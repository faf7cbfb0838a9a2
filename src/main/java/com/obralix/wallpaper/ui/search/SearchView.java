/*
 * Contract the presenter drives: base view callbacks, item clicks, and delivery of one page of
 * results.
 */
package com.obralix.wallpaper.ui.search;

import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseView;

import java.util.List;

public interface SearchView extends BaseView, ItemClickListener {
    void showWallPapers(List<WallPaper> wallPapers);
}
