/*
 * Shows a category's wallpapers one per page in a ViewPager with a scaling page transformer, over
 * the list instance the activity passed in. When the selected page comes within three of the end,
 * it requests the next server page through FavoritesPresenter. The raw result is appended to that
 * list without favorite marking.
 */
package com.obralix.wallpaper.ui.details.category.subview;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.aptiude.wall.paper.R;
import com.utils.NetworkUtils;
import com.obralix.wallpaper.data.models.categories.Category;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseCustomView;
import com.obralix.wallpaper.ui.custom.ScalePageTransformer;
import com.obralix.wallpaper.ui.details.category.adapter.ListAdapter;

import java.util.List;

public class ListDetailsView extends BaseCustomView implements CategoryWallPaperView {
    private Context context;
    private View rootView;
    private FragmentManager fragmentManager;
    private ListAdapter pagerAdapter;
    private ViewPager viewPager;
    private FavoritesPresenter presenter;

    private List<WallPaper> wallPapers;
    private Category category;

    /**
     * Blocks further requests from onPageSelected until a result arrives in onWallPapersLoaded.
     */
    private boolean isLoading = false;
    /**
     * Starts at 1 because the activity already loaded page 1, so the first request made here is
     * for page 2.
     */
    private int page = 1;

    public ListDetailsView(Context context, FragmentManager fragmentManager, List<WallPaper> wallPapers, Category category) {
        super(context);
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.wallPapers = wallPapers;
        this.category = category;
        init();
    }

    public void init() {
        rootView = LayoutInflater.from(context).inflate(R.layout.subview_list_wallpaper, null);
        addView(rootView);

        initView();
        setupPager();

        // The presenter is created after the page listener is set up, which is why the listener
        // checks it for null.
        presenter = new FavoritesPresenter(context);
        presenter.attachView(this);
    }

    @Override
    protected void initView() {
        viewPager = rootView.findViewById(R.id.view_pager_wallpaper);
        pagerAdapter = new ListAdapter(fragmentManager, wallPapers);
        viewPager.setAdapter(pagerAdapter);
    }

    private void setupPager() {
        viewPager.setPageTransformer(false, new ScalePageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Request the next page when the user gets close to the end
                if (i > 0 && i >= wallPapers.size() - 3 && !isLoading) {
                    if (presenter != null) {
                        page = page + 1;
                        loadMore(page);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void loadMore(int page) {
        if (presenter != null) {
            isLoading = true;
            presenter.loadCategoryPage(String.valueOf(category.id), page + "");
        }
    }

    @Override
    public void onRequestFailed() {
        super.onRequestFailed();
        NetworkUtils.showToast(context, context.getString(R.string.lbl_alert_not_connect));
    }

    @Override
    public void onItemClick(View v, int position) {

    }

    /**
     * Left empty: FavoritesPresenter calls this only from loadWallPapers, which this view never
     * calls.
     */
    @Override
    public void onMoreWallPapersLoaded(List<WallPaper> wallPaper, int page) {

    }

    @Override
    public void onWallPapersLoaded(List<WallPaper> wallPaper) {
        // Clearing isLoading here lets onPageSelected request the page after this one.
        isLoading = false;
        if (wallPaper != null) {
            wallPapers.addAll(wallPaper);
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
