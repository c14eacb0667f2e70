/*
 * Holds a question's type, its options and an answer of any type.
 */
package com.ralvevex.vision.data.GSON.CreateEvent;

public class CreateEventQuestion {
    public String type;
    public CreateEventOptions options;
    public Object answer;
}
