package com.obralix.wallpaper.ui.base;

/**
 * A view that can also show a short message.
 */
public interface FullView extends BaseView {
    /**
     * BaseCustomView shows it as a toast through NetworkUtils.
     */
    void showMessage(String message);
}
