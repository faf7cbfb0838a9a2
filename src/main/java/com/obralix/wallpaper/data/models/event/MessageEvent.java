package com.obralix.wallpaper.data.models.event;

import com.obralix.wallpaper.ui.base.EventBase;

/**
 * A command from the viewer to its pages; the extra value is the page position it is meant for.
 */
public class MessageEvent extends EventBase {
    /**
     * Null until setExtraValue is called; after that it is an Integer boxed from the int passed.
     */
    private Object extraValue;

    public MessageEvent(String eventName) {
        super(eventName);
    }

    public Object getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(int extraValue) {
        this.extraValue = extraValue;
    }
}
