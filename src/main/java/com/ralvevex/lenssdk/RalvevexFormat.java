package com.ralvevex.lenssdk;

/**
 * Format for the photos captured by your app with Lens.
 *
 */
public enum RalvevexFormat
{
    /**
     * CaiCompliantJpeg is listed separately from plain Jpeg and raw Yuv420888 frames.
     */
    CaiCompliantJpeg,
    Jpeg,
    Yuv420888
}
