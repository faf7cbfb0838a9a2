/*
 * Loads categories cache-first. loadCategories shows the stored list, or when that list is empty
 * it shows progress and asks CategoryRequester to fetch. The requester reports back through
 * onCategories or onError. A successful result is saved before it is shown, so later loads skip
 * the network. The view must be attached before loadCategories runs, since that method calls
 * getView() without a null check.
 */
package com.obralix.wallpaper.ui.main.category;

import android.content.Context;

import com.obralix.wallpaper.data.models.categories.Categories;
import com.obralix.wallpaper.data.models.categories.Category;
import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.remote.request.category.CategoriesCallback;
import com.obralix.wallpaper.data.remote.request.category.CategoryRequester;
import com.obralix.wallpaper.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class CategoryPresenter extends BasePresenter<CategoryView> implements CategoriesCallback {

    private CategoryRequester remoteSource;
    private List<Category> categories = new ArrayList<>();
    private DataCacheHelper cacheHelper;

    public CategoryPresenter(Context context) {
        remoteSource = new CategoryRequester(this);
        cacheHelper = new DataCacheHelper(context, "WALLPAPER_CATEGORY", "LIST_CATEGORY");
    }

    public void loadCategories() {
        categories = cacheHelper.getListData(Category.class);
        // Only hit the network when nothing is cached yet
        if (categories.size() == 0) {
            getView().showProgress();
            remoteSource.loadCategories(getView().getContext());
        } else {
            getView().showCategories(categories);
        }
    }

    @Override
    public void onCategories(Categories category) {
        if (getView() != null) {
            // A null list leaves both the cache and the screen unchanged, but progress is still
            // hidden.
            if (category.listCategory != null) {
                cacheHelper.saveData(category.listCategory);
                getView().showCategories(category.listCategory);
            }
            getView().hideProgress();
        }
    }

    @Override
    public void onError(String errorMessage) {
        if (getView() != null) {
            getView().onRequestFailed();
            getView().hideProgress();
        }
    }
}
