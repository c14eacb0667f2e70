package events;

/**
 * The result of sending a help note.
 */
public class NoteUploadedEvent {
    private final boolean successful;

    public NoteUploadedEvent(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
