package com.ralvevex.lenssdk;

/**
 * Indicate which facing camera is active or requested.
 *
 */
public enum LensCameraFacing
{
    /**
     * The rear facing camera, on the opposite side of the screen.
     */
    Rear,

    /**
     * The front facing camera, on the same side as the screen.
     */
    Front
}
