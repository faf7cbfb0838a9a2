/*
 * Adapter for a grid of WallPaper entries; each cell shows the image from the entry's local file
 * plus a favorite icon. It keeps the caller's list by reference, so the owner can refill that list
 * and then notify. setWallPapers swaps the reference and redraws everything. Clicks on the image
 * and on the icon both go to one ItemClickListener, which tells them apart by the clicked view.
 */
package com.obralix.wallpaper.ui.download;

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
import com.obralix.wallpaper.data.models.wallpager.WallPaper;

import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {
	private Context context;
	private List<WallPaper> wallpapers;
	private ItemClickListener listener;

	public void setWallPapers(List<WallPaper> wallPapers) {
		// Passing the instance already held still forces a full redraw, which DownloadFragment
		// relies on after rebuilding the list.
		this.wallpapers = wallPapers;
		notifyDataSetChanged();
	}


	public DownloadAdapter(Context context, List<WallPaper> wallpapers, ItemClickListener itemClickListener) {
		this.context = context;
		this.listener = itemClickListener;
		this.wallpapers = wallpapers;

	}

	@Override
	public DownloadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_download, parent, false));
	}

	@Override
	public void onBindViewHolder(DownloadAdapter.ViewHolder holder, int position) {
		WallPaper wallPaper = wallpapers.get(position);
		// local_file must be set on every entry, because it is the only image source used here.
		ImageLoader.loadImage(context, holder.ivImage, wallPaper.local_file, null);
		// The position captured is the one given to this bind.
		holder.ivImage.setOnClickListener(view -> onImageClick(position, view));

		//favorite Icon
		if (wallPaper.isFavorite)
			holder.getIvFavoriteWallpaper().setImageResource(R.drawable.fav_active);
		else holder.getIvFavoriteWallpaper().setImageResource(R.drawable.fav_inactive);
		holder.getIvFavoriteWallpaper().setOnClickListener(view -> onFavoriteClick(position, view));
	}

	private void onImageClick(int pos, View view) {
		if (listener != null)
			listener.onItemClick(view, pos);
	}

	private void onFavoriteClick(int pos, View view) {
		// Uses the same callback as an image click; the listener separates the two cases by view
		// id, e.g. iv_favorite_wallpaper.
		if (listener != null)
			listener.onItemClick(view, pos);
	}

	@Override
	public int getItemCount() {
		return wallpapers.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.iv_image_downloaded)
		ImageView ivImage;

		@BindView(R.id.iv_favorite_wallpaper)
		ImageView iv_favorite_wallpaper;

		public ImageView getIvFavoriteWallpaper() {
			return iv_favorite_wallpaper;
		}

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}


	/**
	 * Implemented by the screens hosting this adapter; v is the exact view clicked, either the
	 * image or the favorite icon.
	 */
	public interface ItemClickListener {
		void onItemClick(View v, int pos);

	}
}
