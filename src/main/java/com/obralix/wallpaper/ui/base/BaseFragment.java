package com.obralix.wallpaper.ui.base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments; progress and failures go to the hosting screen unless overridden.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * Null when the fragment is not attached; the cast throws if the host is not a BaseActivity.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void showProgress() {
        if (getBaseActivity() != null) getBaseActivity().showProgress();
    }

    @Override
    public void hideProgress() {
        if (getBaseActivity() != null) getBaseActivity().hideProgress();
    }

    @Override
    public void onRequestFailed() {
        if (getBaseActivity() != null) getBaseActivity().onRequestFailed();
    }
}
