/*
 * Serializable model holding one thumbnail string, which defaults to empty rather than null.
 */
package com.obralix.wallpaper.data.models.best;

import java.io.Serializable;

public class BestWallPaper implements Serializable {
    public String thumbnail = "";
}
