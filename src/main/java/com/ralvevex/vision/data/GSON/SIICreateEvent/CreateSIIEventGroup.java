/*
 * Holds a group's id, name, address and unique id.
 */
package com.ralvevex.vision.data.GSON.SIICreateEvent;

public class CreateSIIEventGroup {

    public Integer id;
    public String name;
    public String address;
    public String unique_id;

}
