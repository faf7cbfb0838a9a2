/*
 * RecyclerView adapter for the device-image grid, reusing the item_wallpaper layout. Each cell
 * loads a thumbnail, shows the favorite icon from the item's flag, hides the action area and save
 * button, and reports thumbnail and favorite taps to a GalleryItemClickListener. The fragment that
 * creates it passes its own list, then changes that list and calls notify.
 */
package com.obralix.wallpaper.ui.main.gallery;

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
import com.obralix.wallpaper.data.models.wallpager.WallPaper;

import java.util.ArrayList;
import java.util.List;

public class AdapterGallery extends RecyclerView.Adapter<AdapterGallery.GalleryHolder> {

    private Context context;
    /**
     * The empty list set here is replaced by the constructor's argument, so the adapter reads the
     * caller's list.
     */
    private List<WallPaper> wallPapers = new ArrayList<>();
    private GalleryItemClickListener listener;

    public AdapterGallery(Context context, List<WallPaper> wallPapers, GalleryItemClickListener listener) {
        this.context = context;
        this.wallPapers = wallPapers;
        this.listener = listener;
    }

    @Override
    public GalleryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false);
        return new GalleryHolder(view);
    }

    @Override
    public void onBindViewHolder(GalleryHolder holder, final int position) {
        WallPaper wallPaper = wallPapers.get(position);

        // local_file wins over url_thumb. Unlike the favorites adapter there is no drawable
        // fallback, so both being null passes null to the loader.
        Object thumbnail = wallPaper.url_thumb;
        if (wallPaper.local_file != null) {
            thumbnail = wallPaper.local_file;
        }

        ImageLoader.loadImage(context, holder.ivThumbnailWallPaper, thumbnail, null);
        if (wallPaper.isFavorite)
            holder.iv_favorite_wallpaper.setImageResource(R.drawable.fav_active);
        else
            holder.iv_favorite_wallpaper.setImageResource(R.drawable.fav_inactive);

        // INVISIBLE hides the action area and save button but keeps their space, so cells keep the
        // same size. The favorite button is made visible again on every bind because views are
        // recycled.
        holder.rlAction.setVisibility(View.INVISIBLE);
        holder.btnSave.setVisibility(View.INVISIBLE);
        holder.btnFavorite.setVisibility(View.VISIBLE);


        // Both handlers pass the position captured at bind time, and the listener tells the two
        // taps apart by view id.
        holder.ivThumbnailWallPaper.setOnClickListener((v) -> onThumbnailClick(position, v));
        holder.btnFavorite.setOnClickListener((v) -> onFavoriteClick(position, v));
    }

    private void onThumbnailClick(int position, View v) {
        listener.onItemClick(v, position);
    }

    private void onFavoriteClick(int position, View v) {
        listener.onItemClick(v, position);
    }

    @Override
    public int getItemCount() {
        return wallPapers.size();
    }

    public class GalleryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_thumbnail_wallpaper)
        ImageView ivThumbnailWallPaper;

        @BindView(R.id.rl_action)
        RelativeLayout rlAction;

        @BindView(R.id.btn_save)
        View btnSave;

        @BindView(R.id.btn_favorite)
        View btnFavorite;

        @BindView(R.id.iv_favorite_wallpaper)
        ImageView iv_favorite_wallpaper;

        public GalleryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Lets the fragment change the favorite icon of a row directly, without rebinding it.
         */
        public ImageView getIvFavoriteWallpaper() {
            return iv_favorite_wallpaper;
        }
    }
}
