/*
 * Shows the preview wallpaper as it would look on the home screen and lets the user apply it in
 * wide or fixed mode. onCreateView binds the views, attaches a WallpaperPresenter and pulls the
 * wallpaper from the hosting PreviewActivity. It then starts a Glide load whose result is kept in
 * bitmap for the presenter. Tapping the set label opens the option panel, and tapping either mode
 * button or the backdrop closes it. Applying first checks storage permission, and the permission
 * callback re-runs the mode stored in wideMode.
 */
package com.obralix.wallpaper.ui.preview.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aptiude.wall.paper.R;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.utils.Logger;
import com.utils.NetworkUtils;
import com.utils.PermissionUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.common.DisplayUtils;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseFragment;
import com.obralix.wallpaper.ui.base.glide.GlideApp;
import com.obralix.wallpaper.ui.preview.PreviewActivity;
import com.obralix.wallpaper.ui.preview.PreviewView;
import com.obralix.wallpaper.ui.preview.WallpaperPresenter;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

public class HomeScreenFragment extends BaseFragment implements PreviewView {

    @BindView(R.id.iv_bg_home_wallpaper)
    ImageView ivHomeWallPaper;
    @BindView(R.id.iv_preview)
    PhotoView ivPreview;
    @BindView(R.id.indicator_loading_wallpaper)
    AVLoadingIndicatorView indicatorWallPaper;
    @BindView(R.id.view_parent_home_wallpaper)
    FrameLayout viewParentWallPaper;
    @BindView(R.id.ll_option_center)
    LinearLayout llOptionCenter;
    @BindView(R.id.ll_set_wallpaper_center)
    LinearLayout llSetWallPaperCenter;

    //WallPaper info
    private WallPaper wallpaper;
    /**
     * The model for the Glide load, chosen in loadWallpaper from the wallpaper's file, URL, path
     * or drawable id.
     */
    private Object wallpaperSource;
    /**
     * Filled only when Glide delivers the image; it stays null until then, or after a failed load.
     */
    private Bitmap bitmap;

    private Context context;
    private WallpaperPresenter presenter;
    /**
     * The option panel currently shown, or null when none is open.
     */
    private View optionView;
    /**
     * Remembers the last chosen mode so that onRequestPermissionsResult can repeat it after access
     * is granted.
     */
    private boolean wideMode = true;
    /**
     * Target size worked out in loadWallpaper; zero until that method runs.
     */
    private int wallpaperWidth = 0;
    private int wallpaperHeight = 0;

    public static HomeScreenFragment newInstance() {
        HomeScreenFragment fragment = new HomeScreenFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_home_wallpaper, container, false);
        ButterKnife.bind(this, view);

        context = getContext();
        presenter = new WallpaperPresenter(context);
        presenter.attachView(this);

        // The host must be PreviewActivity; any other host makes this cast throw.
        wallpaper = ((PreviewActivity) context).getPreviewWallpaper();
        if (wallpaper != null) {
            loadWallpaper();
        } else {
            // Without a wallpaper, the fragment backs out of the activity instead of loading.
            getActivity().onBackPressed();
        }

        return view;
    }

    private void loadWallpaper() {
        if (null == wallpaper) {
            return;
        }
        // Source order is local_file, else url_image, else an existing file at path_local_file,
        // else idDrawable. For example, with no local_file or URL and a path to an existing file,
        // the File is loaded.
        wallpaperSource = wallpaper.local_file == null ? wallpaper.url_image : wallpaper.local_file;
        if (wallpaperSource == null && wallpaper.path_local_file != null) {
            Logger.debug("path_local_file: " + wallpaper.path_local_file);
            File localFile = new File(wallpaper.path_local_file);
            // A path to a missing file leaves the source null, so the drawable id is used instead.
            if (localFile.exists()) {
                wallpaperSource = localFile;
            }
        }
        if (wallpaperSource == null) {
            wallpaperSource = wallpaper.idDrawable;
        }
        wallpaperWidth = wallpaper.width;
        wallpaperHeight = wallpaper.height;
        // Missing or non-positive dimensions fall back to the screen size. For example, a 0x0
        // wallpaper on a 1080x1920 screen becomes 1080x1920 and needs no scaling.
        if (wallpaperWidth <= 0 || wallpaperHeight <= 0) {
            wallpaperWidth = DisplayUtils.getScreenWidth(context);
            wallpaperHeight = DisplayUtils.getScreenHeight(context);
        }
        // The check and the scale use the possibly substituted dimensions. For example, 6000x4000
        // scales by 0.5 to 3000x2000.
        if (wallpaperWidth > 3000
                || wallpaperHeight > 3000) {
            float scale = Math.min(3000.0F / wallpaperWidth,
                    3000.0F / wallpaperHeight);
            wallpaperWidth = Math.round(wallpaperWidth * scale);
            wallpaperHeight = Math.round(wallpaperHeight * scale);
        }
        Logger.log("mWallpaperWidth: " + wallpaperWidth);
        Logger.log("mWallpaperHeight: " + wallpaperHeight);
        // A non-null AppDataHolder.currentBitmap takes precedence over the wallpaper's own source,
        // and the disk cache is skipped for this load.
        GlideApp.with(context)
                .asBitmap()
                .load(AppDataHolder.currentBitmap != null ? AppDataHolder.currentBitmap : wallpaperSource)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .placeholder(R.drawable.details_default)
                .error(R.drawable.full_error)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide show the error drawable as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        // Keeps the decoded bitmap for setting it as the wallpaper; returning
                        // false still lets Glide put the image into the view.
                        bitmap = resource;
                        return false;
                    }
                })
                .into(ivHomeWallPaper);
    }

    @OnClick(R.id.tv_set_wallpaper_home)
    void setHomeWallPaper() {
        showOptionView(llOptionCenter);
        // The set label stays hidden while the panel is open; clickSubView brings it back.
        llSetWallPaperCenter.setVisibility(View.GONE);
    }

    /**
     * Show the given option view and hide the previously shown one
     * the Option View is will be triggered to hide later
     *
     * @param optionView the view to be displayed
     */
    private void showOptionView(View optionView) {
        // Only a different, earlier panel is hidden; showing the same panel again leaves it
        // visible.
        if (null != this.optionView && this.optionView != optionView) {
            this.optionView.setVisibility(View.GONE);
        }
        optionView.setVisibility(View.VISIBLE);
        this.optionView = optionView;
        // The backdrop is shown together with the panel, so a tap outside the panel reaches
        // clickSubView and closes it.
        viewParentWallPaper.setVisibility(View.VISIBLE);
    }

    /**
     * Hide the option view if it's not null
     */
    private void hideOptionView() {
        if (null != optionView) {
            optionView.setVisibility(View.GONE);
            optionView = null;
            // The backdrop is hidden only when a panel was open.
            viewParentWallPaper.setVisibility(View.GONE);
        }
    }

    private void applyWideWallpaper() {
        if (wallpaper == null) return;
        wideMode = true;
        // Without storage permission, only a request is made. The wallpaper is then set from
        // onRequestPermissionsResult once access is granted, using the wideMode value set just
        // above.
        if (!PermissionUtils.hasStoragePermission(context)) {
            PermissionUtils.requestStoragePermission(context);
        } else {
            // The fix flag is false for wide mode and true in applyFixedWallpaper.
            presenter.setWallpaper(bitmap, wallpaper.id, false);
        }
    }

    private void applyFixedWallpaper() {
        if (wallpaper == null) return;
        wideMode = false;
        if (!PermissionUtils.hasStoragePermission(context)) {
            PermissionUtils.requestStoragePermission(context);
        } else {
            presenter.setWallpaper(bitmap, wallpaper.id, true);
        }
    }

    @OnClick({R.id.view_parent_home_wallpaper, R.id.btn_home_wide, R.id.btn_home_fixed})
    void clickSubView(View view) {
        // Every branch restores the set label and closes the panel; the two buttons apply the
        // wallpaper first.
        switch (view.getId()) {
            case R.id.view_parent_home_wallpaper:
                llSetWallPaperCenter.setVisibility(View.VISIBLE);
                hideOptionView();
                break;
            case R.id.btn_home_wide:
                applyWideWallpaper();
                llSetWallPaperCenter.setVisibility(View.VISIBLE);
                hideOptionView();
                break;
            case R.id.btn_home_fixed:
                applyFixedWallpaper();
                llSetWallPaperCenter.setVisibility(View.VISIBLE);
                hideOptionView();
                break;
        }
    }

    /**
     * Nothing is done here; progress and the toast are handled by the presenter.
     */
    @Override
    public void onWallpaperSetSuccess() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionUtils.REQUEST_STORAGE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (wideMode) {
                    applyWideWallpaper();
                } else {
                    applyFixedWallpaper();
                }
            } else {
                NetworkUtils.showToast(context,
                        context.getString(R.string.lbl_alert_storage_permission_denied));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showProgress() {
        indicatorWallPaper.show();
        indicatorWallPaper.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        indicatorWallPaper.hide();
        indicatorWallPaper.setVisibility(View.GONE);
        super.hideProgress();
    }

    @Override
    public void onDestroy() {
        // The presenter stays attached until onDestroy, not only until the view is destroyed.
        presenter.detachView();
        super.onDestroy();
    }

}
