package lens.signing;

/**
 * Debug flag, false unless changed.
 */
public final class Flags {
    public static final Boolean isDebug = Boolean.FALSE;
}
