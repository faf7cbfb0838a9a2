/*
 * Shows the sort options of the trending screen as a row of labels, one per string in menuItems,
 * and highlights the one whose sort key matches selectedKey. Taps are passed to the
 * TrendingItemClickListener with the label's position. When AppConfig.IS_PRO is set, each label is
 * sized to half the usable screen width so two sit side by side.
 */
package com.obralix.wallpaper.ui.main.trending.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aptiude.wall.paper.R;
import com.utils.NetworkUtils;
import com.obralix.wallpaper.common.DisplayUtils;
import com.obralix.wallpaper.AppConfig;
import com.obralix.wallpaper.common.WallpaperUtils;
import com.obralix.wallpaper.ui.main.trending.TrendingItemClickListener;

import java.util.List;

public class AdapterMenu extends RecyclerView.Adapter {

    private Context context;
    private List<String> menuItems;
    private TrendingItemClickListener listener;
    /**
     * Compared case-insensitively with each label's sort key; an empty value highlights the first
     * row.
     */
    private String selectedKey = "";

    public AdapterMenu(Context context, List<String> menuItems, String firstKey, TrendingItemClickListener listener) {
        this.context = context;
        this.menuItems = menuItems;
        this.listener = listener;
        this.selectedKey =  firstKey;
    }

    /**
     * Rebinds every row, so the old highlight is cleared and the new one drawn.
     */
    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
        notifyDataSetChanged();
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_menu_trending, null);
        return new MenuHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MenuHolder menuHolder = (MenuHolder) holder;
        menuHolder.tvItemMenu.setText(menuItems.get(position));

        // A row is active when its label maps through WallpaperUtils.getSortKey to selectedKey, or
        // when nothing is selected and it is the first row.
        if (selectedKey.equalsIgnoreCase(WallpaperUtils.getSortKey(menuItems.get(position), context)) || (selectedKey.isEmpty() && position == 0)) {
            menuHolder.tvItemMenu.setBackgroundResource(R.drawable.style_border_red);
            menuHolder.tvItemMenu.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            menuHolder.tvItemMenu.setBackgroundResource(R.drawable.style_boder_gray);
            menuHolder.tvItemMenu.setTextColor(context.getResources().getColor(R.color.abc_secondary_text_material_dark));
        }

        // The lambda captures the position bound here, so the listener gets the row index from the
        // last bind.
        menuHolder.tvItemMenu.setOnClickListener(v -> onItemClick(position, v));

        if (AppConfig.IS_PRO) {
            // two menu items side by side, each taking half of the screen width
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) menuHolder.tvItemMenu.getLayoutParams();
            // Example: a screen width of 1080 and dpToPx(context, 32) returning 96 give (1080 -
            // 96) / 2 = 492 per label.
            layoutParams.width = (DisplayUtils.getScreenWidth(context) - NetworkUtils.dpToPx(context, 32)) / 2;

            // Only the first two rows get their margins set; other rows keep whatever margins
            // their layout params already hold, which for recycled holders may come from an
            // earlier bind.
            if (position == 0) {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = NetworkUtils.dpToPx(context, 4);
            } else if (position == 1) {
                layoutParams.leftMargin = NetworkUtils.dpToPx(context, 4);
                layoutParams.rightMargin = 0;
            }

            menuHolder.tvItemMenu.setLayoutParams(layoutParams);


        }
    }

    private void onItemClick(int position, View view) {
        listener.onItemClick(view, position);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public class MenuHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_item_menu)
        TextView tvItemMenu;

        public MenuHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
