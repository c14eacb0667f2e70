/*
 * Holds settings for a second unique id; label and entry method are untyped.
 */
package com.ralvevex.vision.data.GSON.SIICreateEvent;

public class CreateSIIEventConsumer_unique_id_2 {

    public Object label;
    public Object entry_method;
    public Boolean is_required;
    public Boolean is_enabled;

}
