package events;

/**
 * The result of saving a question's answer.
 */
public class AnswerUploadedEvent {
    public final boolean success;
    public final String answer;
    public final int index;

    public AnswerUploadedEvent(boolean success, String answer, int index) {
        this.success = success;
        this.answer = answer;
        this.index = index;
    }
}
