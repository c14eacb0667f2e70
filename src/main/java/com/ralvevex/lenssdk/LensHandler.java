package com.ralvevex.lenssdk;

/**
 * Handler for the general capture state and errors.
 *
 */
public interface LensHandler
{
    /**
     * Indicates whether capture is currently allowed, e.g. to enable or disable a capture button.
     *
     * @param isEnabled Indicates whether or not controls should be enabled by your application.
     */
    void enableCapture(boolean isEnabled);

    /**
     * Reports an error to your handler.
     *
     * @param error The error that occurred.
     */
    void onError(LensError error);
}
