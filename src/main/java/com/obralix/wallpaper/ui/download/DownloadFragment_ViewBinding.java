/*
 * Connects DownloadFragment's four view fields to views in the fragment's layout, and clears them
 * afterwards. Each lookup checks that the id exists and has the expected type, and otherwise fails
 * with an error naming the field. unbind nulls the fields and throws if it is called again after
 * the first time.
 */
package com.obralix.wallpaper.ui.download;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;

public class DownloadFragment_ViewBinding implements Unbinder {
	private DownloadFragment target;

	public DownloadFragment_ViewBinding(DownloadFragment target, View source) {
		this.target = target;

		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_download, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
		target.rvDownloads = Utils.findRequiredViewAsType(source, R.id.rv_downloads, "field 'rvDownloads'", RecyclerView.class);
		target.llNativeDownload = Utils.findRequiredViewAsType(source, R.id.ll_native_ads_download, "field 'llNativeDownload'", LinearLayout.class);
		target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
	}

	@Override
	public void unbind() {
		DownloadFragment target = this.target;
		// target is nulled on the first call, so a repeated unbind is reported instead of ignored.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.swipeRefreshLayout = null;
		target.rvDownloads = null;
		target.llNativeDownload = null;
		target.tv_empty = null;
	}
}
