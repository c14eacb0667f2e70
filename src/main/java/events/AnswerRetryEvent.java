package events;

/**
 * The result of sending a survey answer again; index is the answer's position in the survey.
 */
public class AnswerRetryEvent {
    public final boolean success;
    public final int questionId;
    public final String answer;
    public final int index;

    public AnswerRetryEvent(boolean success, int questionId, String answer, int index) {
        this.success = success;
        this.questionId = questionId;
        this.answer = answer;
        this.index = index;
    }
}
