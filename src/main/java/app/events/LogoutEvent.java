package app.events;

/**
 * The user logged out.
 */
public class LogoutEvent {
}
