package com.ralvevex.lenssdk;

/**
 * Use this interface to capture and secure audio recordings with {@link RalvevexAudio} instances.
 *
 */
public interface LensAudio
{
    /**
     * Overrides the directory used to persist raw audio temporary files from capture.
     *
     * @param audioDirectory The directory path to use.
     */
    void setAudioDirectory(String audioDirectory);

    /**
     * Starts an audio recording, invoking the callbacks in {@code audioCaptureHandler} as described in {@link LensAudioCaptureHandler}.
     *
     * @param audioCaptureHandler The handler to be invoked based on the success or failure of the recording.
     */
    void startRecordingAudio(LensAudioCaptureHandler audioCaptureHandler);

    /**
     * Stops the active audio recording.
     *
     * @param audioCaptureHandler The handler to be invoked based on the success or failure of the recording.
     */
    void stopRecordingAudio(LensAudioCaptureHandler audioCaptureHandler);

    /**
     * Returns the largest amplitude sampled from the active recording. What it returns outside a
     * recording depends on the implementation.
     */
    int getMaxAmplitude();
}
