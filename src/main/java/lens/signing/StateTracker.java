/*
 * Combines a connected flag and a retry count into one boolean and pushes it to the listener;
 * updateState reports true only when connected is set and retryCount is zero.
 */
package lens.signing;

public final class StateTracker {
    public final StateListener listener;
    public boolean connected = false;
    public int retryCount = 0;

    public interface StateListener {
        void onConnectionRestored(boolean restored);
    }

    public StateTracker(StateListener listener) {
        this.listener = listener;
    }

    public final void updateState() {
        boolean isConnected = this.connected && this.retryCount == 0;
        this.listener.onConnectionRestored(isConnected);
    }
}
