/*
 * Plain holder for what CertificateRequester.requestCertificate produces.
 */
package lens.signing;

import java.security.cert.Certificate;

public final class CertificateResult {
    public boolean success;
    public Certificate certificate;
    public Exception exception;
}
