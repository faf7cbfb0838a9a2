/*
 * Shows wallpaper thumbnails, each with a marker image, in one of two modes. In normal mode,
 * tapping an item toggles it in selectedImages and shows a confirm mark. In select mode, every
 * item shows a remove icon, and tapping it reports the wallpaper and its position to an
 * OnSelectedListener. toggleSelectMode flips the mode and redraws every row. removeItem,
 * clearItems and setWallPapers change the list in place and then redraw.
 */
package com.obralix.wallpaper.ui.details.auto_change.adapter;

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

import java.util.ArrayList;
import java.util.List;

public class SelectImageAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so a caller that keeps this list sees the edits made by setWallPapers,
     * removeItem and clearItems.
     */
    private List<WallPaper>  wallPapers;
    /**
     * Membership is tested with List.contains and remove(Object), so it depends on how WallPaper
     * defines equals.
     */
    private List<WallPaper>  selectedImages;

    private boolean         selectMode;
    private Context         context;

    private OnSelectedListener       listener;

    public SelectImageAdapter(Context context, List<WallPaper> wallPapers) {
        super();
        selectedImages = new ArrayList<>();
        selectMode = false;

        this.context = context;
        this.wallPapers = wallPapers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindHolder((SelectImageHolder)holder,position);
    }

    public SelectImageHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.item_selected_image, parent, false);
        return new SelectImageHolder(view);
    }

    public void bindHolder(SelectImageHolder holder, final int position){

        final WallPaper wallPaper = wallPapers.get(position);

        // The image source is chosen in this order: local file, thumbnail URL, cached file named
        // "Auto_WallPaper_" plus the id, then the drawable id. For example, with local_file and
        // url_thumb both null and no cached file, the drawable id is loaded.
        Object urlImage = (wallPaper.local_file == null) ? wallPaper.url_thumb
                : wallPaper.local_file;

        if (urlImage == null) {
            // Try to check if wallpaper auto change has saved in local storage
            String wallpaperFileName = "Auto_WallPaper_" + wallPaper.id;
            urlImage = ImageLoader.getCachedFile(wallpaperFileName, "AutoWallPaper");
            if (urlImage == null) {
                // Fall back to the drawable resource
                urlImage = wallPaper.idDrawable;
            }
        }

        // Load image into ImageView
        ImageLoader.loadImage(context, holder.iv_thumbnail_wallpaper, urlImage, null);

        // In select mode the marker acts as the remove button. Its tap reaches notifySelected,
        // which calls the listener without a null check, so a listener must be set before select
        // mode is turned on.
        if(selectMode){
            holder.ivSelected.setVisibility(View.VISIBLE);
            holder.ivSelected.setImageResource(R.drawable.auto_change_remove);
            holder.ivSelected.setOnClickListener(view -> notifySelected(wallPaper,position,view));
        }else {
            // Outside select mode, only selected wallpapers show the confirm mark. Every other row
            // sets the marker to GONE, so a reused row does not keep a mark from its previous
            // item.
            if (selectedImages.size() > 0 && selectedImages.contains(wallPaper)) {
                holder.ivSelected.setVisibility(View.VISIBLE);
                holder.ivSelected.setImageResource(R.drawable.detail_confirm);
            } else {
                holder.ivSelected.setVisibility(View.GONE);
            }
            // The lambda captures the holder, so toggleSelection can update the marker at once
            // without a rebind.
            holder.itemView.setOnClickListener(view -> toggleSelection(wallPaper,holder,view));
        }


    }

    private void notifySelected(WallPaper wallPaper, int position, View view) {
        // The position is the one captured at bind time. removeItem and setWallPapers redraw all
        // rows, which refreshes it.
        listener.onSelected(wallPaper,position);
    }

    private void toggleSelection(WallPaper wallPaper, SelectImageHolder holder, View view) {
        // Selection toggles only while no OnSelectedListener is set. Once one is set, taps outside
        // select mode change nothing. Image resource 0 clears the marker image.
        if(listener == null){
            if(!selectedImages.contains(wallPaper)){
                holder.ivSelected.setVisibility(View.VISIBLE);
                holder.ivSelected.setImageResource(R.drawable.detail_confirm);
                selectedImages.add(wallPaper);
            }else{
                selectedImages.remove(wallPaper);
                holder.ivSelected.setVisibility(View.GONE);
                holder.ivSelected.setImageResource(0);
            }
        }
    }

    @Override
    public int getItemCount() {
        return wallPapers.size();
    }

    public class SelectImageHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_selected)                ImageView ivSelected;
        @BindView(R.id.iv_thumbnail_wallpaper)     ImageView iv_thumbnail_wallpaper;

        public SelectImageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void toggleSelectMode(){
        selectMode = !selectMode;
        // A full redraw is needed because every row's marker and tap target depend on the mode.
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // The position must be within the list, or List.remove throws IndexOutOfBoundsException.
        wallPapers.remove(position);
        notifyDataSetChanged();
    }
    public void clearItems() {
        wallPapers.clear();
        notifyDataSetChanged();
    }
    public void setSelectMode(boolean selectMode) {
        // Unlike toggleSelectMode, this does not redraw, so rows change only when they are next
        // bound.
        this.selectMode = selectMode;
    }
    public boolean isSelectMode() {
        return selectMode;
    }
    public List<WallPaper> getSelectedImages() {
        // Returns the live list, not a copy.
        return selectedImages;
    }
    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public void setWallPapers(List<WallPaper> wallPapers) {
        // Replaces the contents of the existing list instead of swapping the reference, so the
        // list given to the constructor must support clear and addAll.
        if(this.wallPapers.size() > 0){
            this.wallPapers.clear();
        }
        this.wallPapers.addAll(wallPapers);
        notifyDataSetChanged();
    }

    public List<WallPaper> getWallPapers() {
        return wallPapers;
    }

    public interface OnSelectedListener{
        void onSelected(WallPaper wallPaper,int position);
    }
}
