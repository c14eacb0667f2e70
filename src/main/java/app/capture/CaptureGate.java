/*
 * Decides whether capture is allowed from four flags. The listener is notified on the first
 * evaluation and afterwards only when the decision flips.
 */
package app.capture;

public final class CaptureGate {
    public interface StateListener {
    }

    public final StateListener listener;
    // 1: not evaluated yet, 2: capture enabled, 3: capture disabled
    public int state = 1;
    public boolean mockLocation = false;
    public boolean locked = false;
    public boolean locationAccurate = false;
    public boolean locationAvailable = false;

    public CaptureGate(StateListener listener) {
        this.listener = listener;
    }

    public final void update() {
        boolean z = (this.locked || this.mockLocation || !this.locationAvailable || !this.locationAccurate) ? false : true;
        // State 1 always notifies. After that, for example, state 3 with z true becomes 2 and
        // posts an enable.
        if (this.state == 1 || z != (this.state == 2)) {
            this.state = z ? 2 : 3;
            ((CaptureController) this.listener).setCaptureEnabledAsync(this.state == 2);
        }
    }
}
