/*
 * Holds whether several choices may be picked, along with the choice list.
 */
package com.ralvevex.vision.data.GSON.CreateEvent;

import java.util.List;

public class CreateEventOptions {
    public boolean allow_multiple;
    public List<CreateEventChoice> choices = null;
}
