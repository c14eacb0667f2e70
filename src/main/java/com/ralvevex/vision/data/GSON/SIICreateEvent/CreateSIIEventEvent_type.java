/*
 * Holds an event type for a created event. Flags such as is_default are Integers, and the numeric
 * ids link it to a list, a message template set and a customer setup.
 */
package com.ralvevex.vision.data.GSON.SIICreateEvent;

public class CreateSIIEventEvent_type {

    public Integer id;
    public String name;
    public String consumer_unique_id_label;
    public String entry_method;
    public Integer list_id;
    public Integer is_default;
    public Integer message_template_set_id;
    public CreateSIIEventConsumer_unique_id_2 consumer_unique_id_2;
    public Integer customer_setup_id;

}
