/*
 * Holds a customer's subdomain as its only field.
 */
package com.ralvevex.vision.data.GSON.Event;

public class EventCustomer {
    public String subdomain;
}
