/*
 * Connects CropActivity's view fields and click handlers to its layout. The constructor finds each
 * required view by id, assigns it to the activity, and attaches listeners that call exitCrop and
 * saveCropImage. unbind undoes this by clearing the fields and the listeners, so the views stop
 * referencing the activity, and it works once per binding.
 */
package com.obralix.wallpaper.ui.crop;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.wang.avi.AVLoadingIndicatorView;

public class CropActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind sees null and throws.
     */
    private CropActivity target;

    private View exitCropView;

    private View confirmView;

    /**
     * If source lacks one of the four ids, the lookup throws IllegalStateException naming the
     * field.
     */
    public CropActivity_ViewBinding(final CropActivity target, View source) {
        this.target = target;

        View view;
        target.ivWallPaper = Utils.findRequiredViewAsType(source, R.id.iv_wallpaper_crop, "field 'ivWallPaper'", ImageCropView.class);
        view = Utils.findRequiredView(source, R.id.btn_exit_details, "field 'btnExitCrop' and method 'exitCrop'");
        target.btnExitCrop = Utils.castView(view, R.id.btn_exit_details, "field 'btnExitCrop'", FrameLayout.class);
        exitCropView = view;
        // The debouncing listener ignores repeated taps that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exitCrop();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConFirm' and method 'saveCropImage'");
        target.btnConFirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConFirm'", FrameLayout.class);
        // Kept so that unbind can remove the listener.
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.saveCropImage();
            }
        });
        target.indicatorCrop = Utils.findRequiredViewAsType(source, R.id.indicator_crop_wallpaper, "field 'indicatorCrop'", AVLoadingIndicatorView.class);
    }

    @Override
    public void unbind() {
        CropActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivWallPaper = null;
        target.btnExitCrop = null;
        target.btnConFirm = null;
        target.indicatorCrop = null;

        // Removing the listeners drops the anonymous classes that hold the activity.
        exitCropView.setOnClickListener(null);
        exitCropView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
