/*
 * Wraps a single event result together with a response code.
 */
package com.ralvevex.vision.data.GSON.Event;

public class EventGSON {
    public Integer response_code;
    public EventResult result;
}
