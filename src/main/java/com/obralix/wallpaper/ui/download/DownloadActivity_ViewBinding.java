/*
 * Connects DownloadActivity's five view fields to the views in the given layout, and clears them
 * again. The constructor looks up each id and casts it to the field's type, failing if the view is
 * missing or of another type. unbind sets every field to null and may run only once per binding.
 */
package com.obralix.wallpaper.ui.download;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;

public class DownloadActivity_ViewBinding implements Unbinder {
	private DownloadActivity target;

	public DownloadActivity_ViewBinding(DownloadActivity target, View source) {
		this.target = target;

		// The quoted field name is used only in the error raised when the id is absent or has the
		// wrong view type.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_downloads, "field 'toolbar'", Toolbar.class);
		target.rvDownloads = Utils.findRequiredViewAsType(source, R.id.rv_downloads, "field 'rvDownloads'", RecyclerView.class);
		target.llNativeDownload = Utils.findRequiredViewAsType(source, R.id.ll_native_ads_download, "field 'llNativeDownload'", LinearLayout.class);
		target.llAdsBannerDownLoad = Utils.findRequiredViewAsType(source, R.id.ll_ads_banner_download, "field 'llAdsBannerDownLoad'", LinearLayout.class);
		target.llGroupBannerDownload = Utils.findRequiredViewAsType(source, R.id.ll_group_banner_ads_download, "field 'llGroupBannerDownload'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		DownloadActivity target = this.target;
		// A second call finds target already cleared and throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.rvDownloads = null;
		target.llNativeDownload = null;
		target.llAdsBannerDownLoad = null;
		target.llGroupBannerDownload = null;
	}
}
