package com.ralvevex.lenssdk;

import java.util.UUID;

/**
 * Callbacks for one audio recording. A secured result arrives separately through
 * onRalvevexAudioCaptured, tagged with its session.
 */
public interface LensAudioCaptureHandler {

    /**
     * Invoked after calling {@link LensAudio#stopRecordingAudio(LensAudioCaptureHandler)}
     * when the recording has finished.
     */
    void onAudioRecordingFinished();

    /**
     * Invoked after calling {@link LensAudio#startRecordingAudio(LensAudioCaptureHandler)}
     * when the recording has started.
     */
    void onAudioRecordingStarted();

    /**
     * Invoked when the secured audio of a session is available.
     *
     * @param sessionId The session the audio belongs to.
     * @param audio The secured audio object.
     */
    void onRalvevexAudioCaptured(UUID sessionId, RalvevexAudio audio);
}
