/*
 * Holds a created event's full record: ids, customer address and coordinates as Strings, names and
 * contact details. It also nests the status, group, send methods, creating agent, event type,
 * list, customer and team. Fields typed Object, such as customer_unique_id_2, verification_result
 * and vin, take a value of any shape, so readers must check the type before casting.
 */
package com.ralvevex.vision.data.GSON.SIICreateEvent;

public class CreateSIIEventResult {

    public Integer id;
    public String unique_id;
    public String customer_address;
    public String customer_address_lat;
    public String customer_address_lng;
    public String customer_first_name;
    public String customer_last_name;
    public String customer_unique_id;
    public Object customer_unique_id_2;
    public CreateSIIEventStatus status;
    public CreateSIIEventGroup group;
    public CreateSIIEventSend_methods send_methods;
    public String customer_email_address;
    public String customer_phone_number;
    public Object verification_result;
    public CreateSIIEventCreated_by_agent_user created_by_agent_user;
    public Object updated_at;
    public Boolean is_expired;
    public String created_at;
    public CreateSIIEventEvent_type event_type;
    public CreateSIIEventList list;
    public CreateSIIEventCustomer customer;
    public CreateSIIEventCustomer_team customer_team;
    public Object photo_uploaded_last;
    public Object uuid;
    public Object vin;

}
