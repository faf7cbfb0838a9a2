/*
 * Callback pair for the end of an image load, success or failure.
 */
package com.obralix.wallpaper.ui.main.trending.adapter;

public interface ImageLoadListener {

    void onLoadSuccess();

    void onLoadFailed();
}
