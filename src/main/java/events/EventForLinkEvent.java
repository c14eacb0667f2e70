package events;

import api.ConsumerIdParser;

/**
 * The inspection an opened link points at, with the consumer's details from the backend.
 */
public class EventForLinkEvent {
    public int responseCode;
    public String token;
    public String eventId;
    public String referringLink;
    public String subdomain;
    public String firstName;
    public String lastName;
    public String claimId;
    public String claimIdLabel;
    public String claimId2;
    public String claimId2Label;
    public String phone;
    public String email;
    public ConsumerIdParser status = ConsumerIdParser.NOT_YET_STARTED;
}
