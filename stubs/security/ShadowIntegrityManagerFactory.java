/*
 * Play Integrity stand-in, for runs and tests on this machine (not part of the app). The served
 * client (com.google.android.play:integrity) asks the Play Store on the device for a token;
 * Robolectric has no Play Store and Google's servers can't be had. This Robolectric shadow of
 * IntegrityManagerFactory hands out an IntegrityManager that makes the token here and gives it to
 * the caller's listeners through the client's own Task API. The token has the JWS shape
 * (header.payload.), unsigned, and carries what the request says: the nonce, the cloud project
 * number, the package name and the time. It carries no device or app verdict.
 * Register with @Config(shadows = ShadowIntegrityManagerFactory.class) (or robolectric.properties).
 */
package security;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

@Implements(IntegrityManagerFactory.class)
public class ShadowIntegrityManagerFactory {

    @Implementation
    protected static IntegrityManager create(Context context) {
        // The task always succeeds here and the nonce is never checked, whereas the real client
        // fails the task with an IntegrityServiceException (NONCE_TOO_SHORT, NONCE_TOO_LONG,
        // NONCE_IS_NOT_BASE64) for a nonce it rejects.
        return request -> Tasks.forResult(new Token(token(context, request)));
    }

    private static String token(Context context, IntegrityTokenRequest request) {
        JsonObject header = new JsonObject();
        header.addProperty("alg", "none");
        JsonObject details = new JsonObject();
        details.addProperty("requestPackageName", context.getPackageName());
        details.addProperty("nonce", request.nonce());
        details.addProperty("timestampMillis", System.currentTimeMillis());
        JsonObject payload = new JsonObject();
        payload.add("requestDetails", details);
        payload.addProperty("cloudProjectNumber", request.cloudProjectNumber());
        return part(header) + "." + part(payload) + ".";
    }

    private static String part(JsonObject json) {
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    static final class Token extends IntegrityTokenResponse {
        private final String token;

        Token(String token) {
            this.token = token;
        }

        @Override
        public String token() {
            return token;
        }

        @Override
        public Task<Integer> showDialog(Activity activity, int type) {
            // The real call shows a Google Play remediation dialog to the user; here the task
            // always fails.
            return Tasks.forException(new UnsupportedOperationException("no Play Store on this machine"));
        }
    }
}
