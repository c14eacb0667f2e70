/*
 * Holds an event listing result: the list of any type, a survey flag, and the consumer address.
 * The distance threshold and coordinates are kept as Strings, not numbers, and the customer record
 * is nested.
 */
package com.ralvevex.vision.data.GSON.Events;

import com.ralvevex.vision.data.GSON.Event.EventCustomer;

public class EventsResult {
    public Object list;
    public Boolean has_survey_available;
    public String max_distance_from_address_threshold;
    public String consumer_address;
    public String consumer_address_lat;
    public String consumer_address_lng;
    public EventCustomer customer;
}
