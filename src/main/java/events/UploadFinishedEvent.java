package events;

/**
 * The result of telling the backend the inspection is finished.
 */
public class UploadFinishedEvent {
    private final boolean successful;

    public UploadFinishedEvent(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
