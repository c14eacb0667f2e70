/*
 * Holds the agent user who created an event. The is_active and is_deleted flags are Integers
 * rather than booleans, while email, uuid and event_id are untyped.
 */
package com.ralvevex.vision.data.GSON.SIICreateEvent;

public class CreateSIIEventCreated_by_agent_user {

    public Integer id;
    public String first_name;
    public String last_name;
    public Object email;
    public String phone_number;
    public Object uuid;
    public Integer is_active;
    public Integer is_deleted;
    public Object default_customer_setup;
    public Integer customer_id;
    public Object event_id;

}
