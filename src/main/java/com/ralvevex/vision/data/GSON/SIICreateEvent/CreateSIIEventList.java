/*
 * Holds an event's list with the same fields as CreateEventGSON. It reuses CreateEventGroup and
 * CreateEventItem, so its groups and items are the same types as that class's.
 */
package com.ralvevex.vision.data.GSON.SIICreateEvent;

import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventGroup;
import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventItem;

import java.util.List;
import java.util.Map;

public class CreateSIIEventList {

    public Integer id;
    public String name;
    public String created_at;
    public Object updated_at;
    public Map<String, CreateEventGroup> groups;
    public List<CreateEventItem> items = null;

}
