/*
 * Screen-side callback through which DownloadPresenter hands over each listing of downloaded
 * files.
 */
package com.obralix.wallpaper.ui.download;

import com.obralix.wallpaper.ui.base.BaseView;

import java.io.File;
import java.util.List;

public interface DownloadView extends BaseView {
	void showFiles(List<File> files);
}
