/*
 * Shows a list of categories in a RecyclerView, one row per category with its display name, and
 * passes row taps to one optional listener. onCreateViewHolder and onBindViewHolder hand off to
 * createHolder and bindHolder. bindHolder stores the Category itself as the row view's tag, so the
 * listener set through setOnClickListener can read the tapped category with view.getTag().
 */
package com.obralix.wallpaper.ui.details.auto_change.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.common.WallpaperUtils;
import com.obralix.wallpaper.data.models.categories.Category;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference and not copied, so the caller must notify the adapter after changing this
     * list.
     */
    private List<Category>  categories;
    private Context         context;
    private View.OnClickListener           clickListener;

    public CategoryAdapter(List<Category> categories, Context context) {
        super();
        this.categories = categories;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createHolder is the only place this adapter makes holders.
        bindHolder((CategoryHolder)holder,position);
    }

    public CategoryHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_layout,parent,false);
        return new CategoryHolder(view);
    }

    public void bindHolder(CategoryHolder holder, final int position){
        final Category category = categories.get(position);
        // The shown text comes from WallpaperUtils.getCollectionName, so it may differ from the
        // raw category name.
        String name = WallpaperUtils.getCollectionName(category.name, context);
        holder.nameView.setText(name);
        holder.itemView.setTag(category);
        // The click handler is set again on every bind. If no listener has been set, a tap does
        // nothing.
        holder.itemView.setOnClickListener(view -> onItemClick(view));
    }

    private void onItemClick(View view) {
        if(clickListener != null){
            clickListener.onClick(view);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
    public class CategoryHolder extends RecyclerView.ViewHolder{
        TextView nameView;

        public CategoryHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name_category);
        }
    }
    public void setOnClickListener(View.OnClickListener listener){
        this.clickListener = listener;
    }
}
