/*
 * Listener for the category request: the category list on success, an error string otherwise.
 */
package com.obralix.wallpaper.data.remote.request.category;

import com.obralix.wallpaper.data.models.categories.Categories;
import com.obralix.wallpaper.data.remote.ApiResponseListener;

public interface CategoriesCallback extends ApiResponseListener {
    void onCategories(Categories categories);
    void onError(String error);
}
