/*
 * Holds a customer team's id, name and slug.
 */
package com.ralvevex.vision.data.GSON.SIICreateEvent;

public class CreateSIIEventCustomer_team {

    public Integer id;
    public String name;
    public String slug;

}
