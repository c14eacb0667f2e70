/*
 * Android resource ids; TrustedHttpClientFactory opens trustedCertRes as its certificate source.
 */
package lens.signing;

public final class ResourceIds {
    public static final int trustedCertRes = 2131820548;

    public static final int deviceKeyRes = 2131820550;
}
