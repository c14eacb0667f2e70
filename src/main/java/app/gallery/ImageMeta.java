/*
 * Plain value holder, filled once by its constructor; all of its fields are public and mutable.
 */
package app.gallery;

import app.analytics.AppConstants;

/**
 * What is recorded about one capture or import: the code it was taken under, its media type,
 * duration in seconds and the image size and rotation. The gallery row keeps it as JSON.
 */
public class ImageMeta {
    public String code;
    /**
     * Gson writes this enum by its constant name, so renaming a constant makes older rows read
     * back null here.
     */
    public AppConstants.MediaType mediaType;
    public int duration;
    public int width;
    public int height;
    public int rotation;

    public ImageMeta(String code, AppConstants.MediaType mediaType, int duration, int width, int height, int rotation) {
        this.code = code;
        this.mediaType = mediaType;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}
