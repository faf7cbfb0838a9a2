/*
 * Screen contract the trending presenter drives: a list shown under a sort key, plus plain
 * messages.
 */
package com.obralix.wallpaper.ui.main.trending;

import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseView;

import java.util.List;

public interface TrendingView extends BaseView {
    void showWallPapers(String key,List<WallPaper> wallPapers);

    void showMessage(String message);
}
