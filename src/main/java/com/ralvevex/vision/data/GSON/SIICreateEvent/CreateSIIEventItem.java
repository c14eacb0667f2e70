/*
 * Holds one event item; flags like is_required are nullable Integers, and updated_at is untyped,
 * unlike the String created_at.
 */
package com.ralvevex.vision.data.GSON.SIICreateEvent;

public class CreateSIIEventItem {

    public Integer id;
    public Integer is_required;
    public Integer capture_max;
    public String name;
    public String type;
    public Object updated_at;
    public Integer order;
    public String created_at;
    public Integer completed;
    public Integer is_deleted;
    public CreateSIIEventItemQuestion question;

}
