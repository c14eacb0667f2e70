package com.ralvevex.lenssdk;

/**
 * Support for {@link android.location.Location} requirements during capture.
 *
 */
public enum LensLocationMode
{
    /**
     * Lens will have location during capture.
     */
    Required,
    /**
     * Lens will never have location during capture.
     */
    Never,
    /**
     * Lens will use location when available during capture.
     */
    Optional
}
