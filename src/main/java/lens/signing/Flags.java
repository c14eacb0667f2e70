package lens.signing;

/**
 * Default for the enabled flag, false unless changed.
 */
public final class Flags {
    public static final Boolean enabledDefault = Boolean.FALSE;
}
