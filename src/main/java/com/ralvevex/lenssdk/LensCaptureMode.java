package com.ralvevex.lenssdk;

/**
 * Capture modes for {@link LensCamera#setCaptureMode(LensCaptureMode)}.
 *
 */
public enum LensCaptureMode
{
    /**
     * Selects which capture call applies: photo, video recording or audio recording.
     */
    Photo, Video, Audio
}
