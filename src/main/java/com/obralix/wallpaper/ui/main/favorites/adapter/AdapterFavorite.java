/*
 * RecyclerView adapter that shows favorite wallpapers as rows inflated from item_wallpaper.
 * Binding picks a thumbnail source, shows the save button only for images without a local file,
 * sets the favorite icon from the item's flag, and shows a spinner while the full image is queued
 * for download. Taps on the thumbnail, save and favorite views all go to one listener with the
 * tapped view and a position, and the listener tells them apart by view id. The list is held by
 * reference, so the caller changes it and then calls notify to refresh rows.
 */
package com.obralix.wallpaper.ui.main.favorites.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.common.WallpaperDownloader;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.main.favorites.OnFavoriteItemClickListener;
import com.obralix.wallpaper.ui.main.trending.adapter.ImageLoadListener;

import java.util.List;

public class AdapterFavorite extends RecyclerView.Adapter<AdapterFavorite.FavoriteHolder> {

    /**
     * The caller's own list, not a copy; getItemCount and binding read it directly.
     */
    private List<WallPaper> wallPapers;
    private Context context;
    private OnFavoriteItemClickListener listener;

    public AdapterFavorite(Context context, List<WallPaper> wallPapers, OnFavoriteItemClickListener listener) {
        this.wallPapers = wallPapers;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public FavoriteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false);
        return new FavoriteHolder(view);
    }

    @Override
    public void onBindViewHolder(FavoriteHolder holder, final int position) {
        WallPaper wallPaper = wallPapers.get(position);

        // Source order: local_file wins over url_thumb, and idDrawable is used only when both are
        // null. Example: local_file null and url_thumb set gives the URL; both set gives the file.
        Object thumbnail = wallPaper.url_thumb;
        if (wallPaper.local_file != null) {
            thumbnail = wallPaper.local_file;
        }
        if (thumbnail == null) {
            thumbnail = wallPaper.idDrawable;
        }

        ImageLoader.loadImage(context, holder.ivWallPaper, thumbnail, new ImageLoadListener() {
            @Override
            public void onLoadSuccess() {

            }

            @Override
            public void onLoadFailed() {

            }
        });

        // The thumbnail reads the holder's adapter position at tap time, while save and favorite
        // pass the position captured when the row was bound.
        holder.ivWallPaper.setOnClickListener((v) -> onThumbnailClick(holder, v));
        holder.btnSave.setOnClickListener((v) -> onSaveClick(position, v));
        holder.btnFavorite.setOnClickListener((v) -> onFavoriteClick(position, v));

        // Items that already have a local file hide the save button with GONE, which also removes
        // its space from the layout.
        if (wallPaper.local_file == null) {
            holder.btnSave.setVisibility(View.VISIBLE);
        } else {
            holder.btnSave.setVisibility(View.GONE);
        }


        if (wallPaper.isFavorite)
            holder.iv_favorite_wallpaper.setImageResource(R.drawable.fav_active);
        else holder.iv_favorite_wallpaper.setImageResource(R.drawable.fav_inactive);


        // The spinner is keyed on url_image, the full image URL, not on the thumbnail source
        // chosen above.
        if (WallpaperDownloader.getInstance().isQueued(wallPaper.url_image)) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else
            holder.progressBar.setVisibility(View.GONE);
    }

    /**
     * All three handlers call the same listener method, so the view's id is the only thing that
     * tells the taps apart.
     */
    private void onThumbnailClick(FavoriteHolder holder, View v) {
        listener.onItemClick(v, holder.getAdapterPosition());
    }

    private void onSaveClick(int position, View v) {
        listener.onItemClick(v, position);
    }

    private void onFavoriteClick(int position, View v) {
        listener.onItemClick(v, position);
    }

    @Override
    public int getItemCount() {
        return wallPapers.size();
    }

    /**
     * Views for one row. ButterKnife.bind fills the fields through the generated _ViewBinding
     * class, so a field can only be read after the constructor returns.
     */
    public class FavoriteHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_thumbnail_wallpaper)
        ImageView ivWallPaper;

        @BindView(R.id.btn_favorite)
        View btnFavorite;

        @BindView(R.id.btn_save)
        View btnSave;

        @BindView(R.id.iv_favorite_wallpaper)
        ImageView iv_favorite_wallpaper;

        @BindView(R.id.progress_bar)
        View progressBar;

        public FavoriteHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
