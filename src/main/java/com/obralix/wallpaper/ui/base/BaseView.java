package com.obralix.wallpaper.ui.base;

import android.content.Context;

/**
 * What every presenter may ask of its screen. onViewDetached tells the screen that a request
 * failed.
 */
public interface BaseView {
    void showProgress();

    void hideProgress();

    void onViewDetached();

    Context getContext();
}
