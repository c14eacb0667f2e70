/*
 * Wraps one question with an id and offers lookups over a list of them by id. Each lookup is a
 * linear scan, and a miss gives -1, null or 0.
 */
package app.data;

import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventQuestion;

import java.util.List;

/**
 * A question of the inspection or of its survey.
 */
public class QuestionUtils {
    public String type;
    public String name;
    public CreateEventQuestion question;
    public int id;

    public QuestionUtils(String type, String name, CreateEventQuestion question, Integer id) {
        this.type = type;
        this.name = name;
        this.question = question;
        // A null id becomes 0.
        this.id = id == null ? 0 : id;
    }

    /**
     * A question the survey screen can answer: text or multiple choice.
     */
    public boolean isAnswered() {
        // The question's type must match exactly, case included, and a wrapper with no question is
        // never answerable.
        return question != null && ("TEXT".equals(question.type) || "MULTIPLE_CHOICE".equals(question.type));
    }

    /**
     * The position of the question with this id, or -1.
     */
    public static int findIndex(int id, List<QuestionUtils> questions) {
        // The first question with a matching id wins.
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    public static String getQuestionText(int id, List<QuestionUtils> questions) {
        int index = findIndex(id, questions);
        return index < 0 ? null : questions.get(index).name;
    }

    public static CreateEventQuestion getQuestion(int id, List<QuestionUtils> questions) {
        int index = findIndex(id, questions);
        return index < 0 ? null : questions.get(index).question;
    }

    /**
     * The 1-based number of the question with this id.
     */
    public static int getQuestionNumber(int id, List<QuestionUtils> questions) {
        // A question found at index 2 gives 3, and an unknown id gives -1 + 1 = 0, so 0 means not
        // found.
        return findIndex(id, questions) + 1;
    }

    public static int getQuestionCount(List<QuestionUtils> questions) {
        // Counts every question, whether it is answerable or not.
        return questions.size();
    }
}
