/*
 * Holds a customer setup's name and the event types it offers.
 */
package com.ralvevex.vision.data.GSON.AuthUser;

import java.util.List;

public class AuthUserCustomerSetup {
    public String name;
    public List<AuthUserEventType> event_types = null;
}
