/*
 * Posts a base64 PKCS#10 certificate request and parses the certificate sent back.
 * requestCertificate starts from the TrustedHttpClientFactory client, whose trust store comes from
 * an app resource, then adds certificate pins and its own timeouts. It sends the request
 * synchronously, so it must not run on Android's main thread. The outcome and any failure come
 * back in a CertificateResult instead of being thrown.
 */
package lens.signing;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import api.ApiClient;

import okhttp3.CertificatePinner;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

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
     * A non-2xx response leaves success false with no exception. Any thrown error, including a
     * parse failure, is stored in exception and success stays false.
     */
    public final CertificateResult requestCertificate() {
        CertificateResult result = new CertificateResult();

        try {
            MediaType mediaType = MediaType.get("application/pkcs10");
            RequestBody body = RequestBody.create(this.csr, mediaType);
            Request request = (new Request.Builder()).url(ApiClient.localAddress(this.url)).addHeader("Accept", "application/pkcs7-mime; smime-type=certs-only").addHeader("Content-Type", "application/pkcs10").post(body).build();
            // Starting from the factory's client carries over its TLS trust setup; the timeouts
            // set here replace its 45-second ones.
            OkHttpClient.Builder builder = (new TrustedHttpClientFactory(this.context)).client.newBuilder();
            TimeUnit seconds = TimeUnit.SECONDS;
            Response response = builder.connectTimeout(30L, seconds).writeTimeout(50L, seconds).readTimeout(50L, seconds).retryOnConnectionFailure(true).certificatePinner((new CertificatePinner.Builder())
                    .add("api.signing.example", "sha256/Awc79QesrMD/hY6fP9ij3l4am9EruLEDkMbI1LSLH78=")
                    .add("api.signing.example", "sha256/8Rw90Ej3Ttt8RRkrg+WYDS9n7IS03bk5bjP/UXPtaY8=")
                    .add("api.signing.example", "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=").build()).build().newCall(request).execute();
            if (response.isSuccessful()) {
                CertificateFactory factory = CertificateFactory.getInstance("X.509", new BouncyCastleProvider());
                // The body is treated as base64 text and decoded before the X.509 factory reads
                // it.
                result.certificate = factory.generateCertificate(new ByteArrayInputStream(Base64.decode(response.body().bytes(), 0)));
                result.success = true;
            }
        } catch (Exception exception) {
            result.exception = exception;
        }
        return result;
    }
}
