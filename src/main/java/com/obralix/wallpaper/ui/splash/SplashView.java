/*
 * The splash screen's view contract. It adds nothing to BaseView, whose hideProgress the presenter
 * calls.
 */
package com.obralix.wallpaper.ui.splash;

import com.obralix.wallpaper.ui.base.BaseView;

public interface SplashView extends BaseView {

}
