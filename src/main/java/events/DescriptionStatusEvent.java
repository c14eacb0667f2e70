package events;

/**
 * The result of saving (or, when deleted, clearing) an item's description.
 */
public class DescriptionStatusEvent {
    private final boolean successful;
    private final boolean deleted;
    private final String description;

    public DescriptionStatusEvent(boolean successful, boolean deleted, String description) {
        this.successful = successful;
        this.deleted = deleted;
        this.description = description;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public String getDescription() {
        return description;
    }
}
