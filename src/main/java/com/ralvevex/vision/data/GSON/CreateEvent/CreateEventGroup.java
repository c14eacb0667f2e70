/*
 * Holds one group's id and name as strings.
 */
package com.ralvevex.vision.data.GSON.CreateEvent;

public class CreateEventGroup {
    public String id;
    public String name;
}
