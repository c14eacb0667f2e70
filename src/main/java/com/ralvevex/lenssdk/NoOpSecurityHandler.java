/*
 * Enrollment callback whose completion and error methods both do nothing, so their outcomes are
 * dropped.
 */
package com.ralvevex.lenssdk;

import com.ralvevex.lenssdksecurity.LensSecurityError;
import com.ralvevex.lenssdksecurity.LensSecurityHandler;

public final class NoOpSecurityHandler implements LensSecurityHandler {
    @Override
    public final void enrollmentFinished() {
    }

    @Override
    public final void onError(LensSecurityError error) {
    }
}
