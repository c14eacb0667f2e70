/*
 * Holds a skin's primary colour as one string.
 */
package com.ralvevex.vision.data.GSON.SkinEvent;

public class SkinColor {
    public String primary;
}
