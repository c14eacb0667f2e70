/*
 * Holds the list of choices, null by default, and a primitive allow_multiple flag that defaults to
 * false.
 */
package com.ralvevex.vision.data.GSON.SIICreateEvent;

import java.util.List;

public class CreateSIIEventOptions {

    public List<CreateSIIEventChoice> choices = null;
    public boolean allow_multiple ;

}
