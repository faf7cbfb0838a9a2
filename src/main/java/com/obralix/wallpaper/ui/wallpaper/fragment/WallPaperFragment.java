/*
 * Shows one wallpaper page in a pager. It picks an image source, loads a thumbnail and then a
 * size-capped full bitmap into a zoomable PhotoView, and keeps that bitmap for preview and for
 * setting the wallpaper. It talks to the host WallPaperActivity and the other pages through
 * EventBus events that carry a page index, and it compares that index with its own position to
 * decide whether to act. A PreviewWindow lets the user pan across an image much wider than the
 * screen; while it is showing, preview and set actions use only the visible crop of the bitmap. On
 * certain ad events the matching page shows a native ad and swaps in another viewed wallpaper
 * until a later event restores its own. Pages must come from newInstance, because onCreate reads
 * the arguments it stores, and must live in WallPaperActivity, since many calls cast to it.
 */
package com.obralix.wallpaper.ui.wallpaper.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aptiude.wall.paper.R;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.utils.Logger;
import com.utils.NetworkUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.common.DisplayUtils;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.models.event.EvenShowAds;
import com.obralix.wallpaper.data.models.event.MessageEvent;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseFragment;
import com.obralix.wallpaper.ui.base.glide.GlideApp;
import com.obralix.wallpaper.ui.base.glide.GlideImageLoader;
import com.obralix.wallpaper.ui.custom.preview.PreviewCallback;
import com.obralix.wallpaper.ui.custom.preview.PreviewWindow;
import com.obralix.wallpaper.ui.preview.PreviewActivity;
import com.obralix.wallpaper.ui.preview.PreviewView;
import com.obralix.wallpaper.ui.preview.WallpaperPresenter;
import com.obralix.wallpaper.ui.wallpaper.WallPaperActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WallPaperFragment extends BaseFragment implements PreviewView {

    @BindView(R.id.content_detail)
    RelativeLayout contentDetail;

    @BindView(R.id.iv_wall_paper_details)
    PhotoView ivWallPaperDetails;
    @BindView(R.id.iv_wall_paper_details_thumb)
    ImageView ivWallPaperDetailsThumb;
    @BindView(R.id.contentads)
    NativeContentAdView contentAds;
    @BindView(R.id.progress_loading)
    AVLoadingIndicatorView progressLoading;
    @BindView(R.id.previewWindow)
    PreviewWindow previewWindow;

    /**
     * The last full bitmap delivered by Glide or by ImageLoader for a cropped wallpaper. It stays
     * null until a load succeeds, and preview and set actions read it.
     */
    private Bitmap bitmap;
    private WallPaper wallPaper;
    /**
     * Non-null only while an ad event has swapped another viewed wallpaper onto this page; cleared
     * when the page's own wallpaper is restored.
     */
    private WallPaper pendingWallPaper;
    // Image to load: URL, local file or drawable resource id
    private Object imageSource = null;
    private EventBus eventBus;
    private Context context;
    private WallpaperPresenter previewHelper;
    /**
     * Set the first time the image is wide enough for the preview window. No code here resets it,
     * so it stays true for the rest of the fragment's life.
     */
    private boolean previewShown = false;
    /**
     * Target decode size written by computeBitmapSize just before each full load and passed to
     * Glide's override.
     */
    private int bitmapWidth  = 0;
    private int bitmapHeight  = 0;
    //position of fragment
    private int position = -1;

    /**
     * Arguments go into the Bundle so they survive re-creation by the state pager adapter.
     * onCreate reads the wallpaper and position back.
     */
    public static WallPaperFragment newInstance(WallPaper wallPaper, boolean isReloadData, int position) {
        WallPaperFragment wallPaperFragment = new WallPaperFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_WALLPAPER", wallPaper);
        args.putBoolean("KEY_RELOAD_DATA", isReloadData);
        args.putInt("mPosition", position);
        wallPaperFragment.setArguments(args);
        return wallPaperFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = EventBus.getDefault();
        // Registered for the whole fragment lifetime and unregistered in onDestroy, so every live
        // page gets each broadcast and filters it by position.
        eventBus.register(this);
        context = getContext();
        wallPaper = getArguments().getParcelable("KEY_WALLPAPER");
        position = getArguments().getInt("mPosition");
        previewHelper = new WallpaperPresenter(getContext());
        // The presenter gets this fragment as its view so it can report back through
        // onWallpaperSetSuccess.
        previewHelper.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container
            , Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after the views are bound. The ad container and preview window start hidden
        // until later events or a finished load show them.
        showWallPaper(wallPaper);
        contentAds.setVisibility(View.GONE);
        previewWindow.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showWallPaper(final WallPaper wallPaper) {
        // Returns early when the views are not bound yet, for example when an event arrives before
        // onCreateView.
        if (ivWallPaperDetails == null) return;
        ivWallPaperDetails.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivWallPaperDetails.setDispatchScrollEdge(true);
        ivWallPaperDetails.setOnClickListener(this::onDetailClick);

        if (wallPaper != null) {
            // Source priority is local_file first, then url_image. For example, a null local_file
            // with a non-null url_image yields the URL string.
            imageSource = wallPaper.local_file == null ? wallPaper.url_image : wallPaper.local_file;

            // A path on disk is used only when the first two are null and the file still exists; a
            // missing file falls through.
            if (imageSource == null && wallPaper.path_local_file != null) {
                Logger.log("path_local_file: "+wallPaper.path_local_file);
                File file = new File(wallPaper.path_local_file);
                if (file.exists())
                    imageSource = file;
            }

            // Last fallback is the drawable resource id, so imageSource may end up as a boxed int.
            if (imageSource == null)
                imageSource = wallPaper.idDrawable;
            ivWallPaperDetailsThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((WallPaperActivity) context).getWallPaperCallback().onWallPaperShown(true, wallPaper.id);
            // Only a String source takes the thumbnail-first path: the thumb view shows while the
            // PhotoView stays hidden until the full bitmap arrives.
            if (imageSource instanceof String) {
                ivWallPaperDetails.setVisibility(View.INVISIBLE);
                ivWallPaperDetailsThumb.setVisibility(View.VISIBLE);
                if (wallPaper.url_image != null) {
                    // The spinner appears only when the full image is not already in Glide's disk
                    // cache, so cached pages open without a flash of loading.
                    if (!GlideImageLoader.isCachedInDisk(wallPaper.url_image))
                        showLoading();
                }
                // Both listener outcomes start the full load, so a failed thumbnail still leads to
                // the full image. Returning false leaves Glide to show the result or placeholder
                // itself.
                GlideApp.with(this).load(wallPaper.url_thumb)
                        .centerCrop().placeholder(R.drawable.details_default)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                loadFullImage(wallPaper);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                loadFullImage(wallPaper);
                                return false;
                            }
                        })
                        .transition(GenericTransitionOptions.with(R.anim.glide_anim))
                        .into(ivWallPaperDetailsThumb);
            } else {
                // Files and drawables skip the thumbnail and go straight to the visible PhotoView.
                ivWallPaperDetails.setVisibility(View.VISIBLE);
                ivWallPaperDetailsThumb.setVisibility(View.GONE);
                hideLoading();
                // Cropped wallpapers go through ImageLoader instead of the sized Glide load; the page
                // keeps the crop for Set and Preview.
                if (wallPaper.isCrop)
                    bitmap = ImageLoader.displayImage(context, ivWallPaperDetails, imageSource, wallPaper);
                else
                    loadFullImage(wallPaper);
            }
        }
    }

    /**
     * Any tap on the image stops the host activity's slideshow.
     */
    private void onDetailClick(View view) {
        ((WallPaperActivity)getActivity()).stopSlideShow();
    }

    /**
     * Uses the wallpaper's declared size, falls back to the screen size when either side is zero
     * or negative, then scales to fit 3000 px while keeping the aspect ratio. For example, 6000 by
     * 4000 gives scale min(0.5, 0.75) = 0.5, which is 3000 by 2000.
     */
    private void computeBitmapSize(WallPaper wallPaper){
        bitmapWidth = wallPaper.width;
        bitmapHeight =  wallPaper.height;

        if(bitmapWidth<=0 || bitmapHeight<=0){
            bitmapWidth = DisplayUtils.getScreenWidth(context);
            bitmapHeight =  DisplayUtils.getScreenHeight(context);
        }

        int maxBitmapSize = 3000;
        if(wallPaper.width>maxBitmapSize || wallPaper.height >maxBitmapSize){
            float scale = Math.min((float)maxBitmapSize/wallPaper.width,(float)maxBitmapSize/wallPaper.height);
            bitmapWidth = Math.round(wallPaper.width*scale);
            bitmapHeight = Math.round(wallPaper.height*scale);
        }
    }

    /**
     * The preview window is hidden for the duration of the load; the success callback decides
     * again whether to show it from the decoded width.
     */
    public void loadFullImage(final WallPaper wallPaper) {
        previewWindow.setVisibility(View.INVISIBLE);
        computeBitmapSize(wallPaper);
        // The override size caps memory use, and DiskCacheStrategy.RESOURCE caches the resized,
        // center-cropped result rather than the original download.
        GlideApp.with(this)
                .asBitmap()
                .load(imageSource)
                .override(bitmapWidth, bitmapHeight)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.drawable.full_error)
                .centerCrop()
                .transition(GenericTransitionOptions.with(R.anim.glide_anim))
                .listener(new RequestListener<Bitmap>() {
                    // Tells the host the page is not shown and stops the spinner; returning false
                    // lets Glide display the error drawable.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        ((WallPaperActivity) context).getWallPaperCallback().onWallPaperShown(false, wallPaper.id);
                        hideLoading();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The bitmap is kept for preview and set actions, then the thumb view is
                        // swapped out for the full PhotoView.
                        bitmap = resource;
                        ivWallPaperDetails.setVisibility(View.VISIBLE);
                        ivWallPaperDetailsThumb.setVisibility(View.GONE);
                        hideLoading();
                        // Uses the decoded width, which may already be capped by
                        // computeBitmapSize, rather than the width declared on the wallpaper.
                        updatePreviewWindow(resource.getWidth());
                        // Records the fragment's own wallpaper field rather than the argument, so
                        // a load of an ad-swapped wallpaper still adds this page's wallpaper.
                        if (context instanceof WallPaperActivity) {
                            ((WallPaperActivity) context).getWallPaperCallback().onWallPaperShown(true, wallPaper.id);
                            ((WallPaperActivity) context).addWallPaper(WallPaperFragment.this.wallPaper);
                        }
                        return false;
                    }
                }).into(ivWallPaperDetails);
    }

    /**
     * Registers each child view with the native ad view before filling it, so the ad view knows
     * its headline, image, body, action, logo and advertiser parts.
     */
    private void bindNativeAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        adView.setNativeAd(nativeContentAd);
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Only the first image is shown; an empty list leaves the image view as it was.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        final NativeAd.Image logoImage = nativeContentAd.getLogo();

        // INVISIBLE rather than GONE keeps the logo's space in the layout when the ad has no logo.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

    }

    /**
     * The guard covers calls made before the views are bound.
     */
    private void showLoading() {
        if (progressLoading == null) return;
        progressLoading.show();
        progressLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (progressLoading == null) return;
        progressLoading.hide();
        progressLoading.setVisibility(View.GONE);
    }

    /**
     * The preview window appears only when the bitmap is more than 500 px wider than the screen
     * and no ad is visible. For example, a 2000 px bitmap on a 1080 px screen gives 920, so it
     * shows; a 1500 px bitmap gives 420, so it does not.
     */
    public void updatePreviewWindow(int bitmapWidth) {
        if (bitmapWidth - DisplayUtils.getScreenWidth(context) > 500
                && contentAds.getVisibility() != View.VISIBLE) {
            previewShown = true;
            previewWindow.setVisibility(View.VISIBLE);
            // Scales the window's drag progress into a horizontal drag of the photo, using half
            // the screen width over the window's raw x.
            float ratio = (DisplayUtils.getScreenWidth(context) / 2) / previewWindow.getRawX();
            ivWallPaperDetails.setOnScaleChangeListener(this::onScaleChanged);
            previewWindow.setOnPreviewWindowListener(new PreviewCallback() {
                @Override
                public void onShow() {
                    ((WallPaperActivity) getActivity()).stopSlideShow();
                    ivWallPaperDetails.setDispatchScrollEdge(false);
                }

                @Override
                public void onProgress(float progress) {
                    // The negated progress drags the photo the opposite way to the window
                    // movement, only along x.
                    ivWallPaperDetails.onDrag(-progress * ratio, 0.0F);
                }

                @Override
                public void onHide() {

                }

                @Override
                public void onCancel() {
                    Logger.log("");
                    ivWallPaperDetails.setDispatchScrollEdge(true);
                }
            });
        } else {
            previewWindow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Zooming past 1.1 hides the preview window, and zooming back to 1.1 or below shows it again.
     */
    private void onScaleChanged(float scaleFactor, float focusX, float focusY) {
        if (ivWallPaperDetails.getScale() > 1.1f)
            previewWindow.setVisibility(View.INVISIBLE);
        else
            previewWindow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent or a missing extra throws inside the try and is only logged. A result for
        // a different wallpaper id is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 110) {
            try {
                WallPaper wallPaper = data.getParcelableExtra("KEY_WALLPAPER_CROP");
                if (wallPaper.id.equals(this.wallPaper.id)) {
                    ((WallPaperActivity) context).getWallPaperCallback().onWallPaperReady(wallPaper);
                    // The returned wallpaper replaces this page's own, and showWallPaper then
                    // takes its isCrop branch when that flag is set.
                    this.wallPaper = wallPaper;
                    showWallPaper(wallPaper);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void showAds(EvenShowAds evenShowAds) {
        // The ad shows on counts 5, 10, 15 and so on, and only on the page whose position matches.
        // With count 10 and a matching position the ad appears; with count 7 the else branch hides
        // it. A count of zero at this position matches neither branch and changes nothing.
        if (evenShowAds.getNumber() > 0 && evenShowAds.getNumber() % 5 == 0 && evenShowAds.getPosition() == position) {
            contentAds.setVisibility(View.VISIBLE);
            if (context instanceof WallPaperActivity) {
                // Shows another viewed wallpaper behind the ad without replacing the wallpaper
                // field, so the page's own image can be restored later.
                pendingWallPaper = ((WallPaperActivity) context).pickViewedWallPaper();
                if (pendingWallPaper != null)
                    showWallPaper(pendingWallPaper);
            }
            // When the shared native ad is null, the ad container stays visible but is left
            // unfilled.
            if (WallPaperActivity.nativeContentAd != null) {
                bindNativeAd(WallPaperActivity.nativeContentAd, contentAds);
                previewWindow.setVisibility(View.INVISIBLE);
            }
        } else if (evenShowAds.getNumber() % 5 != 0 || evenShowAds.getPosition() != position) {
            contentAds.setVisibility(View.GONE);
            // The preview window comes back only if it was shown before and a bitmap has loaded.
            if (previewShown && bitmap != null) {
                previewWindow.setVisibility(View.VISIBLE);
            } else {
                previewWindow.setVisibility(View.INVISIBLE);
            }
            if (pendingWallPaper != null) {
                // Reloads this page's own wallpaper over the swapped-in one.
                showWallPaper(wallPaper);
                pendingWallPaper = null;
            }
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event.getEventName().equals("PREVIEW_WALLPAPER")) {
            // The extra value must be this page's position; a null value or another page's index
            // ends here.
            if (event.getExtraValue() == null || (int) event.getExtraValue() != position)
                return;
            // Preview uses the whole bitmap by default. If the preview window is showing, only the
            // visible crop is used, and a failed crop shows an error toast instead of opening the
            // preview.
            AppDataHolder.currentBitmap = bitmap;

            if (previewWindow.isShowing()) {
                AppDataHolder.currentBitmap = getCroppedBitmap(bitmap);
                AppDataHolder.currentWallPaperId = wallPaper.id;
                if (AppDataHolder.currentBitmap == null) {
                    NetworkUtils.showToast(getContext(), getString(R.string.msg_error_has_occurred));
                    return;
                }
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_WALLPAPER", wallPaper);
            // Opens the preview with request code 111, which is not the 110 that onActivityResult
            // handles here.
            getBaseActivity().openActivityForResult(PreviewActivity.class, bundle, 111);
        } else if (event.getEventName().equals("CURRENT_WALLPAPER")) {
            // Sent for the current page, this resets every other page: zoom returns to 1, and a
            // page still showing its preview window reloads the image to undo the pan before the
            // window hides.
            if ((int) event.getExtraValue() != position) {
                ivWallPaperDetails.setScale(1.0f);
                if (previewWindow != null && previewShown) {
                    if (previewWindow.isShowing()) {
                        ivWallPaperDetails.setImageDrawable(null);
                        loadFullImage(wallPaper);
                    }
                    previewWindow.hide();
                }
            }
        } else if (event.getEventName().equals("SET_HOME_WALLPAPER")
                || event.getEventName().equals("SET_lOCK_SCREEN_WALLPAPER")
                || event.getEventName().equals("SET_BOTH_WALLPAPER")) {
            // Set events apply only to the page whose position matches.
            if ((int) event.getExtraValue() != position)
                return;
            // The home event sends isCurrent true, the both event sends isBoth true, and the lock
            // event sends both false.
            applyWallPaper(event.getEventName().equals("SET_HOME_WALLPAPER"), event.getEventName().equals("SET_BOTH_WALLPAPER"));
        }
    }

    /**
     * Both takes priority over home, and lock is used when neither flag is set. The bitmap is
     * cropped first when the preview window is showing.
     */
    private void applyWallPaper(boolean isCurrent, boolean isBoth) {
        Bitmap b = bitmap;
        if (previewWindow.isShowing()) {
            b = getCroppedBitmap(bitmap);
        }
        if (isBoth) {
            previewHelper.setBothWallpapers(b, wallPaper.id);
        } else if (isCurrent) {
            previewHelper.setWallpaper(b, wallPaper.id, true);
        } else
            previewHelper.setLockWallpaper(b, wallPaper.id);
    }

    /**
     * Maps the visible view area back to bitmap pixels by dividing by the display matrix scale.
     * For example, a display rect left of -300 at scale 2 gives cropLeft 150. A 1080 px view gives
     * cropWidth 540, which on a 600 px bitmap is clamped to 450.
     */
    public Bitmap getCroppedBitmap(Bitmap b) {
        if (b == null) return null;
        RectF rectF = ivWallPaperDetails.getDisplayRect();
        Logger.debug("\nrectF.left: " + rectF.left + "\nrectF.right: " +
                rectF.right + "\nrectF.top: " + rectF.top + "\nrectF.bottom: " + rectF.bottom);
        Logger.log("");
        try {
            Matrix matrix = new Matrix();
            ivWallPaperDetails.getDisplayMatrix(matrix);
            float scale = ivWallPaperDetails.getMatrixScale(matrix);

            float cropLeft = Math.abs(rectF.left) / scale;
            float cropTop = Math.abs(rectF.top) / scale;

            float cropWidth = ivWallPaperDetails.getWidth() / scale;
            float cropHeight = ivWallPaperDetails.getHeight() / scale;

            if (cropLeft < 0) {
                cropLeft = 0;
            }

            if (cropTop < 0) {
                cropTop = 0;
            }

            // Clamping keeps the crop inside the bitmap so createBitmap does not throw for a
            // region past its edge.
            if (cropTop + cropHeight > b.getHeight()) {
                cropHeight = b.getHeight() - cropTop;
            }

            if (cropLeft + cropWidth > b.getWidth()) {
                cropWidth = b.getWidth() - cropLeft;
            }
            Logger.debug("\nscale: " + scale + "\nviewBitmapWidth: " + bitmapWidth +
                    "\nviewImageTop: " + rectF.top + "\nviewImageLeft: " + rectF.left + "\ncropTop: 0\ncropLeft: 0\ncropWidth: " +
                    ivWallPaperDetails.getWidth() + "\ncropHeight: " + ivWallPaperDetails.getHeight());
            // Any exception, or running out of memory for the new bitmap, is logged and returns
            // null, which callers treat as a failed crop.
            return Bitmap.createBitmap(b, (int) cropLeft, (int) cropTop, (int) cropWidth, (int) cropHeight);
        } catch (Exception e) {
            Logger.error(e);
        } catch (OutOfMemoryError e) {
            Logger.error(e);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so a destroyed page stops receiving events.
        eventBus.unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onWallpaperSetSuccess() {

    }
}
