package com.ralvevex.lenssdk;

/**
 * Format for video captures.
 *
 */
public enum RalvevexVideoFormat
{
    /**
     * Only h264 is defined; it pairs with the mp4 extension.
     */
    h264,
}
