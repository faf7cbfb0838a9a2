/*
 * Feeds a grid RecyclerView with wallpaper thumbnails and drives paging from scrolling. The
 * constructor attaches a scroll listener. When the last item is visible, it raises a page counter
 * and asks the listener to load that page, then blocks further requests until resetLoading is
 * called. decrementPage lets the caller step back after a failed page. Each bound row shows the
 * thumbnail, the favourite state and a progress bar tied to the shared downloader queue, and
 * forwards all three taps to one listener callback.
 */
package com.obralix.wallpaper.ui.details.category.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.AppConfig;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.common.WallpaperDownloader;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.details.category.WallPaperClickListener;
import com.obralix.wallpaper.ui.main.trending.adapter.ImageLoadListener;

import java.util.List;

public class AdapterGridDetails extends RecyclerView.Adapter {
    private Context context;
    private List<WallPaper> wallPapers;
    private WallPaperClickListener listener;
    private RecyclerView recyclerView;
    /**
     * Set when a page request goes out; while true, scrolling issues no further requests.
     */
    private boolean loadingMore = false;
    /**
     * Last page already shown. It is incremented before each request, so the first request asks
     * for page 3, or page 2 when AppConfig.IS_PRO lowers this to 1.
     */
    private int page = 2;


    public AdapterGridDetails(RecyclerView recyclerView, Context context, List<WallPaper> wallPapers, WallPaperClickListener listener) {
        this.context = context;
        this.wallPapers = wallPapers;
        this.listener = listener;
        this.recyclerView = recyclerView;
        if (AppConfig.IS_PRO) {
            this.page = 1;
        }
        // Requests the next page once the end of the list comes into view.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast requires the grid to use a GridLayoutManager; any other manager throws
                // ClassCastException here.
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // With 20 items and index 19 last visible, 20 <= 20 triggers a request. An empty
                // list also triggers, since no visible item gives -1 and 0 <= 0.
                if (!loadingMore && totalItemCount <= lastVisibleItem + 1) {
                    page++;

                    if (listener != null) {
                        listener.loadMore(page);
                    }
                    // Set even when there is no listener, so paging stops until resetLoading is
                    // called.
                    loadingMore = true;
                }
            }
        });

    }


    /**
     * Undoes one increment, never going below 1.
     */
    public void decrementPage() {
        if (page > 1) {
            page--;
        }
    }

    /**
     * Must be called after a page request finishes or fails, otherwise no further page is
     * requested.
     */
    public void resetLoading() {
        loadingMore = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
        releaseHolder((GirdDetailsHolder) holder);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindHolder((GirdDetailsHolder) holder, position);
    }

    public void releaseHolder(GirdDetailsHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any animation still running on the row before it is reused.
        holder.itemView.clearAnimation();
    }

    public GirdDetailsHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated against the grid, so layout_ attributes on the item layout's root view apply.
        View row = LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false);
        return new GirdDetailsHolder(row);
    }

    public void bindHolder(GirdDetailsHolder holder, int position) {
        final WallPaper wallPaper = wallPapers.get(position);
        // An idDrawable of 0 means no bundled drawable, so the thumbnail URL is loaded instead;
        // either way ImageLoader receives an Object.
        Object loadData = (wallPaper.idDrawable == 0 ? wallPaper.url_thumb : wallPaper.idDrawable);

        ImageLoader.loadImage(context, holder.ivWallPaper, loadData, new ImageLoadListener() {
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFailed() {
            }
        });

        // Both branches set the icon because recycled holders keep the previous row's state; the
        // progress bar below is handled the same way.
        if (wallPaper.isFavorite) {
            holder.iv_favorite_wallpaper.setImageResource(R.drawable.fav_active);
        } else {
            holder.iv_favorite_wallpaper.setImageResource(R.drawable.fav_inactive);
        }

        // The progress bar shows while the full image URL is queued in the shared downloader.
        if (WallpaperDownloader.getInstance().isQueued(wallPaper.url_image)) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        // position is captured at bind time; the listener tells the three taps apart by the view
        // passed.
        holder.ivWallPaper.setOnClickListener(v -> onThumbnailClick(position, v));
        holder.btnFavorite.setOnClickListener(v -> onFavoriteClick(position, v));
        holder.btnSave.setOnClickListener(v -> onSaveClick(position, v));
    }


    private void onThumbnailClick(int position, View v) {
        listener.onItemClick(v, position);
    }

    private void onFavoriteClick(int position, View v) {
        listener.onItemClick(v, position);
    }

    private void onSaveClick(int position, View v) {
        listener.onItemClick(v, position);
    }


    @Override
    public int getItemCount() {
        return wallPapers.size();
    }

    public class GirdDetailsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_thumbnail_wallpaper)
        ImageView ivWallPaper;

        @BindView(R.id.btn_save)
        View btnSave;
        @BindView(R.id.btn_favorite)
        View btnFavorite;
        @BindView(R.id.iv_favorite_wallpaper)
        ImageView iv_favorite_wallpaper;
        @BindView(R.id.rl_action)
        RelativeLayout rlAction;

        @BindView(R.id.progress_bar)
        View progressBar;

        public GirdDetailsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public ImageView getIvFavoriteWallpaper() {
            return iv_favorite_wallpaper;
        }
    }
}
