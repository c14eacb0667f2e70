/*
 * Holds two Boolean flags, one for email and one for text.
 */
package com.ralvevex.vision.data.GSON.SIICreateEvent;

public class CreateSIIEventSend_methods {

    public Boolean email;
    public Boolean text;

}
