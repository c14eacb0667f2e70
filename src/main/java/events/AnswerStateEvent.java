package events;

/**
 * The question screen closed; finishRequested when the user asked to finish the inspection.
 */
public class AnswerStateEvent {
    public final boolean finishRequested;

    public AnswerStateEvent(boolean finishRequested) {
        this.finishRequested = finishRequested;
    }
}
