/*
 * Builds an OkHttp client that trusts only the certificates in a bundled raw resource. The
 * constructor reads them into a KeyStore-backed X509TrustManager and wraps that in a TLSv1.2
 * SSLContext. The client is fixed to HTTP/1.1 with 45-second connect and read timeouts. Checked
 * security failures are rethrown as RuntimeException, so construction either produces a ready
 * client or throws.
 */
package lens.signing;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public final class TrustedHttpClientFactory {
    public final OkHttpClient client;
    public final Context context;

    public TrustedHttpClientFactory(Context context) {
        this.context = context;
        X509TrustManager trustManager;
        SSLSocketFactory factory;
        try {
            trustManager = createTrustManager(openCertificateStream());
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Only the trust side is set: null key managers mean no client certificate is offered,
            // and null randomness uses the default source.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            factory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
        OkHttpClient.Builder builder = (new OkHttpClient.Builder()).sslSocketFactory(factory, trustManager);
        TimeUnit seconds = TimeUnit.SECONDS;
        // HTTP/1.1 only; the write timeout keeps OkHttp's default.
        this.client = builder.connectTimeout(45L, seconds).readTimeout(45L, seconds).protocols(Collections.singletonList(Protocol.HTTP_1_1)).build();
    }

    /**
     * Reads every certificate in the stream. An empty set throws IllegalArgumentException, and
     * anything other than exactly one X509TrustManager from the platform throws
     * IllegalStateException.
     */
    public static X509TrustManager createTrustManager(InputStream chain) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        Collection certificates = CertificateFactory.getInstance("X.509").generateCertificates(chain);
        if (!certificates.isEmpty()) {
            char[] password = "password".toCharArray();

            KeyStore keyStore;
            try {
                // An empty in-memory store of the platform's default type; load(null, ...) sets it
                // up without reading a file.
                keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, password);
            } catch (IOException e) {
                throw new AssertionError(e);
            }

            // Aliases are the running index, so they never collide; a file with three certificates
            // gives aliases 0, 1 and 2.
            int index = 0;

            for (Object certificate : certificates) {
                keyStore.setCertificateEntry(Integer.toString(index++), (Certificate) certificate);
            }

            KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).init(keyStore, password);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The factory takes the store's certificate entries as its trust anchors.
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
                return (X509TrustManager) trustManagers[0];
            } else {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
        } else {
            throw new IllegalArgumentException("expected non-empty set of trusted certificates");
        }
    }

    /**
     * Each call opens a new stream, which the caller must close.
     */
    public final InputStream openCertificateStream() {
        return this.context.getResources().openRawResource(ResourceIds.trustedCertRes);
    }
}
