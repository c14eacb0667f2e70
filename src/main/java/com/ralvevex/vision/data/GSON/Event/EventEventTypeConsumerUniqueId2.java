/*
 * Holds the label for the second consumer unique id.
 */
package com.ralvevex.vision.data.GSON.Event;

public class EventEventTypeConsumerUniqueId2 {
    public String label;
}
