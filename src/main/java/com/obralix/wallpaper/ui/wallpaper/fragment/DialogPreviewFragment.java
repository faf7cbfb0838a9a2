/*
 * Shows a full-width dialog with two choices, lock screen or home screen, and forwards the choice
 * to the host WallPaperActivity's wallpaper callback. The dialog is built in two steps:
 * onCreateDialog sets up the window, and onCreateView inflates the layout and binds the buttons to
 * the click handlers below. The context captured during view creation is what those handlers cast
 * to WallPaperActivity, so the dialog only works when hosted by that activity.
 */
package com.obralix.wallpaper.ui.wallpaper.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.ui.wallpaper.WallPaperActivity;

public class DialogPreviewFragment extends DialogFragment {
    @BindView(R.id.tv_lock_screen)
    TextView tvLockScreen;
    @BindView(R.id.tv_home_screen)
    TextView tvHomeScreen;

    @BindView(R.id.btn_lock_screen)
    ViewGroup btnLockScreen;

    @BindView(R.id.btn_home_screen)
    ViewGroup btnHomeScreen;

    private View view;
    /**
     * Set in onCreateView and cast to WallPaperActivity on every click, so any other host activity
     * throws ClassCastException on the first tap.
     */
    private Context activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, with the Holo Light theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_preview_wallpaper, container, false);
        // Captured here, not in onCreate, because the click handlers only exist once the view is
        // bound on the next line.
        activity = getActivity();
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show, and MATCH_PARENT by
        // WRAP_CONTENT stretches the dialog across the screen while keeping its content height.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        // Both back press and a touch outside dismiss the dialog without any choice reaching the
        // callback.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Lock passes true to openSetScreen and home passes false. Both then close the dialog.
     */
    @OnClick(R.id.btn_lock_screen)
    void lockScreen() {
        ((WallPaperActivity) activity).getWallPaperCallback().openSetScreen(true);
        getDialog().dismiss();
    }

    @OnClick(R.id.btn_home_screen)
    void homeScreen() {
        ((WallPaperActivity) activity).getWallPaperCallback().openSetScreen(false);
        getDialog().dismiss();
    }
}
