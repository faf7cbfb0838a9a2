package com.obralix.wallpaper.ui.base;

/**
 * Base of the events posted on the EventBus; subscribers tell them apart by name.
 */
public class EventBase {
    /**
     * Fixed at construction; subscribers compare it to tell events apart.
     */
    private final String eventName;

    public EventBase(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
