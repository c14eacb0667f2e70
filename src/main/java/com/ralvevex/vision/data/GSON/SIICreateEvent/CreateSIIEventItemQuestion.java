/*
 * Holds an item's question: its type, its options and an untyped answer.
 */
package com.ralvevex.vision.data.GSON.SIICreateEvent;

public class CreateSIIEventItemQuestion {

    public String type;
    public CreateSIIEventOptions options;
    public Object answer;

}
