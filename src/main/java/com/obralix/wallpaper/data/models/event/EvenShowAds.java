package com.obralix.wallpaper.data.models.event;

import com.obralix.wallpaper.ui.base.EventBase;

/**
 * Asks the page at position to show an ad after number page changes.
 */
public class EvenShowAds extends EventBase {
    /**
     * Both are fixed at construction, so a posted event can't change on its way to subscribers.
     */
    private final int number;
    private final int position;

    public EvenShowAds(String eventName, int number, int position) {
        super(eventName);
        this.number = number;
        this.position = position;
    }

    public int getNumber() {
        return number;
    }

    public int getPosition() {
        return position;
    }
}
