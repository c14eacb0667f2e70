package com.ralvevex.lenssdk;

import java.util.UUID;

/**
 * Recording lifecycle callbacks. onUpdate reports elapsed and remaining capture time while
 * recording.
 */
public interface LensVideoCaptureHandler {

    /**
     * Invoked after calling {@link LensCamera#startRecordingVideo(LensVideoCaptureHandler)}
     * when the recording has started.
     */
    void onRecordingStarted();

    /**
     * Invoked after calling {@link LensCamera#stopRecordingVideo()}
     * when the recording has finished.
     */
    void onRecordingFinished();

    /**
     * Invoked when the secured video of a session is available.
     *
     * @param sessionId The session the video belongs to.
     * @param video The secured video instance.
     */
    void onRalvevexVideoCaptured(UUID sessionId, RalvevexVideo video);

    /**
     * Invoked when a thumbnail of the video is available.
     *
     * @param sessionId The session the thumbnail belongs to.
     * @param thumbnailSourceImageData The thumbnail image data.
     */
    void onThumbnailCaptured(UUID sessionId, byte[] thumbnailSourceImageData);

    /**
     * Progress update during recording.
     *
     * @param timeCapture Time spent capturing video.
     * @param timeRemaining Time remaining.
     */
    void onUpdate(long timeCapture, long timeRemaining);
}
