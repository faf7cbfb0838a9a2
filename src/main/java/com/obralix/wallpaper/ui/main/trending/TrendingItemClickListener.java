/*
 * Callback for list taps that also receives swipe-to-refresh events through one listener.
 */
package com.obralix.wallpaper.ui.main.trending;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

public interface TrendingItemClickListener extends SwipeRefreshLayout.OnRefreshListener {
  void onItemClick(View view, int position);
}
