/*
 * Fills the trending wallpaper grid from a list the adapter holds by reference: each cell loads a
 * thumbnail, shows the favorite state the presenter marked, and shows a progress bar while the
 * wallpaper's image URL is in the download queue. All three tap targets in a cell report through
 * the same listener call with the cell's position; only the passed view tells them apart.
 */
package com.obralix.wallpaper.ui.main.trending.adapter;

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
import com.obralix.wallpaper.ui.main.trending.TrendingItemClickListener;

import java.util.List;

public class AdapterTrending extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Stored as given, not copied, so changes the owner makes to this list appear once the adapter
     * is notified.
     */
    private List<WallPaper> wallPapers;
    private TrendingItemClickListener listener;

    public AdapterTrending(Context context, List<WallPaper> wallPapers, TrendingItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.wallPapers = wallPapers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false);
        return new TrendingHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder trendingHolder, final int position) {
        TrendingHolder holder = (TrendingHolder) trendingHolder;
        WallPaper wallPaper = wallPapers.get(position);

        // A non-zero idDrawable marks a bundled image, which is loaded by resource id; zero means
        // the image comes from url_thumb.
        Object source = wallPaper.idDrawable == 0 ? wallPaper.url_thumb : wallPaper.idDrawable;
        // Both callbacks are empty, so load results change nothing in the cell.
        ImageLoader.loadImage(context, holder.ivWallPaper, source, new ImageLoadListener() {
            @Override
            public void onLoadSuccess() {

            }

            @Override
            public void onLoadFailed() {

            }
        });

        if (wallPaper.isFavorite) {
            holder.ivFavoriteWallpaper.setImageResource(R.drawable.fav_active);
        } else {
            holder.ivFavoriteWallpaper.setImageResource(R.drawable.fav_inactive);
        }

        // Checked again on each bind, so the bar changes only when the cell is rebound after the
        // queue changes.
        if (WallpaperDownloader.getInstance().isQueued(wallPaper.url_image)) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        // Positions are captured at bind time, so a click reports the index the cell had at its
        // last bind.
        holder.ivWallPaper.setOnClickListener(v -> onThumbnailClick(position, v));
        holder.btnSave.setOnClickListener(v -> onSaveClick(position, v));
        holder.btnFavorite.setOnClickListener(v -> onFavoriteClick(position, v));
    }

    private void onThumbnailClick(int position, View view) {
        listener.onItemClick(view, position);
    }

    private void onSaveClick(int position, View view) {
        listener.onItemClick(view, position);
    }

    private void onFavoriteClick(int position, View view) {
        listener.onItemClick(view, position);
    }

    @Override
    public int getItemCount() {
        return wallPapers.size();
    }

    public class TrendingHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_action)
        RelativeLayout rlAction;

        @BindView(R.id.iv_thumbnail_wallpaper)
        ImageView ivWallPaper;

        @BindView(R.id.iv_favorite_wallpaper)
        ImageView ivFavoriteWallpaper;

        @BindView(R.id.progress_bar)
        View progressBar;

        @BindView(R.id.btn_save)
        View btnSave;

        @BindView(R.id.btn_favorite)
        View btnFavorite;

        public TrendingHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Gives code outside the adapter access to this cell's favorite icon.
         */
        public ImageView getIvFavoriteWallpaper() {
            return ivFavoriteWallpaper;
        }
    }
}
