/*
 * Shows one wallpaper thumbnail as a pager page with a loading indicator, and opens the wallpaper
 * list at this page's position when tapped. newInstance packs the whole list and the index into
 * the arguments. onCreate reads them back and picks the wallpaper, and onCreateView binds the
 * views and starts the Glide load. The indicator is shown before the request and hidden on success
 * or failure.
 */
package com.obralix.wallpaper.ui.details.category.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aptiude.wall.paper.R;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.utils.NetworkUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseFragment;
import com.obralix.wallpaper.ui.base.glide.GlideApp;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.Serializable;
import java.util.List;

public class PageWallPaperFragment extends BaseFragment {
    private Context context;
    private List<WallPaper> wallPapers;
    private WallPaper paper;
    private int position;

    @BindView(R.id.iv_wallpaper_category)
    RoundedImageView ivWallPaperCategory;

    @BindView(R.id.indicator_page_wallpaper)
    AVLoadingIndicatorView indicatorPage;

    public static PageWallPaperFragment newInstance(List<WallPaper> wallPapers, int position) {
        PageWallPaperFragment myFragment = new PageWallPaperFragment();
        Bundle args = new Bundle();
        // The cast needs a list implementation that is Serializable, such as ArrayList, or it
        // throws ClassCastException.
        args.putSerializable("KEY_LIST_WALLPAPER", (Serializable) wallPapers);
        args.putInt("KEY_POSITION_WALLPAPER", position);
        myFragment.setArguments(args);
        return myFragment;
    }

    public PageWallPaperFragment() {
        this.position = 0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast of the list stored by newInstance; arguments must be present, so the
        // fragment has to be created through newInstance.
        this.wallPapers = (List<WallPaper>) getArguments().getSerializable("KEY_LIST_WALLPAPER");
        this.position = getArguments().getInt("KEY_POSITION_WALLPAPER");
        // position must be a valid index into the list.
        this.paper = wallPapers.get(position);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_wallpaper, container, false);
        // context is read here and used by loadImage and the click handler, so both depend on
        // onCreateView having run.
        context = getContext();
        ButterKnife.bind(this, view);
        // paper stays the wallpaper chosen in onCreate; setPosition does not change it.
        loadImage(paper, true);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.iv_wallpaper_category)
    void intentWallPaperActivity() {
        // When no network is reported a toast is shown; the launch below runs in both cases.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            NetworkUtils.showToast(context, context.getString(R.string.lbl_alert_not_connect));
        }
        // Opens the full list at position, which setPosition may have changed since creation.
        AppDataHolder.launch(context, wallPapers, position);
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public void loadImage(WallPaper wallPaper, boolean hasShow) {
        // Loads nothing when hasShow is false, when the views are not bound yet, or when wallPaper
        // is null.
        if (hasShow && indicatorPage != null && wallPaper != null) {
            indicatorPage.show();
            indicatorPage.setVisibility(View.VISIBLE);
            // The thumbnail URL is loaded with all disk caching, centre-cropped, with a
            // placeholder, an error drawable and an animated transition.
            GlideApp.with(context)
                    .load(wallPaper.url_thumb)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // indicatorPage may have been cleared by unbinding before the request
                            // completes, hence the null check.
                            if (indicatorPage != null) {
                                indicatorPage.hide();
                                indicatorPage.setVisibility(View.GONE);
                            }
                            // Returning false lets Glide go on to show the error drawable.
                            return false;
                        }


                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (indicatorPage != null) {
                                indicatorPage.hide();
                                indicatorPage.setVisibility(View.GONE);
                            }
                            // Returning false lets Glide set the image and run the transition.
                            return false;
                        }
                    })
                    .centerCrop()
                    .placeholder(R.drawable.details_default)
                    .error(R.drawable.full_error)
                    .transition(GenericTransitionOptions.with(R.anim.glide_anim))
                    .into(ivWallPaperCategory);
        }
    }
}
