/*
 * Binds a category row holder's six view fields to views looked up by id in the row's root view,
 * and clears them on unbind. The constructor fills every field at once and fails if a required
 * view is missing or has the wrong type.
 */
package com.obralix.wallpaper.ui.main.category.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;

public class AdapterCategory$CategoryHolder_ViewBinding implements Unbinder {
	private AdapterCategory.CategoryHolder target;

	/**
	 * The quoted field name is the text the lookup helper puts in its error when an id is missing.
	 */
	public AdapterCategory$CategoryHolder_ViewBinding(AdapterCategory.CategoryHolder target, View source) {
		this.target = target;

		target.ivCategory = Utils.findRequiredViewAsType(source, R.id.iv_category, "field 'ivCategory'", ImageView.class);
		target.ivCategoryOverlay = Utils.findRequiredViewAsType(source, R.id.iv_category_overlay, "field 'ivCategoryOverlay'", ImageView.class);
		target.tvCategoryLeft = Utils.findRequiredViewAsType(source, R.id.tv_category_left, "field 'tvCategoryLeft'", TextView.class);
		target.tvCategoryRight = Utils.findRequiredViewAsType(source, R.id.tv_category_right, "field 'tvCategoryRight'", TextView.class);
		target.viewCateGoryLeft = Utils.findRequiredView(source, R.id.view_text_category_left, "field 'viewCateGoryLeft'");
		target.viewCateGoryRight =
		Utils.findRequiredView(source, R.id.view_text_category_right, "field 'viewCateGoryRight'");
	}

	@Override
	public void unbind() {
		// The target is copied to a local and the field is nulled first, so a second unbind throws
		// instead of touching the holder again.
		AdapterCategory.CategoryHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivCategory = null;
		target.ivCategoryOverlay = null;
		target.tvCategoryLeft = null;
		target.tvCategoryRight = null;
		target.viewCateGoryLeft = null;
		target.viewCateGoryRight = null;
	}
}
