package com.obralix.wallpaper.data.models.event;

import com.obralix.wallpaper.ui.base.EventBase;

/**
 * An event about one image URL, such as a change of its download state.
 */
public class Event extends EventBase {
    private final String url;

    /**
     * url names the image; eventName tells subscribers what happened to it.
     */
    public Event(String eventName, String url) {
        super(eventName);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
