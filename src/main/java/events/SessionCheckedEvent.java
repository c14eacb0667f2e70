package events;

/**
 * The session check finished (whether or not the backend answered).
 */
public class SessionCheckedEvent {
}
