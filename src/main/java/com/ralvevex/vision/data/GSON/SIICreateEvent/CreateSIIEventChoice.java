/*
 * Holds one choice: a name and a nullable allow_custom flag.
 */
package com.ralvevex.vision.data.GSON.SIICreateEvent;

public class CreateSIIEventChoice {

    public String name;
    public Boolean allow_custom;

}
