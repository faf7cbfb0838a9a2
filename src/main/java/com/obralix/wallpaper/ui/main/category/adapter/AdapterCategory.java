/*
 * Shows categories as rows, each with a picture and a name label. Rows are inflated from one
 * layout and filled in bindHolder. A category with a non-empty url loads its remote image and
 * shows an overlay; the others use a bundled thumbnail picked by name. Taps on the picture go to
 * the listener given at construction, with the row position.
 */
package com.obralix.wallpaper.ui.main.category.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.common.WallpaperUtils;
import com.obralix.wallpaper.data.models.categories.Category;
import com.obralix.wallpaper.ui.base.glide.GlideApp;
import com.obralix.wallpaper.ui.main.category.CategoryClickListener;

import java.util.List;

public class AdapterCategory extends RecyclerView.Adapter {

	/**
	 * Held by reference, not copied, so edits by the caller show only after the caller notifies
	 * the adapter.
	 */
	private List<Category> categories;
	private Context context;
	private CategoryClickListener listener;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder always builds its holder through createHolder.
		bindHolder((CategoryHolder) holder, position);
	}

	public AdapterCategory(Context context, List<Category> categories, CategoryClickListener listener) {
		this.context = context;
		this.categories = categories;
		this.listener = listener;
	}

	/**
	 * This adapter leaves the view type at its default, so every row uses the same layout.
	 */
	public CategoryHolder createHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_catagory, parent, false);
		return new CategoryHolder(view);
	}

	public void bindHolder(CategoryHolder holder, int position) {
		String name = categories.get(position).name;
		// Reset first because holders are recycled; an overlay left visible from a url row would
		// otherwise stay on a thumbnail row.
		holder.ivCategoryOverlay.setVisibility(View.GONE);
		if (categories.get(position).url != null && !categories.get(position).url.isEmpty()) {
			ImageLoader.loadImage(context, holder.ivCategory, categories.get(position).url, null);
			holder.ivCategoryOverlay.setVisibility(View.VISIBLE);
		} else {
			// The resource id serves as both image and placeholder, so the same picture shows
			// while loading.
			int thumb = WallpaperUtils.getCategoryThumb(categories.get(position).name, context);
			GlideApp.with(context).load(thumb).placeholder(thumb).centerCrop().into(holder.ivCategory);
		}

		holder.tvCategoryLeft.setText(WallpaperUtils.getCollectionName(name, context));
		holder.tvCategoryRight.setText(WallpaperUtils.getCollectionName(name, context));
		// Both labels get the same text, so parity only picks which side shows: position 3 shows
		// the right label, position 0 the left.
		if (position % 2 != 0) {
			holder.viewCateGoryLeft.setVisibility(View.GONE);
			holder.viewCateGoryRight.setVisibility(View.VISIBLE);
		} else {
			holder.viewCateGoryLeft.setVisibility(View.VISIBLE);
			holder.viewCateGoryRight.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind and captures this bind's position.
		holder.ivCategory.setOnClickListener(view ->
				onCategoryClick(position, view));
	}
	private void onCategoryClick(int position, View view) {
		listener.onCategoryClick(view, position);

	}

	@Override
	public int getItemCount() {
		return categories.size();
	}

	public class CategoryHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.iv_category)
		ImageView ivCategory;
		@BindView(R.id.iv_category_overlay)
		ImageView ivCategoryOverlay;
		@BindView(R.id.tv_category_left)
		TextView tvCategoryLeft;
		@BindView(R.id.tv_category_right)
		TextView tvCategoryRight;
		@BindView(R.id.view_text_category_left)
		View viewCateGoryLeft;
		@BindView(R.id.view_text_category_right)
		View viewCateGoryRight;

		public CategoryHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}
}
