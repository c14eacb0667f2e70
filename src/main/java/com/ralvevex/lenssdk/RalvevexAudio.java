/*
 * Holds a secured audio recording for onRalvevexAudioCaptured: its format, the Uri of the audio
 * and whether the long-term certificate was used. All are final fields set at construction.
 */
package com.ralvevex.lenssdk;

import android.net.Uri;

public class RalvevexAudio {

    public final RalvevexAudioFormat format;
    public final Uri audioUri;
    public final boolean longTermCertUsed;

    public RalvevexAudio(RalvevexAudioFormat format, Uri audioUri, boolean longTermCertUsed) {
        this.format = format;
        this.longTermCertUsed = longTermCertUsed;
        this.audioUri = audioUri;
    }

    public boolean isLongTermCertUsed() {
        return longTermCertUsed;
    }

    public RalvevexAudioFormat format() {
        return format;
    }

    public Uri audioUri() {
        return audioUri;
    }
}
