/*
 * Gson model for a response whose list of thumbnail entries sits under the JSON key BestWallPaper.
 */
package com.obralix.wallpaper.data.models.best;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BestWallPapers implements Serializable {
    @SerializedName("BestWallPaper")
    public List<BestWallPaper> listBestWallPaper;
}
