package com.ralvevex.lenssdk;

import java.util.UUID;

/**
 * Per-capture callbacks. Thumbnail, blur score and final result each carry the session UUID so
 * they can be matched.
 */
public interface LensPhotoCaptureHandler {
    /**
     * This method is invoked after calling {@link LensCamera#startPhotoCapture(LensPhotoCaptureHandler)}.
     *
     * @param sessionId The session for which all processing has finished.
     * @param ralvevex The secured {@link Ralvevex} object.
     */
    void onRalvevexCaptured(UUID sessionId, Ralvevex ralvevex);

    /**
     * This method is invoked after calling {@link LensCamera#startPhotoCapture(LensPhotoCaptureHandler)}.
     *
     * @param sessionId The session the blur score belongs to.
     * @param blurScore The blur score for the image.
     */
    void onBlurScoreCalculated(UUID sessionId, float blurScore);

    /**
     * This method is invoked after calling {@link LensCamera#startPhotoCapture(LensPhotoCaptureHandler)}.
     *
     * @param sessionId The session the thumbnail belongs to.
     * @param ralvevex The thumbnail {@link Ralvevex} object.
     */
    void onThumbnailCaptured(UUID sessionId, Ralvevex ralvevex);
}
