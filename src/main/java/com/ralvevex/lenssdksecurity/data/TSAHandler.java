package com.ralvevex.lenssdksecurity.data;

/**
 * initialize starts the request asynchronously, and getTimeStamp uses the offset from the latest
 * response.
 */
public interface TSAHandler {

    /**
     * Requests a trusted timestamp for the given data in the background.
     */
    void initialize(byte[] data);

    /**
     * Returns the current time, corrected by the offset to the trusted time source.
     */
    String getTimeStamp();

    /**
     * Returns the timestamp token issued by a third party timestamp authority for the given data.
     */
    byte[] getTrustedTimeStamp(byte[] data);
}
