/*
 * Holds a customer's id, name, subdomain and an Integer MFA flag.
 */
package com.ralvevex.vision.data.GSON.SIICreateEvent;

public class CreateSIIEventCustomer {

    public Integer id;
    public String name;
    public String subdomain;
    public Integer is_mfa_required;

}
