/*
 * Holds a secured video result for onRalvevexVideoCaptured: its format, the Uri of the video and
 * whether the long-term certificate was used. All are fixed at construction, and the accessors
 * return the public fields unchanged.
 */
package com.ralvevex.lenssdk;

import android.net.Uri;

/**
 * Return result for cryptographically secured videos taken through the SDK.
 *
 */
public class RalvevexVideo {

    public final RalvevexVideoFormat format;
    public final Uri videoUri;
    public final boolean longTermCertUsed;

    public RalvevexVideo(RalvevexVideoFormat format, Uri videoUri, boolean longTermCertUsed) {
        this.format = format;
        this.longTermCertUsed = longTermCertUsed;
        this.videoUri = videoUri;
    }

    public boolean isLongTermCertUsed() {
        return longTermCertUsed;
    }

    public RalvevexVideoFormat format() {
        return format;
    }

    public Uri videoUri() {
        return videoUri;
    }
}
