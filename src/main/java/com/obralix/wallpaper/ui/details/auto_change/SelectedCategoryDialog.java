/*
 * Presents the wallpaper sources for auto-change as a dialog and opens SelectImageDetailActivity
 * for the chosen one. Each option button maps to the source code that activity reads from its
 * "extra" value. A category picked from the list is sent as code 3 with the category attached. The
 * trending and category buttons can instead toggle an expandable section, and choosing a source
 * dismisses the dialog.
 */
package com.obralix.wallpaper.ui.details.auto_change;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.AppConfig;
import com.obralix.wallpaper.data.models.categories.Category;
import com.obralix.wallpaper.ui.base.BaseDialogFragment;
import com.obralix.wallpaper.ui.details.auto_change.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectedCategoryDialog extends BaseDialogFragment {

  @BindView(R.id.option_trending)
  Button option_trending;
  @BindView(R.id.rl_category)
  RecyclerView rl_category;
  @BindView(R.id.ll_content_option_trending)
  LinearLayout llOptionTrending;

  private List<Category> categories = new ArrayList<>();
  private CategoryAdapter categoryAdapter;

  /**
   * Stores the given list by reference in a field rather than in the fragment's arguments;
   * setupCategories later builds the adapter from it.
   */
  public static SelectedCategoryDialog newInstance(List<Category> categories) {
    SelectedCategoryDialog fragment = new SelectedCategoryDialog();
    fragment.categories = categories;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The no-title feature is requested before the base class creates the view, since Android
    // accepts window features only before content is added.
    this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  protected void setupViews(Bundle savedInstanceState, View rootView) {
    setupCategories();
  }

  public void setupCategories() {
    categoryAdapter = new CategoryAdapter(categories, getActivity());
    LinearLayoutManager layoutManager = new LinearLayoutManager(
        getActivity());
    rl_category.setLayoutManager(
        layoutManager);
    rl_category.setAdapter(categoryAdapter);

    categoryAdapter.setOnClickListener(view -> onCategoryClicked(view));

    // Outside pro builds the trending section starts hidden, and the trending button opens source
    // 0 directly instead of toggling that section.
    if (!AppConfig.IS_PRO) {
      llOptionTrending.setVisibility(View.GONE);
    }
  }

  private void onCategoryClicked(View v) {

    // The category comes from the clicked row's tag and is opened as source 3.
    Category category = (Category) v.getTag();
    openImageScreen(3, category);
    dismiss();
  }

  @OnClick({R.id.option_trending, R.id.option_gallery, R.id.option_favorite, R.id.option_category, R.id.option_newest, R.id.option_rate})
  public void onClickAction(View view) {
    switch (view.getId()) {
      case R.id.option_trending:
        if (AppConfig.IS_PRO) {
          if (llOptionTrending.getVisibility() == View.GONE) {
            llOptionTrending.setVisibility(View.VISIBLE);
          } else {
            llOptionTrending.setVisibility(View.GONE);
          }
        } else {
          openImageScreen(0, null);
          dismiss();
        }

        break;
      case R.id.option_gallery:
        openImageScreen(1, null);
        dismiss();
        break;
      case R.id.option_favorite:
        openImageScreen(2, null);
        dismiss();
        break;
      case R.id.option_category:
        if (rl_category.getVisibility() == View.GONE) {
          rl_category.setVisibility(View.VISIBLE);
        } else {
          rl_category.setVisibility(View.GONE);
        }
        break;
      case R.id.option_newest:
        openImageScreen(4, null);
        dismiss();
        break;
      case R.id.option_rate:
        openImageScreen(5, null);
        dismiss();
        break;
    }
  }

  private void openImageScreen(int type, Category category) {
    Intent intent = new Intent(getActivity(), SelectImageDetailActivity.class);
    intent.putExtra("extra", type);
    // A null category is still put as an extra, so hasExtra in SelectImageDetailActivity reports
    // true and the category reads back as null for the other sources.
    intent.putExtra("category_extra", category);
    // Started from the host activity, so request code 120 comes back to that activity's
    // onActivityResult rather than to this fragment.
    getActivity().startActivityForResult(intent, 120);
  }

  @Override
  protected boolean isCancelableOnTouchOutside() {
    // Reports that touching outside the dialog may cancel it, while isCancelable below reports
    // false.
    return true;
  }

  @Override
  public boolean isCancelable() {
    return false;
  }

  @Override
  protected int getLayoutId(Bundle savedInstanceState) {
    return R.layout.dialog_selected_category;
  }
}
