/*
 * Presenter for the main screen; it adds nothing to BasePresenter beyond tying it to MainView.
 */
package com.obralix.wallpaper.ui.main;

import com.obralix.wallpaper.ui.base.BasePresenter;

public class MainPresenter extends BasePresenter<MainView> {
}
