/*
 * Holds the signed-in user's names and contact details, and the selected customer setup id. It
 * also holds the list of available customer setups, plus the customer and group records nested in
 * it.
 */
package com.ralvevex.vision.data.GSON.AuthUser;

import com.ralvevex.vision.data.GSON.Event.EventCustomer;

import java.util.List;

public class AuthUserUser {

    public Integer customer_setup_id;
    public String first_name;
    public String last_name;
    public String email;
    public String phone_number;
    public List<AuthUserCustomerSetup> customer_setups = null;
    public EventCustomer customer;
    public AuthUserGroup group;
}
