package com.ralvevex.lenssdk;

/**
 * Scaling methods for the preview view.
 *
 */
public enum LensPreviewScale
{
    /**
     * Scale the preview to fit inside the container.
     */
    FIT,

    /**
     * Scale the preview to fill the container.
     */
    FILL
}
