package app.data;

import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventQuestion;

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
        this.id = id == null ? 0 : id;
    }
}
