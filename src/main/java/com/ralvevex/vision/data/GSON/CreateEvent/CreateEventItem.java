/*
 * Holds one item of an event list, with its group, question, conditions, example photos, order and
 * capture settings. The Boolean and Integer wrapper fields stay null when unset rather than false
 * or zero. group_id is a String, like the keys of the groups maps.
 */
package com.ralvevex.vision.data.GSON.CreateEvent;

import java.util.List;

public class CreateEventItem {
    public Integer id;
    public String name;
    public String group_id;
    public String type;
    public String created_at;
    public String updated_at;
    public Boolean is_deleted;
    public Boolean is_required;
    public CreateEventQuestion question;
    public String condition_id;
    public List<CreateEventCondition> conditions;
    public String example_photo;
    public String example_photo_square;
    public Integer order;
    public Boolean accept_existing_images;
    public Integer capture_max;
    public Integer completed;
}
