/*
 * Adds to BaseView the callback a presenter uses to hand a loaded category list to the screen.
 */
package com.obralix.wallpaper.ui.main.category;

import com.obralix.wallpaper.data.models.categories.Category;
import com.obralix.wallpaper.ui.base.BaseView;

import java.util.List;

public interface CategoryView extends BaseView {
    void showCategories(List<Category> categories);
}
