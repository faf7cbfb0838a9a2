/*
 * Shows a list of Setting entries as tappable tiles and passes each tap to a listener as that
 * entry's setting type. onCreateViewHolder and onBindViewHolder hand off to inflateViewHolder and
 * bindItem. bindItem sets the title and icon, styles the title by matching it against localized
 * labels, and wires the click. The list is held by reference, so the owner edits it and calls
 * notifyDataSetChanged to refresh the tiles.
 */
package com.obralix.wallpaper.ui.main.settings;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.common.AppConstants;
import com.obralix.wallpaper.data.models.Setting;

import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter {

  private Context context;
  private List<Setting> settings;
  private SettingClickListener listener;

  public SettingAdapter(Context context, List<Setting> settings, SettingClickListener listener) {
    this.context = context;
    // The list reference is stored as given, so getItemCount and every bind read its current
    // contents.
    this.settings = settings;
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return inflateViewHolder(viewGroup, i);
  }

  @Override
  public int getItemCount() {
    return settings.size();
  }

  public ViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
    View v = LayoutInflater.from(context)
        .inflate(R.layout.item_setting, viewGroup, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    bindItem((ViewHolder) viewHolder, i);
  }

  public void bindItem(ViewHolder holder, final int position) {
    // The style is picked by comparing the title case-insensitively against localized label
    // strings; a title matching none of them gets no style set here.
    String name = settings.get(position).title;
    holder.tvTitle.setText(name);
    holder.ivIcon.setImageResource(settings.get(position).icon);
    if (name.equalsIgnoreCase(context.getString(R.string.lbl_settings))) {
      // Gradient coordinates are in pixels of the title's paint, and CLAMP holds the end colors
      // beyond the segment. Here the color runs from orange at (60,0) to pink at (66,40) and stays
      // pink past that point.
      Shader textShader = new LinearGradient(60, 0, 66, 40,
          new int[] { context.getResources().getColor(R.color.orange),
              context.getResources().getColor(R.color.pink) },
          new float[] { 0, 1 },
          Shader.TileMode.CLAMP);
      holder.tvTitle.getPaint().setShader(textShader);
    }
    if (name.equalsIgnoreCase(context.getString(R.string.lbl_rate_us))) {
      Shader textShader = new LinearGradient(10, 0, 66, 100,
          new int[] { context.getResources().getColor(R.color.yellow),
              context.getResources().getColor(R.color.orange) }, new float[] { 0, 1 },
          Shader.TileMode.CLAMP);
      holder.tvTitle.getPaint().setShader(textShader);
    }
    if (name.equalsIgnoreCase(context.getString(R.string.lbl_gift_this_app))) {
      Shader textShader = new LinearGradient(10, 0, 66, 100,
          new int[] { context.getResources().getColor(R.color.orange),
              context.getResources().getColor(R.color.red) }, new float[] { 0, 1 },
          Shader.TileMode.CLAMP);
      holder.tvTitle.getPaint().setShader(textShader);
    }
    if (name.equalsIgnoreCase(context.getString(R.string.lbl_share))) {
      Shader textShader = new LinearGradient(10, 0, 66, 100,
          new int[] { context.getResources().getColor(R.color.light_blue),
              context.getResources().getColor(R.color.blue) },
          new float[] { 0, 1 },
          Shader.TileMode.CLAMP);
      holder.tvTitle.getPaint().setShader(textShader);
    }
    // These two labels get a flat text color instead of a gradient shader.
    if (name.equalsIgnoreCase(context.getString(R.string.lbl_downloads))) {
      holder.tvTitle.setTextColor(
          context.getResources().getColor(R.color.green));
    }
    if (name.equalsIgnoreCase(context.getString(R.string.lbl_more_app))) {
      holder.tvTitle.setTextColor(
          context.getResources().getColor(R.color.purple));
    }
    // position is captured at bind time; the click reads the setting type at that index from the
    // current list and does nothing when no listener was given.
    holder.llItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onSettingSelected(settings.get(position).setting);
        }
      }
    });
  }

  /**
   * Implemented by the owner to act on a tapped tile by its setting type.
   */
  public interface SettingClickListener {
    void onSettingSelected(AppConstants.SettingType setting);
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ll_setting_item) View llItem;
    @BindView(R.id.tv_setting_name) TextView tvTitle;
    @BindView(R.id.iv_setting_icon) ImageView ivIcon;

    public ViewHolder(View itemView) {
      super(itemView);
      // Fills the three @BindView fields from the inflated row so that bindItem can use them.
      ButterKnife.bind(this, itemView);
    }
  }

}
