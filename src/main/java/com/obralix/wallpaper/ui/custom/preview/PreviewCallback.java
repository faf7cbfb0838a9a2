/*
 * Receives the stages of a preview: shown, progress as a percent, hidden, or cancelled.
 */
package com.obralix.wallpaper.ui.custom.preview;

public interface PreviewCallback {
    void onShow();

    void onProgress(float percent);

    void onHide();

    void onCancel();
}
