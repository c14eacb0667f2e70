package events;

/**
 * An answer reached the backend.
 */
public class AnswerSavedEvent {
    public final boolean success;

    public AnswerSavedEvent(boolean success) {
        this.success = success;
    }
}
