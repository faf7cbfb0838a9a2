/*
 * Fills the two image fields of a DownloadAdapter.ViewHolder from its item view, and nulls them on
 * unbind. Each lookup fails with an error naming the field if the id is absent or is not an
 * ImageView. Calling unbind a second time throws, because target is cleared on the first call.
 */
package com.obralix.wallpaper.ui.download;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;

public class DownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DownloadAdapter.ViewHolder target;

    public DownloadAdapter$ViewHolder_ViewBinding(DownloadAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image_downloaded, "field 'ivImage'", ImageView.class);
        target.iv_favorite_wallpaper = Utils.findRequiredViewAsType(source, R.id.iv_favorite_wallpaper, "field 'iv_favorite_wallpaper'", ImageView.class);
    }

    @Override
    public void unbind() {
        DownloadAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImage = null;
        target.iv_favorite_wallpaper = null;
    }
}
