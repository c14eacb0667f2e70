/*
 * Converts event answers between a JSON string, the CreateEventAnswer model and AnswersView.Answer
 * rows, using Gson in both directions. buildAnswerItems makes one row per choice and marks the
 * rows that a stored answer matches. toJson turns rows back into the stored form.
 */
package app.analytics;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventAnswer;
import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventAnswerItem;
import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventChoice;
import com.ralvevex.vision.views.AnswersView;

import java.util.ArrayList;
import java.util.List;

public class AnswerConverter {

    public static CreateEventAnswer parseAnswer(String json) {
        try {
            Gson gson = new Gson();
            // Any parse or type error lands in the catch below. A bad string then yields an empty
            // answer list instead of an exception.
            CreateEventAnswer ans = gson.fromJson(json, CreateEventAnswer.class);
            return ans;
        } catch (Exception ignored) {}

        return new CreateEventAnswer(new ArrayList<>());
    }

    public static String toJson(List<AnswersView.Answer> answerItems) {
        // A non-empty list goes through default Gson. An empty list is written with
        // serializeNulls, so the answer field is still present, explicitly null, in the output.
        if (answerItems.size() > 0) {
            ArrayList<CreateEventAnswerItem> items = new ArrayList<>();

            for (AnswersView.Answer answer : answerItems) {
                // Custom text is kept only for editable rows. For every other row it is serialized
                // as null.
                items.add(new CreateEventAnswerItem(answer.label, (answer.editable) ? answer.text : null));
            }

            return new Gson().toJson(new CreateEventAnswer(items), CreateEventAnswer.class);
        }

        return new GsonBuilder().serializeNulls().create().toJson(new CreateEventAnswer(null), CreateEventAnswer.class);
    }

    public static List<AnswersView.Answer> buildAnswerItems(List<CreateEventChoice> options, CreateEventAnswer answer) {

        ArrayList<AnswersView.Answer> xItems = new ArrayList<>();
        // Every choice starts unselected, and only choices that allow custom text are editable.
        for (CreateEventChoice choice : options) {
            xItems.add(new AnswersView.Answer(choice.name, choice.allow_custom, null, false));
        }

        if (answer != null && answer.answer != null) {
            for (CreateEventAnswerItem c_ans : answer.answer) {
                // The match relies on AnswersView.Answer equality. The probe carries the stored
                // name, whether custom text exists, and that text. Stored items with no matching
                // row are skipped.
                int ndx = xItems.indexOf(new AnswersView.Answer(c_ans.name, c_ans.custom != null, c_ans.custom, false));

                if (ndx > -1) {
                    xItems.get(ndx).selected = true;
                    xItems.get(ndx).text = c_ans.custom;
                }
            }
        }

        return xItems;
    }
}
