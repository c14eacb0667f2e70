package com.ralvevex.lenssdk;

/**
 * Format for audio captures.
 *
 */
public enum RalvevexAudioFormat
{
    /**
     * Only m4a is defined, matching the audio entry in RalvevexExtention.
     */
    m4a,
}
