/*
 * Holds a list of answer items; the constructor keeps the reference it is given rather than a
 * copy.
 */
package com.ralvevex.vision.data.GSON.CreateEvent;

import java.util.List;

public class CreateEventAnswer {
    public List<CreateEventAnswerItem> answer;

    public CreateEventAnswer(List<CreateEventAnswerItem> answer) {
        this.answer = answer;
    }
}
