/*
 * Binds the favorites fragment's grid, ad container and empty-text fields to views found by id in
 * its root view, and nulls them on unbind. A missing or wrongly typed view fails at bind time.
 */
package com.obralix.wallpaper.ui.main.favorites;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;

public class FavoriteFragment_ViewBinding implements Unbinder {
	private FavoriteFragment target;

	public FavoriteFragment_ViewBinding(FavoriteFragment target, View source) {
		this.target = target;

		target.rvFavorites = Utils.findRequiredViewAsType(source, R.id.rv_favorite, "field 'rvFavorites'", RecyclerView.class);
		target.llNativeFavorites = Utils.findRequiredViewAsType(source, R.id.ll_native_ads_favorite, "field 'llNativeFavorites'", LinearLayout.class);
		target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
	}

	@Override
	public void unbind() {
		// The target field is cleared before the views, so any later unbind throws.
		FavoriteFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rvFavorites = null;
		target.llNativeFavorites = null;
		target.tv_empty = null;
	}
}
