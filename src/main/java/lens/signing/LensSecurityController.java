/*
 * Delivers LensSecurityError objects to a LensSecurityHandler on the main thread and feeds error
 * state into a StateTracker. Errors that arrive before a handler is set are queued. setHandler
 * posts a drain to the main looper, which delivers them in order. Each delivered error also goes
 * to TrUtil.trackError, except the two location-readiness types and TSA. The tracker calls back
 * onConnectionRestored, which posts enrollmentFinished to the handler when the state reports
 * restored.
 */
package lens.signing;

import android.os.Handler;
import android.os.Looper;

import com.ralvevex.lenssdksecurity.LensSecurityError;
import com.ralvevex.lenssdksecurity.LensSecurityHandler;
import com.ralvevex.lenssdksecurity.utils.TrUtil;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class LensSecurityController implements StateTracker.StateListener {
    public LensSecurityHandler handler;
    /**
     * A concurrent queue, because adds from handleErrorWithState and removes in drainPendingErrors
     * may run on different threads.
     */
    public final ConcurrentLinkedQueue<LensSecurityError> pendingErrors = new ConcurrentLinkedQueue<>();
    public final StateTracker tracker = new StateTracker(this);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public StateTracker getTracker() {
        return this.tracker;
    }

    private void drainPendingErrors() {
        // With no handler the loop stops and the queued errors wait for the next setHandler.
        while (this.handler != null && !this.pendingErrors.isEmpty()) {
            if (this.handler != null) {
                try {
                    LensSecurityError error = this.pendingErrors.remove();
                    this.handler.onError(error);
                    switch (error.errorType()) {
                        case Env_Location_Not_Ready:
                        case Env_Location_Not_Accurate:
                        case TSA:
                            break;
                        default:
                            TrUtil.trackError(error);
                            break;
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }

    private void notifyEnrollmentFinished() {
        this.handler.enrollmentFinished();
    }

    private void reportError(LensSecurityError error) {
        this.handler.onError(error);
        switch (error.errorType()) {
            case Env_Location_Not_Ready:
            case Env_Location_Not_Accurate:
            case TSA:
                break;
            default:
                TrUtil.trackError(error);
                break;
        }
    }

    @Override
    public void onConnectionRestored(boolean restored) {
        if (this.handler != null && restored) {
            // Posted rather than called directly so the handler always runs on the main looper.
            this.mainHandler.post(() -> notifyEnrollmentFinished());
        }
    }

    public void handleError(LensSecurityError error) {
        handleErrorWithState(error, error.changeState());
    }

    /**
     * When changesState is true it marks the tracker disconnected and re-evaluates it. updateState
     * then reports false, so onConnectionRestored posts nothing.
     */
    public void handleErrorWithState(LensSecurityError error, boolean changesState) {
        if (changesState) {
            this.tracker.connected = false;
            this.tracker.updateState();
        }
        error.stateChangeable = changesState;
        if (this.handler != null) {
            this.mainHandler.post(() -> reportError(error));
        } else {
            this.pendingErrors.add(error);
        }
    }

    /**
     * Replaces any earlier handler. The drain is posted, so queued errors reach the new handler in
     * arrival order once the main looper runs it.
     */
    public void setHandler(LensSecurityHandler enrollmentHandler) {
        this.handler = enrollmentHandler;
        this.mainHandler.post(this::drainPendingErrors);
    }
}
