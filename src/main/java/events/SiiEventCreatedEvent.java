package events;

import api.SiiEventData;

/**
 * The inspection an agent created; null when creating it failed.
 */
public class SiiEventCreatedEvent {
    private final SiiEventData data;

    public SiiEventCreatedEvent(SiiEventData data) {
        this.data = data;
    }

    public SiiEventData getData() {
        return data;
    }
}
