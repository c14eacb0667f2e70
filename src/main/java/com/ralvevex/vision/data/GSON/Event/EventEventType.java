/*
 * Holds an event type's unique id label and a nested second label.
 */
package com.ralvevex.vision.data.GSON.Event;

public class EventEventType {
    public String consumer_unique_id_label;
    public EventEventTypeConsumerUniqueId2 consumer_unique_id_2;
}
