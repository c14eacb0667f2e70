package com.ralvevex.lenssdk;

/**
 * Flash modes for photo capture.
 *
 */
public enum LensFlashMode
{
    /**
     * Off, Auto and On are the three flash settings passed to setFlashMode.
     */
    Off, Auto, On
}
