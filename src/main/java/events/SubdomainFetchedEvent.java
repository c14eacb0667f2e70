package events;

import api.SubdomainResponse;

/**
 * The skin of the customer's subdomain; the response is null when it could not be fetched.
 */
public class SubdomainFetchedEvent {
    private final SubdomainResponse response;

    public SubdomainFetchedEvent(SubdomainResponse response) {
        this.response = response;
    }

    public SubdomainResponse getResponse() {
        return response;
    }
}
