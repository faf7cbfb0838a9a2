package com.obralix.wallpaper.ui.base;

import android.content.Context;
import android.widget.FrameLayout;

import com.utils.NetworkUtils;

/**
 * A screen part built in code; subclasses inflate their layout and bind it in initView.
 */
public abstract class BaseCustomView extends FrameLayout implements FullView {

    /**
     * The constructor does not call initView; the subclass has to.
     */
    public BaseCustomView(Context context) {
        super(context);
    }

    protected abstract void initView();

    /**
     * Progress and request failures are ignored here; only messages show, as a toast.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onRequestFailed() {
    }

    @Override
    public void showMessage(String message) {
        NetworkUtils.showToast(getContext(), message);
    }
}
