/*
 * Static helpers shared by the signing classes: a pretty-printing Gson factory, a connectivity
 * check, PKCS#10 request creation, a certificate expiry test and a null-or-empty string check. The
 * connectivity check reports failures to a LensSecurityController without changing its state. The
 * expiry test reads certificates from KeyAndCertificateManager by ValidityType.
 */
package lens.signing;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvevex.lenssdksecurity.ErrorTypeSecurity;
import com.ralvevex.lenssdksecurity.LensSecurityError;
import com.ralvevex.lenssdksecurity.data.KeyAndCertificateManager;
import com.ralvevex.lenssdksecurity.data.ValidityType;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

public final class SecurityUtils {
    /**
     * Builds a new Gson on every call; pretty printing adds whitespace to the JSON that is stored
     * and sent.
     */
    public static Gson createGson() {
        return (new GsonBuilder()).setPrettyPrinting().create();
    }

    /**
     * Returns true only when an active network is connected and its capabilities include the
     * tested flag. Any exception returns false and, if a controller is given, is reported as
     * Env_Network with changesState false.
     */
    public static boolean isNetworkAvailable(Context context, LensSecurityController controller) {
        boolean flag = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                flag = capabilities != null && capabilities.hasCapability(16);
            } else {
                flag = false;
            }
        } catch (Exception e) {
            if (controller != null) {
                controller.handleErrorWithState(new LensSecurityError(e, ErrorTypeSecurity.Env_Network), false);
            }

            e.getMessage();
        }
        return flag;
    }

    /**
     * The subject is challenge, then ",UID=", then accountId, so challenge must already be a valid
     * X.500 name part; CN=abc with account acct1 gives CN=abc,UID=acct1. uid becomes the
     * challengePassword attribute. authKey signs with SHA256withECDSA, so it must be an EC key,
     * while publicKey is the key being certified.
     */
    public static String createCsrBase64(PublicKey publicKey, PrivateKey authKey, String challenge, String accountId, String uid) throws IOException, OperatorCreationException {
        String subject = challenge + ",UID=" + accountId;
        PKCS10CertificationRequestBuilder builder = new JcaPKCS10CertificationRequestBuilder(new X500Principal(subject), publicKey);
        builder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_challengePassword, new DERPrintableString(uid));
        PKCS10CertificationRequest request = builder.build((new JcaContentSignerBuilder("SHA256withECDSA")).build(authKey));
        return new String(Base64.encode(request.getEncoded(), 0));
    }

    /**
     * Returns true when no certificate exists, on any error, or once less than a tenth of
     * ttlMinutes remains before notAfter. Example: ttlMinutes 60 gives a 6-minute margin, so a
     * certificate ending at 12:00 counts as expiring from 11:54 on.
     */
    public static boolean isCertificateExpiring(int ttlMinutes, ValidityType validityType) {
        boolean flag = true;

        try {
            Certificate mCertificate = KeyAndCertificateManager.getInstance().getCertificate(validityType);
            if (mCertificate != null) {
                Date notAfter = ((X509Certificate) mCertificate).getNotAfter();
                long margin = TimeUnit.MILLISECONDS.convert(ttlMinutes, TimeUnit.MINUTES) / 10L;
                if (new Date().getTime() < notAfter.getTime() - margin) {
                    flag = false;
                }
            }
        } catch (Exception e) {
        }

        return flag;
    }

    /**
     * Only null and the zero-length string count as empty; a whitespace-only string does not.
     */
    public static boolean isNullOrEmpty(String str) {
        if (str != null) {
            if (str.length() > 0) {
                return false;
            }
        }

        return true;
    }
}
