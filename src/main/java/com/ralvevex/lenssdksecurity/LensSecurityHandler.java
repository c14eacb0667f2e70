/*
 * Callbacks a client implements: onError receives a LensSecurityError, enrollmentFinished takes no
 * data.
 */
package com.ralvevex.lenssdksecurity;

public interface LensSecurityHandler {
    void onError(LensSecurityError error);
    void enrollmentFinished();
}
