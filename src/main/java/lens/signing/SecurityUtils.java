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

import org.bouncycastle.asn1.n1_2;
import org.bouncycastle.operator.OperatorCreationException;

public final class SecurityUtils {
    public static Gson createGson() {
        return (new GsonBuilder()).c().create();
    }

    /**
     * Returns true only with an active connected network that has capability 16,
     * NET_CAPABILITY_VALIDATED. Errors report a non-state-changing network error and return false.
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
     * Builds a SHA256withECDSA-signed CSR whose subject is challenge + ",UID=" + accountId, adds
     * the uid as an attribute, and returns Base64 DER.
     */
    public static String createCsrBase64(PublicKey publicKey, PrivateKey authKey, String challenge, String accountId, String uid) throws IOException, OperatorCreationException {
        String subject = challenge + ",UID=" + accountId;
        sj.b_2 builder = new tj.a_2(new X500Principal(subject), publicKey);
        builder.a(uh.f_2.j2, new n1_2(uid));
        sj.a_2 request = builder.b((new rj.a_2("SHA256withECDSA")).b(authKey));
        return new String(Base64.encode(request.a(), 0));
    }

    /**
     * True when no certificate exists, on any error, or within ttl/10 of notAfter. For example,
     * ttl 60 minutes gives a 6-minute margin.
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

    public static boolean isNullOrEmpty(String str) {
        if (str != null) {
            if (str.length() > 0) {
                return false;
            }
        }

        return true;
    }
}
