/*
 * Screen for automatic wallpaper changing, with an on/off switch, a random-or-manual switch, a
 * change interval and a three-column grid of images. It creates an AutoChangePresenter and
 * attaches itself as the view, and results come back through showCategories, showWallpapers and
 * showRandomWallpapers. The categories and wallPapers lists are cleared and refilled in place,
 * since the category dialog and the grid adapter were handed those objects. Initial switch states
 * come from DataManager preferences. Changes go through the presenter, though a few paths write
 * the auto-change flag to preferences directly.
 */
package com.obralix.wallpaper.ui.details.auto_change;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.DataManager;
import com.obralix.wallpaper.data.models.categories.Category;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseActivity;
import com.obralix.wallpaper.ui.details.auto_change.adapter.SelectImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class AutoChangeActivity extends BaseActivity implements AutoChangeView {
    @BindView(R.id.toolbar_auto_wallpaper)
    Toolbar toolbar;
    @BindView(R.id.rv_choose_auto_image)
    RecyclerView rvChooseAutoImage;
    @BindView(R.id.sw_auto_change)
    SwitchCompat swAutoChange;
    @BindView(R.id.sw_auto_change_random)
    SwitchCompat swAutoChangeRandom;
    @BindView(R.id.tv_time_frequency)
    TextView tvTimeFrequency;
    @BindView(R.id.tv_wallpaper_set)
    TextView tvWallpaperSet;
    @BindView(R.id.tv_number_photo)
    TextView tv_number_photo;
    @BindView(R.id.iv_infor)
    ImageButton ivInfor;
    @BindView(R.id.btn_refresh)
    ImageButton btnRefresh;
    @BindView(R.id.ll_action_manual)
    LinearLayout llActionManual;
    @BindView(R.id.btn_remove)
    ImageButton btnRemove;
    @BindView(R.id.btn_remove_all)
    ImageButton btnRemoveAll;

    private AutoChangePresenter autoChangePresenter;
    /**
     * Shared by the interval, info and remove-all dialogs; each of those handlers returns early
     * while the current one is showing, so only one of them is open at a time.
     */
    private MaterialDialog frequencyDialog;
    private SelectedCategoryDialog categoryDialog;
    private String[] frequencyLabels;
    /**
     * Read from preferences in initViews and passed to the presenter once in onCreate; the random
     * switch's touch handler does not update it.
     */
    private boolean randomEnabled;
    private SelectImageAdapter imageAdapter;
    /**
     * Filled by showCategories and passed to the category dialog in addImage.
     */
    private List<Category> categories = new ArrayList<>();
    /**
     * Passed to the adapter in initViews; showWallpapers refills it, and the removal listener
     * reads its size.
     */
    private List<WallPaper> wallPapers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_change);
        ButterKnife.bind(this);

        autoChangePresenter = new AutoChangePresenter(this);
        autoChangePresenter.attachView(this);

        // The order must match the stored frequency index, because showTimeFrequency looks up a
        // label by that index.
        frequencyLabels = new String[]{getString(R.string.lbl_5_min), getString(R.string.lbl_10_min),
                getString(R.string.lbl_15_min), getString(R.string.lbl_30_min),
                getString(R.string.lbl_60_min)};
        // The info button shows only when ImageLoader reports auto-start as enabled; INVISIBLE
        // keeps its space in the layout.
        ivInfor.setVisibility(ImageLoader.isAutoStartEnabled(this) ? View.VISIBLE : View.INVISIBLE);

        // initViews must run before the presenter calls, since it sets randomEnabled and creates
        // the adapter that showWallpapers uses without a null check.
        initViews();
        showTimeFrequency();
        autoChangePresenter.onRandomModeChanged(randomEnabled);
        autoChangePresenter.loadCategories();
    }

    public void initViews() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        randomEnabled = DataManager.getInstance().getPreferences().isRandomWallpaper();
        swAutoChange.setChecked(DataManager.getInstance().getPreferences().isAutoWallpaper());
        swAutoChangeRandom.setChecked(randomEnabled);
        // Sets the mode label and the visible action buttons before anything is loaded.
        updateRandomMode(randomEnabled);
        imageAdapter = new SelectImageAdapter(this, wallPapers);

        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvChooseAutoImage.setLayoutManager(layoutManager);
        rvChooseAutoImage.setAdapter(imageAdapter);

        // A tapped image is removed from storage through the presenter and then from the grid.
        // When the last one goes, auto change is turned off on the switch and in preferences, and
        // the remove buttons are hidden.
        imageAdapter.setOnSelectedListener((wallPaper, position) -> {
            autoChangePresenter.removeAutoChangeWallpaper(wallPaper);
            imageAdapter.removeItem(position);
            // The label is the count, a space, then the photo string.
            tv_number_photo.setText(wallPapers.size() + " " + getResources().getString(R.string.photo));
            if (wallPapers.size() == 0) {
                swAutoChange.setChecked(false);
                DataManager.getInstance().getPreferences().setAutoWallpaper(false);
                btnRemove.setVisibility(View.GONE);
                btnRemoveAll.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Back is posted 200 ms later, so it runs after the super call has returned.
        new Handler().postDelayed(this::onBackPressed, 200);
        return super.onSupportNavigateUp();
    }

    @OnClick(R.id.rl_frequency)
    public void onClickFrequency() {
        if (frequencyDialog != null && frequencyDialog.isShowing()) return;

        frequencyDialog = new MaterialDialog.Builder(this)
                .title(R.string.text_time_frequency).items(frequencyLabels).itemsCallbackSingleChoice(autoChangePresenter.getChangeInterval(), (dialog, itemView, position, text) -> {
                    return true;
                })
                .alwaysCallSingleChoiceCallback().negativeText(R.string.lbl_cancel).positiveText(R.string.lbl_ok).onPositive((dialog, which) -> {
                    autoChangePresenter.setChangeInterval(dialog.getSelectedIndex());
                    // The label is refreshed by reading the index back from preferences, not from
                    // the dialog.
                    showTimeFrequency();
                }).build();

        frequencyDialog.show();
    }

    public void showTimeFrequency() {
        int index = DataManager.getInstance().getPreferences().getTimeFrequency();
        // The stored index must be 0 to 4 to match frequencyLabels; any other value throws
        // ArrayIndexOutOfBoundsException.
        tvTimeFrequency.setText(frequencyLabels[index]);
    }

    @Override
    public void showCategories(List<Category> categories) {
        // The list is cleared and refilled so that the same object stays referenced.
        if (this.categories.size() > 0) {
            this.categories.clear();
        }
        this.categories.addAll(categories);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showWallpapers(List<WallPaper> wallpapers) {
        // imageAdapter is used further down without a null check, so this method expects
        // initViews to have run already.
        if (imageAdapter != null) {
            imageAdapter.clearItems();
        }
        // An empty result hides the remove buttons, turns the switch off and disables auto change
        // through the presenter.
        if (wallpapers.size() == 0) {
            btnRemove.setVisibility(View.GONE);
            btnRemoveAll.setVisibility(View.GONE);
            swAutoChange.setChecked(false);
            autoChangePresenter.enableAutoChange(false);
        } else {
            btnRemove.setVisibility(View.VISIBLE);
            btnRemoveAll.setVisibility(View.VISIBLE);
        }
        // The incoming list is copied into the existing wallPapers object rather than replacing
        // the field, so the adapter is notified about the object it was given.
        if (wallPapers.size() > 0) {
            wallPapers.clear();
        }
        // The count comes from the incoming list, so an empty result shows 0.
        tv_number_photo.setText(wallpapers.size() + " " + getResources().getString(R.string.photo));
        wallPapers.addAll(wallpapers);

        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRandomWallpapers(List<WallPaper> wallpapers) {
        // Random results go to the adapter through setWallPapers, bypassing wallPapers, which
        // keeps the manual list; if there is no adapter yet, a new one is created.
        if (imageAdapter != null) {
            imageAdapter.clearItems();
            imageAdapter.setWallPapers(wallpapers);
        } else {
            imageAdapter = new SelectImageAdapter(this, wallpapers);
        }

        // Scrolls back to the top so the new set starts in view.
        rvChooseAutoImage.scrollToPosition(0);
        tv_number_photo.setText(wallpapers.size() + " " + getResources().getString(R.string.photo));
        // Brings back the refresh button that onRefresh hid.
        btnRefresh.setVisibility(View.VISIBLE);
    }

    public void showNoImageMessage() {
        Toast.makeText(this, getResources().getString(R.string.no_image), Toast.LENGTH_SHORT).show();
        // Resets both the switch and the stored flag directly, without going through the
        // presenter.
        swAutoChange.setChecked(false);
        DataManager.getInstance().getPreferences().setAutoWallpaper(false);
    }

    public void updateRandomMode(boolean randomMode) {
        String label = getString(randomMode ? R.string.text_random_set : R.string.text_manual_set);
        tvWallpaperSet.setText(label);
        // Random mode shows only the refresh button; manual mode shows the add and remove row and
        // hides refresh.
        if (randomMode) {
            llActionManual.setVisibility(View.GONE);
            btnRefresh.setVisibility(View.VISIBLE);
        } else {
            llActionManual.setVisibility(View.VISIBLE);
            btnRefresh.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_add)
    public void addImage() {
        categoryDialog = SelectedCategoryDialog.newInstance(categories);
        categoryDialog.show(getSupportFragmentManager(), "SelectedCategoryDialog");
        // Opening the category dialog also leaves select mode if it is on.
        if (imageAdapter != null && imageAdapter.isSelectMode()) {
            imageAdapter.toggleSelectMode();
        }
    }

    @OnClick(R.id.btn_remove)
    public void removeImage() {
        // There is no null check here, so this relies on initViews having created the adapter.
        imageAdapter.toggleSelectMode();
    }

    @OnClick(R.id.iv_infor)
    public void onClickInfor() {
        if (frequencyDialog != null && frequencyDialog.isShowing()) return;
        // The info dialog reuses the shared field, so it also blocks the other two dialogs while
        // it is open.
        frequencyDialog = new MaterialDialog.Builder(this)
                .positiveText(R.string.lbl_ok)
                .title(R.string.lbl_enable_auto_start_content).build();

        frequencyDialog.show();
    }

    @OnClick(R.id.btn_remove_all)
    public void removeAll() {
        if (frequencyDialog != null && frequencyDialog.isShowing()) return;

        frequencyDialog = new MaterialDialog.Builder(this)
                .title(R.string.txt_delete_confirm)
                .negativeText(R.string.lbl_cancel)
                .positiveText(R.string.lbl_ok).onPositive((dialog, which) -> {
                    // Stored images are cleared through the presenter and the grid. The switch is
                    // turned off on screen only, with no enableAutoChange call here.
                    autoChangePresenter.clearAutoChangeImages();
                    imageAdapter.clearItems();
                    if (swAutoChange.isChecked()) {
                        swAutoChange.setChecked(false);
                    }
                    // Shows the no-photo string rather than a count of 0.
                    tv_number_photo.setText(getResources().getString(R.string.no_photo));
                    btnRemove.setVisibility(View.GONE);
                    btnRemoveAll.setVisibility(View.GONE);
                }).build();
        frequencyDialog.show();
    }

    @OnClick(R.id.btn_refresh)
    public void onRefresh() {
        // The button stays hidden until showRandomWallpapers shows it again.
        btnRefresh.setVisibility(View.GONE);
        autoChangePresenter.loadRandomWallpapers(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 120 with RESULT_OK leaves select mode and reloads the list through the
        // presenter; any other result is ignored.
        if (requestCode == 120 && resultCode == RESULT_OK) {
            imageAdapter.setSelectMode(false);
            autoChangePresenter.loadAutoChangeList();
        }
    }

    @OnTouch(R.id.sw_auto_change)
    public boolean onAutoChange(View v, MotionEvent event) {
        // Only ACTION_DOWN acts and returns true; every other action returns false. The checked
        // state is flipped in code below.
        if (event.getAction() != MotionEvent.ACTION_DOWN) return false;
        // With no images, the switch is forced off and the stored flag cleared instead of being
        // toggled.
        if (imageAdapter == null || imageAdapter.getWallPapers().isEmpty()) {
            showNoImageMessage();
        } else {
            // The presenter gets the state the switch is about to take; for example, an unchecked
            // switch calls enableAutoChange(true) and then becomes checked.
            autoChangePresenter.enableAutoChange(!swAutoChange.isChecked());
            swAutoChange.setChecked(!swAutoChange.isChecked());
        }
        return true;
    }

    @OnTouch(R.id.sw_auto_change_random)
    public boolean onTouch(View v, MotionEvent event) {
        // Leaving select mode runs for every touch action, before the ACTION_DOWN filter.
        if (imageAdapter != null && imageAdapter.isSelectMode()) {
            imageAdapter.setSelectMode(false);
            imageAdapter.notifyDataSetChanged();
        }
        if (event.getAction() != MotionEvent.ACTION_DOWN) return false;
        // All three calls read the switch before it flips, so the presenter, the labels and the
        // switch each get the new state.
        autoChangePresenter.setRandomMode(!swAutoChangeRandom.isChecked());
        updateRandomMode(!swAutoChangeRandom.isChecked());
        swAutoChangeRandom.setChecked(!swAutoChangeRandom.isChecked());
        return true;
    }

}
