/*
 * Holds the subdomain answer in its single string field; nothing here parses it.
 */
package api;

/**
 * The backend's answer for a customer subdomain: the skin JSON, as it came.
 */
public class SubdomainResponse {
    public String subdomain;
}
