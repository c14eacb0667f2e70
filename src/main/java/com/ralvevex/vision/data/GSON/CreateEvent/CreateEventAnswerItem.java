/*
 * Holds one answer as a name plus optional custom text, both set by the constructor.
 */
package com.ralvevex.vision.data.GSON.CreateEvent;

public class CreateEventAnswerItem {
    public String name;
    public String custom;

    public CreateEventAnswerItem(String name, String custom){
        this.name = name;
        this.custom = custom;
    }
}
