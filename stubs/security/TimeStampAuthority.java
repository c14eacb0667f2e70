/*
 * Time-stamp authority stand-in (RFC 3161), for runs and tests on this machine (not part of the
 * app): the endpoint com.ralvevex.lenssdksecurity.data.TimeStampManager posts its
 * application/timestamp-query to. It answers application/timestamp-reply: a BouncyCastle
 * TimeStampResponse (granted, or rejected when the request is not acceptable), signed with a TSA
 * certificate that the stand-in CA issues when the class loads. Mount it on an HttpServer with
 * mount(server).
 */
package security;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.Date;

public final class TimeStampAuthority implements HttpHandler {

    /** The path of the address TimeStampManager names. */
    public static final String PATH = "/signserver/process";

    // the stand-in's own time-stamping policy
    private static final ASN1ObjectIdentifier POLICY = new ASN1ObjectIdentifier("1.2.3.4.1");
    private static final SecureRandom random = new SecureRandom();
    private static final KeyPair tsaKey;
    private static final X509Certificate tsaCertificate;

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            tsaKey = generator.generateKeyPair();
            tsaCertificate = CertificateAuthority.sign(new X500Name("CN=Lens Stand-in TSA,O=Lens stand-in"), tsaKey.getPublic(),
                    60L * 24 * 365, KeyPurposeId.id_kp_timeStamping);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static void mount(HttpServer server) {
        server.createContext(PATH, new TimeStampAuthority());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] reply;
        String type = "application/timestamp-reply";
        try {
            // Any HTTP method and any Content-Type is taken here, and the body is read whatever it
            // is, where RFC 3161 over HTTP sends a POST of application/timestamp-query; only a
            // body that fails to parse as a TimeStampReq, or a failing signing step, gives the
            // plain-text 400 reply.
            reply = respond(exchange.getRequestBody().readAllBytes());
        } catch (Exception e) {
            status = 400;
            type = "text/plain; charset=utf-8";
            reply = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The DER TimeStampResp for a DER TimeStampReq. */
    public static byte[] respond(byte[] request) throws Exception {
        TimeStampTokenGenerator tokens = new TimeStampTokenGenerator(
                new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withECDSA", tsaKey.getPrivate(), tsaCertificate),
                new JcaDigestCalculatorProviderBuilder().build().get(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256)),
                POLICY);
        tokens.addCertificates(new JcaCertStore(Arrays.asList(tsaCertificate, CertificateAuthority.caCertificate())));
        // The time in each token is this machine's clock, and the serial number is a fresh random
        // 64-bit value, so neither follows any real authority's clock or numbering.
        return new TimeStampResponseGenerator(tokens, TSPAlgorithms.ALLOWED)
                .generate(new TimeStampRequest(request), new BigInteger(64, random), new Date()).getEncoded();
    }
}
