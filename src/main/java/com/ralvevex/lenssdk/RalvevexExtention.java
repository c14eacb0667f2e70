package com.ralvevex.lenssdk;

/**
 * File extensions for photo, video and audio captures.
 *
 */
public enum RalvevexExtention  {
    /**
     * One extension per capture kind: photo, video, audio.
     */
    jpg, //  Photos
    mp4, //  Video
    m4a, //  Audio
}
