/*
 * Holds the consumer's identifiers, names and contact details for one event, along with the
 * customer and event type records. Here consumer_unique_id_2 is a plain String.
 */
package com.ralvevex.vision.data.GSON.Event;

public class EventResult {
    public String consumer_unique_id;
    public String consumer_unique_id_2;
    public String consumer_email_address;
    public String consumer_phone_number;
    public String consumer_first_name;
    public String consumer_last_name;
    public EventCustomer customer;
    public EventEventType event_type;
}
