package com.ralvevex.lenssdk;

/**
 * Types of capture frame aspect ratio states.
 *
 */
public enum LensPreviewAspectRatio {
    /**
     * These are the two frame ratios getPreviewAspectRatio can report.
     */
    RATIO_16_9, RATIO_4_3
}
