package lens.signing;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import kg.b0_2;
import kg.c0_2;

/**
 * Posts a PKCS#10 CSR to the url and parses the returned certificate.
 */
public final class CertificateRequester {
    public final Context context;
    public final String url;
    public final String csr;

    public CertificateRequester(Context context, String url, String csr) {
        this.context = context;
        this.url = url;
        this.csr = csr;
    }

    /**
     * Never throws; any failure lands in result.exception. A non-success status leaves success
     * false with no exception.
     */
    public final CertificateResult requestCertificate() {
        CertificateResult result = new CertificateResult();

        try {
            kg.w_2 mediaType = kg.w_2.f("application/pkcs10");
            b0_2 body = b0_2.d(this.csr, mediaType);
            kg.a0_2 request = (new kg.a0_2.a_2()).r(this.url).a("Accept", "application/pkcs7-mime; smime-type=certs-only").a("Content-Type", "application/pkcs10").k(body).b();
            kg.y_2.a_2 builder = (new TrustedHttpClientFactory(this.context)).client.E();
            TimeUnit seconds = TimeUnit.SECONDS;
            // Builds on the trust-store client, adding 30 s connect and 50 s read/write timeouts
            // and pinning three certificate hashes for the host.
            c0_2 response = builder.e(30L, seconds).Y(50L, seconds).K(50L, seconds).L(true).d((new kg.f_2.a_2())
                    .a("api.signing.example", "sha256/Awc79QesrMD/hY6fP9ij3l4am9EruLEDkMbI1LSLH78=")
                    .a("api.signing.example", "sha256/8Rw90Ej3Ttt8RRkrg+WYDS9n7IS03bk5bjP/UXPtaY8=")
                    .a("api.signing.example", "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=").b()).b().F(request).q();
            if (response.Q()) {
                CertificateFactory factory = CertificateFactory.getInstance("X.509", new ej.a_2());
                // The response body is Base64 text, decoded with default flags before X.509
                // parsing.
                result.certificate = factory.generateCertificate(new ByteArrayInputStream(Base64.decode(response.a().e(), 0)));
                result.success = true;
            }
        } catch (Exception exception) {
            result.exception = exception;
        }
        return result;
    }
}
