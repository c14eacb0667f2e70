/*
 * Holds the answer text that a condition refers to.
 */
package com.ralvevex.vision.data.GSON.CreateEvent;

public class CreateEventConditionQuestion {
    public String answer;
}
