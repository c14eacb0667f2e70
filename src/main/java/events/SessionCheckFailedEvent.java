package events;

/**
 * The session check could not run: there is no connection.
 */
public class SessionCheckFailedEvent {
}
