/*
 * Wraps a single int event type, exposed by field and getter.
 */
package com.ixrovio.moments.data;

public class DiscoverEvent {
    public int eventType;

    public DiscoverEvent(int eventType) {
        this.eventType =eventType;
    }

    public int getEventType() {
        return eventType;
    }

}
