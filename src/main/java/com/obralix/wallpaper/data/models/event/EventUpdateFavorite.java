/*
 * It carries the changed WallPaper object itself, so a receiver can find its own copy by WallPaper
 * equality (id and url_image) and read the new isFavorite from it.
 */
package com.obralix.wallpaper.data.models.event;

import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.EventBase;

/**
 * Tells the lists that a wallpaper's favourite state changed.
 */
public class EventUpdateFavorite extends EventBase {
    private final WallPaper wallPaper;

    public EventUpdateFavorite(String eventName, WallPaper wallPaper) {
        super(eventName);
        this.wallPaper = wallPaper;
    }

    public WallPaper getWallPaper() {
        return wallPaper;
    }
}
