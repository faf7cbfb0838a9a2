/*
 * Shows the splash screen while SplashPresenter makes sure wallpaper data is cached, then moves on
 * to MainActivity. onCreate binds the views, clears AppPrefs.currentKey, may prepare an open-app
 * interstitial, and starts the presenter. It then stores the screen width and height in
 * Preferences and creates the app preferences if none exist. The presenter ends the splash by
 * calling hideProgress, which opens MainActivity and finishes this activity; onDestroy detaches
 * the presenter.
 */
package com.obralix.wallpaper.ui.splash;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aptiude.wall.paper.R;
import com.utils.Logger;
import com.utils.NetworkUtils;
import com.utils.Preferences;
import com.obralix.wallpaper.AppConfig;
import com.obralix.wallpaper.common.AdHelper;
import com.obralix.wallpaper.common.AdHolder;
import com.obralix.wallpaper.common.AppPrefs;
import com.obralix.wallpaper.common.DisplayUtils;
import com.obralix.wallpaper.data.DataManager;
import com.obralix.wallpaper.data.local.AppPreferences;
import com.obralix.wallpaper.ui.base.BaseActivity;
import com.obralix.wallpaper.ui.main.MainActivity;

public class SplashActivity extends BaseActivity implements SplashView {
    @BindView(R.id.icon_app)
    ImageView icon_app;
    @BindView(R.id.tv_name_app)
    TextView tv_name_app;
    @BindView(R.id.bg_splash)
    RelativeLayout bg_splash;

    private SplashPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        AppPrefs.currentKey = "";

        // An ad is requested only when ads are enabled and the device is online. Otherwise
        // AdHolder.openAppInterstitial keeps its earlier value.
        if (AppConfig.ADS_ENABLED && NetworkUtils.isNetworkAvailable(getContext()))
            AdHolder.openAppInterstitial = AdHelper.createOpenAppInterstitial(getContext(), null);

        presenter = new SplashPresenter(this);
        presenter.attachView(this);
        // When cached data exists, loadData calls hideProgress at once, so the steps below still
        // run, but only after MainActivity has been requested.
        presenter.loadData();

        Preferences.put(this, "WIDTH_SCREEN", DisplayUtils.getScreenWidth(this));
        Preferences.put(this, "HEIGHT_SCREEN", DisplayUtils.getScreenHeight(this));

        // The preferences are created only when DataManager has none yet, so an existing instance
        // is kept.
        if (DataManager.getInstance().getPreferences().getPrefs() == null) {
            DataManager.getInstance().setPreferences(new AppPreferences(getApplicationContext()));
        }
    }

    @Override
    public void hideProgress() {
        Logger.log("\n-----------\nEnd Splash\n-----------");
        openActivity(MainActivity.class);
        // Finishing removes the splash from the back stack, so pressing Back in MainActivity does
        // not return here.
        finish();
        super.hideProgress();
    }

    @Override
    protected void onDestroy() {
        // Detaching makes the presenter's getView return null, so late callbacks skip hideProgress
        // on this destroyed activity.
        presenter.detachView();
        super.onDestroy();
    }
}
