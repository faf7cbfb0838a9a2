package com.obralix.wallpaper.ui.base;

/**
 * Holds the attached view; getView is null once the view is detached, so late callbacks skip it.
 */
public class BasePresenter<V extends BaseView> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /**
     * Null before attachView and after detachView, so callers check it every time.
     */
    public V getView() {
        return view;
    }
}
