/*
 * Certificate authority stand-in, for runs and tests on this machine (not part of the app): the
 * EST "simpleenroll" endpoint that the backend's /enrollments reply sends devices to. It checks a
 * PKCS#10 request (its signature, and that it carries a challenge password: the one-time
 * passwords stay with the backend stand-in), issues an X.509 certificate signed by
 * the stand-in CA and answers it Base64 PKCS#7 certs-only, as lens.signing.CertificateRequester
 * reads it. The stand-in CA's certificate is the app's res/raw/trusted_ca and res/raw/device_chain.
 * Mount it on an HttpServer with mount(server).
 */
package security;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class CertificateAuthority implements HttpHandler {

    /** The path the backend stand-in names in its /enrollments reply (BackendServer.CA_PATH). */
    public static final String PATH = "/.well-known/est/simpleenroll";

    /**
     * Devices get certificates for the SDK's long term (263520 minutes, about 183 days): the
     * request does not say which term it is for.
     */
    static final long DEVICE_VALIDITY_MINUTES = 263520;

    private static final String CA_KEY = "MEECAQAwEwYHKoZIzj0CAQYIKoZIzj0DAQcEJzAlAgEBBCBDyXqZDGrxVd0ZNcMw"
            + "d5h9yDBJax15mTkOgII3nq+bqg==";

    // the same certificate as src/main/res/raw/trusted_ca and device_chain
    private static final String CA_CERTIFICATE = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBpjCCAU2gAwIBAgIBATAKBggqhkjOPQQDAjA6MSAwHgYDVQQDDBdMZW5zIFN0\n"
            + "YW5kLWluIERldmljZSBDQTEWMBQGA1UECgwNTGVucyBzdGFuZC1pbjAgFw0yMDAx\n"
            + "MDEwMDAwMDBaGA8yMDUxMDEwMTAwMDAwMFowOjEgMB4GA1UEAwwXTGVucyBTdGFu\n"
            + "ZC1pbiBEZXZpY2UgQ0ExFjAUBgNVBAoMDUxlbnMgc3RhbmQtaW4wWTATBgcqhkjO\n"
            + "PQIBBggqhkjOPQMBBwNCAASya6hQ1IHF6E5vNQrDuZd+HGgmFsOF/gPGKuHK+m6E\n"
            + "ww9IW8Ut6Fb2lQKFNontuG8NuG1oxQBFqArCFjujau4wo0IwQDAPBgNVHRMBAf8E\n"
            + "BTADAQH/MA4GA1UdDwEB/wQEAwIBBjAdBgNVHQ4EFgQUksxOt20y8Lx0A1hlhE4f\n"
            + "aD8/mdEwCgYIKoZIzj0EAwIDRwAwRAIgOdIbXP5fYw5WID5jgjQTlu/JSBwsroEn\n"
            + "Y54gbqz6n48CIDA1gQenMPw3M+KCFK+TsZL7eW4SEMjjGhknP8TlGjXI\n"
            + "-----END CERTIFICATE-----\n";

    private static final SecureRandom random = new SecureRandom();

    public static void mount(HttpServer server) {
        server.createContext(PATH, new CertificateAuthority());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status;
        byte[] reply;
        String type = "text/plain; charset=utf-8";
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                reply = "POST a PKCS#10 request".getBytes(StandardCharsets.UTF_8);
            } else {
                byte[] csr = Base64.getMimeDecoder().decode(exchange.getRequestBody().readAllBytes());
                CMSSignedDataGenerator certsOnly = new CMSSignedDataGenerator();
                certsOnly.addCertificate(new JcaX509CertificateHolder(issue(csr)));
                reply = Base64.getMimeEncoder().encode(certsOnly.generate(new CMSAbsentContent()).getEncoded());
                status = 200;
                type = "application/pkcs7-mime; smime-type=certs-only";
            }
        } catch (Exception e) {
            status = 400;
            reply = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** Issues a device certificate for a DER PKCS#10 request; throws if the request is not acceptable. */
    public static X509Certificate issue(byte[] csrDer) throws Exception {
        JcaPKCS10CertificationRequest request = new JcaPKCS10CertificationRequest(csrDer);
        if (!request.isSignatureValid(new JcaContentVerifierProviderBuilder().build(request.getSubjectPublicKeyInfo()))) {
            throw new GeneralSecurityException("the request's signature does not verify");
        }
        if (request.getAttributes(PKCSObjectIdentifiers.pkcs_9_at_challengePassword).length == 0) {
            throw new GeneralSecurityException("the request has no challenge password");
        }
        return sign(request.getSubject(), request.getPublicKey(), DEVICE_VALIDITY_MINUTES, KeyPurposeId.id_kp_emailProtection);
    }

    /** A certificate for subject and key, signed by the stand-in CA, for one extended key usage. */
    static X509Certificate sign(X500Name subject, PublicKey key, long minutes, KeyPurposeId purpose) throws Exception {
        X509Certificate ca = caCertificate();
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(ca, new BigInteger(64, random),
                new Date(now - TimeUnit.MINUTES.toMillis(1)), new Date(now + TimeUnit.MINUTES.toMillis(minutes)), subject, key);
        JcaX509ExtensionUtils utils = new JcaX509ExtensionUtils();
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(false))
                .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature))
                .addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(purpose))
                .addExtension(Extension.authorityKeyIdentifier, false, utils.createAuthorityKeyIdentifier(ca))
                .addExtension(Extension.subjectKeyIdentifier, false, utils.createSubjectKeyIdentifier(key));
        return new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(caKey())));
    }

    static X509Certificate caCertificate() throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(CA_CERTIFICATE.getBytes(StandardCharsets.US_ASCII)));
    }

    private static PrivateKey caKey() throws Exception {
        return KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(CA_KEY)));
    }
}
