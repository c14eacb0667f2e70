/*
 * Routes LensError values to the host's LensHandler on the main looper and relays CaptureGate's
 * enable or disable decisions to that handler. Errors come in through handleError,
 * reportFatalError or handleSecurityError. A fatal error first locks the gate so capture turns
 * off. While no handler is set, errors wait in pendingErrors until setHandler posts a drain. Each
 * delivered error reaches onError, and non-silent errors outside four listed types are also passed
 * to TrUtil.trackError.
 */
package app.capture;

import android.os.Handler;
import android.os.Looper;

import com.ralvevex.lenssdk.ErrorType;
import com.ralvevex.lenssdk.LensError;
import com.ralvevex.lenssdk.LensHandler;
import com.ralvevex.lenssdksecurity.LensSecurityError;
import com.ralvevex.lenssdksecurity.data.ActivityErrorData;
import com.ralvevex.lenssdksecurity.utils.TrUtil;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class CaptureController implements CaptureGate.StateListener {
    public final Handler mainHandler;
    public LensHandler lensHandler;

    /**
     * This queue is raw-typed, so drainPendingErrors casts each element back to LensError.
     */
    public final ConcurrentLinkedQueue pendingErrors = new ConcurrentLinkedQueue();
    /**
     * The gate is built with this controller as its listener, so its decisions come back through
     * setCaptureEnabledAsync.
     */
    public final CaptureGate stateMachine = new CaptureGate(this);

    public CaptureController() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs on the main looper after setHandler posts it. If the handler is null it stops and
     * leaves the rest queued for the next setHandler. An exception from one dispatch is swallowed
     * so the remaining errors still go out.
     */
    private void drainPendingErrors() {
        while (!this.pendingErrors.isEmpty()) {
            if (this.lensHandler != null) {
                try {
                    dispatchError((LensError) this.pendingErrors.remove(), false);
                } catch (Exception e) {
                    e.getMessage();
                }
            } else {
                return;
            }
        }
    }

    private void reportError(LensError error) {
        dispatchError(error, false);
    }

    private void applyCaptureEnabled(boolean enabled) {
        // Reached only through a runnable posted to mainHandler.
        this.lensHandler.enableCapture(enabled);
    }

    private void reportErrorSilently(LensError error) {
        dispatchError(error, true);
    }

    /**
     * The handler sees every error, and silent only skips tracking. Callers check lensHandler
     * before posting or draining.
     */
    public final void dispatchError(LensError error, boolean silent) {
        this.lensHandler.onError(error);
        if (silent) return;

        boolean shouldTrack;
        switch (error.errorType()) {
            case Env_Location_Not_Ready:
            case Env_Location_Not_Accurate:
            case TSA:
            case Env_Not_Expected_Location:
                shouldTrack = false;
                break;
            default:
                shouldTrack = true;
                break;
        }

        // If reading the message or type throws, the partly filled record is still tracked.
        if (shouldTrack) {
            ActivityErrorData errorData = new ActivityErrorData();
            try {
                errorData.message = error.errorMessage();
                errorData.type = error.errorType().name();
            } catch (Exception ignored) {

            }
            TrUtil.trackError(errorData);
        }
    }

    public void release() {
        // A null token removes every pending runnable on this handler, including queued deliveries
        // and capture toggles. Errors still in pendingErrors stay there.
        this.mainHandler.removeCallbacksAndMessages(null);
        this.lensHandler = null;
    }

    public CaptureGate getStateMachine() {
        return this.stateMachine;
    }

    public void setCaptureEnabledAsync(boolean enabled) {
        // With no handler the toggle is dropped, not queued, while the gate keeps its new state.
        if (this.lensHandler != null) {
            this.mainHandler.post(() -> applyCaptureEnabled(enabled));
        }
    }

    public void reportFatalError(LensError error) {
        handleError(error, true);
    }

    /**
     * A fatal error locks the gate first. If that flips the state to 3, the disable toggle is
     * posted before the error on the same looper.
     */
    public void handleError(LensError error, boolean fatal) {
        if (fatal) {
            this.stateMachine.locked = true;
            this.stateMachine.update();
        }

        if (this.lensHandler != null) {
            this.mainHandler.post(() -> reportError(error));
        } else {
            this.pendingErrors.add(error);
        }
    }

    public void handleSecurityError(LensSecurityError securityError, boolean fatal) {
        if (fatal) {
            this.stateMachine.locked = true;
            this.stateMachine.update();
        }

        // The security error is copied into a LensError with the ErrorType of the same name. A
        // type not listed in the switch leaves errorType as the new LensError had it.
        final LensError error = new LensError();
        error.message = securityError.errorMessage();
        error.underlyingException = securityError.underlyingException();
        switch (securityError.errorType()) {
            case Permissions_Location:
                error.errorType = ErrorType.Permissions_Location;
                break;
            case Env_AirplaneMode:
                error.errorType = ErrorType.Env_AirplaneMode;
                break;
            case Env_DevMode:
                error.errorType = ErrorType.Env_DevMode;
                break;
            case Env_PlayStoreServices:
                error.errorType = ErrorType.Env_PlayStoreServices;
                break;
            case Env_Network:
                error.errorType = ErrorType.Env_Network;
                break;
            case Env_Rooted:
                error.errorType = ErrorType.Env_Rooted;
                break;
            case Env_Location:
                error.errorType = ErrorType.Env_Location;
                break;
            case Env_Location_Not_Ready:
                error.errorType = ErrorType.Env_Location_Not_Ready;
                break;
            case Env_Location_Not_Accurate:
                error.errorType = ErrorType.Env_Location_Not_Accurate;
                break;
            case Attestation:
                error.errorType = ErrorType.Attestation;
                break;
            case KeyGeneration:
                error.errorType = ErrorType.KeyGeneration;
                break;
            case Enrollment:
                error.errorType = ErrorType.Enrollment;
                break;
            case Native:
                error.errorType = ErrorType.Native;
                break;
            case Undefined:
                error.errorType = ErrorType.Undefined;
                break;
            case StrongBoxError:
                error.errorType = ErrorType.StrongBoxError;
                break;
            case TSA:
                error.errorType = ErrorType.TSA;
                break;
        }

        if (this.lensHandler != null) {
            // When a handler is set, this error is delivered silently and not tracked. Errors
            // queued here are later drained with silent false, so they are tracked.
            this.mainHandler.post(() -> reportErrorSilently(error));
        } else {
            this.pendingErrors.add(error);
        }
    }

    /**
     * The drain is posted, so queued errors arrive after anything already waiting on the main
     * looper.
     */
    public void setHandler(LensHandler handler) {
        this.lensHandler = handler;
        this.mainHandler.post(this::drainPendingErrors);
    }
}
