/*
 * Binds a list of WallPaper items to grid cells that each show a thumbnail, a favorite icon and a
 * download progress bar. Each bind loads the thumbnail through ImageLoader, picks the favorite
 * icon from the item's flag, and shows the progress bar only while WallpaperDownloader reports the
 * item's full image URL as queued. Taps on the thumbnail, the save button and the favorite button
 * all go to the same listener method with the tapped view and position, so the listener tells them
 * apart by the view. The list passed in is used directly, so changes to it appear only after a
 * notify call.
 */
package com.obralix.wallpaper.ui.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.common.WallpaperDownloader;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.main.trending.adapter.ImageLoadListener;
import com.obralix.wallpaper.ui.search.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterSearch extends RecyclerView.Adapter {
    private Context context;
    /**
     * The initial empty list is replaced by the constructor argument. If that argument is null,
     * getItemCount throws.
     */
    private List<WallPaper> wallPapers = new ArrayList<>();
    private ItemClickListener listener;

    public AdapterSearch(Context context, List<WallPaper> wallPapers, ItemClickListener listener) {
        this.context = context;
        this.wallPapers = wallPapers;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSearchHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindSearchHolder((SearchHolder) holder, position);
    }


    public SearchHolder createSearchHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the cell layout params sized for
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false);
        return new SearchHolder(view);
    }

    public void bindSearchHolder(SearchHolder holder, @SuppressLint("RecyclerView") final int position) {
        WallPaper item = wallPapers.get(position);
        // Both callbacks are empty, so neither a successful nor a failed load changes anything
        // else in the cell.
        ImageLoader.loadImage(context, holder.ivWallPaper, item.url_thumb, new ImageLoadListener() {
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFailed() {
            }
        });
        // Each handler captures the position at bind time rather than reading the holder's current
        // position.
        holder.ivWallPaper.setOnClickListener(view -> onImageClick(position, view));
        holder.btnSave.setOnClickListener(view -> onSaveClick(position, view));
        holder.btnFavorite.setOnClickListener(view -> onFavoriteClick(position, view));
        // Rows are reused, so both branches set the icon; otherwise a reused cell could keep the
        // previous item's state.
        if (item.isFavorite) {
            holder.ivFavoriteWallpaper.setImageResource(R.drawable.fav_active);
        } else {
            holder.ivFavoriteWallpaper.setImageResource(R.drawable.fav_inactive);
        }
        // Download state is read only when the row is bound, so the bar changes only when this row
        // is rebound.
        if (WallpaperDownloader.getInstance().isQueued(item.url_image)) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The three click handlers do the same thing; the listener distinguishes them by the view it
     * receives.
     */
    private void onImageClick(@SuppressLint("RecyclerView") int position, View view) {
        listener.onItemClick(view, position);
    }

    private void onSaveClick(@SuppressLint("RecyclerView") int position, View view) {
        listener.onItemClick(view, position);
    }

    private void onFavoriteClick(@SuppressLint("RecyclerView") int position, View view) {
        listener.onItemClick(view, position);
    }

    @Override
    public int getItemCount() {
        return wallPapers.size();
    }

    public class SearchHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_thumbnail_wallpaper)
        ImageView ivWallPaper;
        @BindView(R.id.btn_save)
        View btnSave;
        @BindView(R.id.btn_favorite)
        View btnFavorite;
        @BindView(R.id.iv_favorite_wallpaper)
        ImageView ivFavoriteWallpaper;
        @BindView(R.id.rl_action)
        RelativeLayout rl_action;
        @BindView(R.id.progress_bar)
        View progressBar;

        /**
         * The constructor is private, so only this adapter creates holders.
         */
        private SearchHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public ImageView getIvFavoriteWallpaper() {
            return ivFavoriteWallpaper;
        }
    }
}
