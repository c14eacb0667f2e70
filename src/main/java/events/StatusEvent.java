package events;

/**
 * The inspection's status as the backend reports it, e.g. "STATUS_EXPIRED".
 */
public class StatusEvent {
    private final String status;

    public StatusEvent(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
