/*
 * Carries one secured photo result: size, rotation, format, encoded bytes and whether the
 * long-term certificate was used. LensPhotoCaptureHandler receives it for both the full capture
 * and the thumbnail.
 */
package com.ralvevex.lenssdk;

/**
 * Return result for cryptographically secured photos taken through the SDK.
 *
 */
public class Ralvevex {
    public final int width, height, rotation;
    public final RalvevexFormat format;
    /**
     * Unlike the other fields this one is not final, and the constructor stores the given array
     * itself.
     */
    public byte[] ImageData;
    public final boolean longTermCertUsed;

    public Ralvevex(int width, int height, int rotation, RalvevexFormat format, byte[] ImageData, boolean longTermCertUsed) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.format = format;
        this.ImageData = ImageData;
        this.longTermCertUsed = longTermCertUsed;
    }

    public boolean isLongTermCertUsed() {
        return longTermCertUsed;
    }

    public RalvevexFormat format() {
        return format;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int rotation() {
        return rotation;
    }
}
