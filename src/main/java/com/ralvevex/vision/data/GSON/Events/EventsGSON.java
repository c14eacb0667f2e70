/*
 * Wraps an events result together with the API version, a message and a response code.
 */
package com.ralvevex.vision.data.GSON.Events;

public class EventsGSON {

    public String api_version;
    public String message;
    public Integer response_code;
    public EventsResult result;

}
