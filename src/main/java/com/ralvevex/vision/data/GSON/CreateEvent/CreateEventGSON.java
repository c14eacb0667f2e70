/*
 * Holds a created event's list: its id, name, timestamps, groups keyed by String, and its ordered
 * items.
 */
package com.ralvevex.vision.data.GSON.CreateEvent;

import java.util.List;
import java.util.Map;

public class CreateEventGSON {
    public Integer id;
    public String name;
    public String created_at;
    public Object updated_at;
    public Map<String, CreateEventGroup> groups;
    public List<CreateEventItem> items = null;
}
