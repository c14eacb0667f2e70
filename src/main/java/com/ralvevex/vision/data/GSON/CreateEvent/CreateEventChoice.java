/*
 * Holds one selectable choice and whether it allows custom text.
 */
package com.ralvevex.vision.data.GSON.CreateEvent;

public class CreateEventChoice {
    public String name;
    public Boolean allow_custom;
}
