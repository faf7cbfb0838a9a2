package com.obralix.wallpaper.ui.base;

import android.content.Context;

/**
 * What every presenter may ask of its screen.
 */
public interface BaseView {
    void showProgress();

    void hideProgress();

    void onRequestFailed();

    /**
     * BaseActivity returns itself; a fragment's comes from Fragment.getContext, which is null when
     * detached.
     */
    Context getContext();
}
