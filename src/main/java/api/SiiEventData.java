/*
 * Plain string holder for a created inspection: its tokens, event id, contact details, customer
 * and group ids and photo list, with no logic.
 */
package api;

/**
 * The inspection an agent created, as the app keeps it.
 */
public class SiiEventData {
    public String auth0Token;
    public String branchToken;
    public String eventId;
    public String firstName;
    public String lastName;
    public String phoneNum;
    public String email;
    public String customerId;
    public String groupId;
    public String photoList;
}
