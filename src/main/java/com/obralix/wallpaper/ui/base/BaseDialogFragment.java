package com.obralix.wallpaper.ui.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * A dialog whose subclass names its layout and sets up the bound views; whether Back and a touch
 * outside close it is the subclass's choice.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract int getLayoutId(Bundle savedInstanceState);

    protected abstract void setupViews(Bundle savedInstanceState, View rootView);

    @Override
    public abstract boolean isCancelable();

    protected abstract boolean isCancelableOnTouchOutside();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(savedInstanceState), container, false);
        // Bound before setupViews, so the subclass finds its views ready.
        ButterKnife.bind(this, rootView);
        // Set from the subclass's answer before the dialog shows, so Back follows isCancelable.
        setCancelable(isCancelable());
        // getDialog can be null when the fragment is shown without a dialog; the touch-outside
        // rule is then skipped.
        if (getDialog() != null) getDialog().setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        setupViews(savedInstanceState, rootView);
        return rootView;
    }
}
