/*
 * Shows the preview wallpaper as it would look on the lock screen and sets it as the lock
 * wallpaper on request. onCreateView binds the views, attaches a WallpaperPresenter and takes the
 * wallpaper from the hosting PreviewActivity. The image itself is loaded in onResume, so every
 * resume reloads it and refreshes bitmap. Tapping the set label checks storage permission and
 * passes bitmap and the wallpaper id to the presenter's setLockWallpaper, and a granted permission
 * result repeats that tap. onActivityResult shows a toast with the outcome of request 1122.
 */
package com.obralix.wallpaper.ui.preview.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseFragment;
import com.obralix.wallpaper.ui.base.glide.GlideApp;
import com.obralix.wallpaper.ui.preview.PreviewActivity;
import com.obralix.wallpaper.ui.preview.PreviewView;
import com.obralix.wallpaper.ui.preview.WallpaperPresenter;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

public class LockScreenFragment extends BaseFragment implements PreviewView {

    @BindView(R.id.iv_bg_lock_wallpaper)
    ImageView ivLockWallPaper;
    @BindView(R.id.tv_set_wallpaper_lock)
    TextView tvSetLockWallPaper;
    @BindView(R.id.indicator_lock_paper)
    AVLoadingIndicatorView indicatorLockPaper;

    //WallPaper info
    private WallPaper wallpaper;
    private Object wallpaperSource;
    /**
     * Set when Glide delivers the image; setWallPaperLock does nothing while it is null.
     */
    private Bitmap bitmap;

    private Context context;
    private WallpaperPresenter presenter;
    /**
     * Scaled target size, set by loadWallpaper.
     */
    private int wallpaperWidth = 0;
    private int wallpaperHeight = 0;

    public static LockScreenFragment newInstance() {
        LockScreenFragment fragment = new LockScreenFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_lock_wallpaper, container, false);
        ButterKnife.bind(this, view);

        // The context is kept for the presenter, Glide, permission checks and toasts.
        context = getContext();
        presenter = new WallpaperPresenter(context);
        presenter.attachView(this);

        // The host must be PreviewActivity for this cast to succeed.
        wallpaper = ((PreviewActivity) context).getPreviewWallpaper();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreateView restarts the Glide request each time the page
        // resumes.
        loadWallpaper();
    }

    private void loadWallpaper() {
        // Same source order as the home page: local_file, else url_image, then an existing file at
        // path_local_file, then idDrawable.
        wallpaperSource = wallpaper.local_file == null ? wallpaper.url_image : wallpaper.local_file;
        if (wallpaperSource == null && wallpaper.path_local_file != null) {
            Logger.debug("path_local_file: " + wallpaper.path_local_file);
            File localFile = new File(wallpaper.path_local_file);
            if (localFile.exists()) {
                wallpaperSource = localFile;
            }
        }
        if (wallpaperSource == null) {
            wallpaperSource = wallpaper.idDrawable;
        }
        // The dimensions are used as given, with no fallback to the screen size.
        wallpaperWidth = wallpaper.width;
        wallpaperHeight = wallpaper.height;
        // For example, 4000x2000 gives scale min(0.75, 1.5) = 0.75 and becomes 3000x1500, which
        // keeps the aspect ratio.
        if (wallpaper.width > 3000
                || wallpaper.height > 3000) {
            float scale = Math.min(3000.0F / wallpaperWidth,
                    3000.0F / wallpaperHeight);
            wallpaperWidth = Math.round(wallpaperWidth * scale);
            wallpaperHeight = Math.round(wallpaperHeight * scale);
        }
        GlideApp.with(context)
                .asBitmap()
                .load(AppDataHolder.currentBitmap != null ? AppDataHolder.currentBitmap : wallpaperSource)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .placeholder(R.drawable.details_default)
                .error(R.drawable.full_error)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                            Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model,
                                            Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource,
                                            boolean isFirstResource) {
                        // Returning false after storing the bitmap lets Glide still display it in
                        // ivLockWallPaper.
                        bitmap = resource;
                        return false;
                    }
                })
                .into(ivLockWallPaper);
    }

    @OnClick(R.id.tv_set_wallpaper_lock)
    void setWallPaperLock() {
        // A tap before the image has loaded is ignored.
        if (bitmap == null) return;

        if (!PermissionUtils.hasStoragePermission(context)) {
            // Only a permission request is made here; onRequestPermissionsResult calls this method
            // again once access is granted.
            PermissionUtils.requestStoragePermission(context);
        } else {
            presenter.setLockWallpaper(bitmap, wallpaper.id);
        }
    }

    /**
     * Empty; progress and toasts are handled by the presenter.
     */
    @Override
    public void onWallpaperSetSuccess() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1122 is handled here.
        if (requestCode == 1122) {
            Logger.debug("BRAND: " + Build.BRAND);
            // On devices whose brand is Samsung or HUAWEI, compared case-insensitively, no toast
            // is shown for this result.
            if (Build.BRAND.equalsIgnoreCase("Samsung") || Build.BRAND.equalsIgnoreCase("HUAWEI")) {
                return;
            }
            // Any result other than RESULT_OK, including a cancellation, counts as a failure.
            if (resultCode == Activity.RESULT_OK) {
                NetworkUtils.showToast(context, context.getString(R.string.lbl_lock_wallpaper_success));
            } else {
                NetworkUtils.showToast(context, context.getString(R.string.lbl_set_lock_wallpaper_failed));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionUtils.REQUEST_STORAGE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Retries the tap, which checks bitmap and the permission again.
                setWallPaperLock();
            } else {
                NetworkUtils.showToast(context,
                        context.getString(R.string.lbl_alert_storage_permission_denied));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showProgress() {
        indicatorLockPaper.show();
        indicatorLockPaper.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        indicatorLockPaper.hide();
        indicatorLockPaper.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // The presenter stays attached until onDestroy.
        presenter.detachView();
        super.onDestroy();
    }
}
