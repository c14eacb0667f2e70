package events;

/**
 * The result of sending a survey answer.
 */
public class AnswerSentEvent {
    public final boolean success;
    public final int questionId;
    public final String answer;

    public AnswerSentEvent(boolean success, int questionId, String answer) {
        this.success = success;
        this.questionId = questionId;
        this.answer = answer;
    }
}
