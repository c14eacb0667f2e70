/*
 * Holds a condition's id and the question whose answer it refers to.
 */
package com.ralvevex.vision.data.GSON.CreateEvent;

public class CreateEventCondition {
    public String id;
    public CreateEventConditionQuestion question;
}
