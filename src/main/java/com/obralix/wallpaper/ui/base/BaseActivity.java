/*
 * Screens get the BaseView methods from here. getContext is the activity itself, and progress uses
 * ImageLoader's single shared dialog, so showing it on one screen replaces any dialog still open.
 * The open methods build explicit intents, and the bundle forms put the arguments under one key
 * for the target to read.
 */
package com.obralix.wallpaper.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.common.LocaleHelper;

/**
 * Base of every screen: the app language, a progress dialog and the ways screens open each other.
 * A bundle handed to another screen travels as the extra "KEY_BUNDLE".
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    @Override
    protected void attachBaseContext(Context base) {
        // The context is wrapped before the screen attaches it, so the screen's resources use the
        // saved language from the start.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showProgress() {
        ImageLoader.showProgress(this, getString(R.string.lbl_please_wait));
    }

    @Override
    public void hideProgress() {
        ImageLoader.hideProgress();
    }

    @Override
    public void onRequestFailed() {
        // On failure, this only closes the progress dialog; nothing is shown to the user here.
        hideProgress();
    }

    public void openActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    public void openActivityWithBundle(Class<?> activity, Bundle bundle) {
        startActivity(new Intent(this, activity).putExtra("KEY_BUNDLE", bundle));
    }

    public void openActivityForResult(Class<?> activity, Bundle bundle, int requestCode) {
        startActivityForResult(new Intent(this, activity).putExtra("KEY_BUNDLE", bundle), requestCode);
    }
}
