/*
 * Mutable holder for the creation form, filled field by field and read when the inspection is
 * sent; it has no logic.
 */
package api;

import java.util.ArrayList;

/**
 * What an agent fills in to create an inspection: their profile from AuthUserJob, the chosen
 * inspection type and the custom field answers.
 */
public class SiiEventRequest {
    public String token;
    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String emailAddress;
    public String address;
    public Integer customerSetupId;
    public String enabled;
    public String subdomain;
    public int teamId;
    /**
     * Starts true, while every other field starts null, 0 or false until it is set.
     */
    public boolean includeList = true;
    public int inspectionTypeId;
    public ArrayList<DropdownItem> dropdownItems;
    public ArrayList<String> answers;
}
