package events;

import api.SiiEventRequest;

/**
 * The signed-in agent's profile, as the start of a new inspection; null when it could not be
 * loaded.
 */
public class UserLoadedEvent {
    private final SiiEventRequest request;

    public UserLoadedEvent(SiiEventRequest request) {
        this.request = request;
    }

    public SiiEventRequest getRequest() {
        return request;
    }
}
