package auth;

/**
 * The backend refused the session: the certificate did not match its pins.
 */
public class AuthExpiredEvent {
}
