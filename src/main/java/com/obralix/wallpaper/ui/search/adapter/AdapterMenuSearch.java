/*
 * Shows a list of menu strings as chips in a RecyclerView and highlights the chip whose text
 * matches the current selection, ignoring case. A click records that row's text as the selection,
 * which redraws every row through notifyDataSetChanged, and then passes the clicked view and
 * position to the supplied listener. The selection is held only as text, so equal strings in the
 * list all highlight together.
 */
package com.obralix.wallpaper.ui.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.ui.search.ItemClickListener;

import java.util.List;

public class AdapterMenuSearch extends RecyclerView.Adapter {
    private Context context;
    private List<String> menuItems;
    /**
     * Must stay non-null, because bindMenuHolder calls equalsIgnoreCase on it; passing null to
     * setSelectedText would make every later bind throw.
     */
    private String selectedText = "";
    private ItemClickListener listener;

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
        // A full refresh is needed because both the previously selected row and the newly selected
        // row change style.
        notifyDataSetChanged();
    }

    public AdapterMenuSearch(Context context, List<String> menuItems, ItemClickListener listener) {
        this.context = context;
        this.menuItems = menuItems;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMenuHolder((MenuHolder) holder, position);
    }


    public MenuHolder createMenuHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_ attributes are not applied against the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_menu_trending, null);
        return new MenuHolder(view);
    }

    public void bindMenuHolder(MenuHolder holder, final int position) {
        holder.tvItemMenu.setText(menuItems.get(position));
        // The comparison ignores case, so a selection of "news" highlights a row reading "News".
        if (selectedText.equalsIgnoreCase(menuItems.get(position))) {
            holder.tvItemMenu.setBackgroundResource(R.drawable.style_border_red);
            holder.tvItemMenu.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tvItemMenu.setBackgroundResource(R.drawable.style_boder_gray);
            holder.tvItemMenu.setTextColor(context.getResources().getColor(R.color.abc_secondary_text_material_dark));
        }
        // The position is captured when the row is bound, and the click reports that value until
        // the row is bound again.
        holder.tvItemMenu.setOnClickListener(view -> onMenuItemClick(position, view));
    }

    private void onMenuItemClick(int position, View view) {
        // The selection is updated before the listener runs, so the redraw is already requested
        // when the listener reacts.
        setSelectedText(menuItems.get(position));
        this.listener.onItemClick(view, position);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public class MenuHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_menu)
        TextView tvItemMenu;

        public MenuHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
