/*
 * Wraps a created event result together with its id, API version, message and response code.
 */
package com.ralvevex.vision.data.GSON.SIICreateEvent;

public class CreateSIIEventGSON {

    public String api_version;
    public Integer response_code;
    public String message;
    public CreateSIIEventResult result;
    public Integer id;

}
