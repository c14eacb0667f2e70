package lens.signing;

import com.ralvevex.lenssdksecurity.data.Enroll3Data;
import com.ralvevex.lenssdksecurity.data.MemStoreSDK;
import com.ralvevex.lenssdksecurity.domain.event.EnrollmentCaptureEvent;

import java.util.concurrent.TimeUnit;

import kg.b0_2;
import kg.c0_2;

/**
 * Sends enrollment data to api_url + "/enrollments" with a bearer key and a signature header.
 */
public final class EnrollmentRequest {
    public final Enroll3Data enrollData;
    public final String keyAlias;
    public final String nonce;

    public EnrollmentRequest(Enroll3Data enrollData, String keyAlias, String nonce) {
        super();
        this.enrollData = enrollData;
        this.keyAlias = keyAlias;
        this.nonce = nonce;
    }

    /**
     * Never throws. Errors go to event.exception, and on success the event is replaced by the
     * parsed response.
     */
    public final EnrollmentCaptureEvent submitEnrollment() {
        EnrollmentCaptureEvent event = new EnrollmentCaptureEvent();
        String url = MemStoreSDK.getInstance().getString("api_url") + "/enrollments";
        try {
            kg.w_2 contentType = kg.w_2.f("application/json; charset=utf-8");
            b0_2 requestBody = b0_2.d(SecurityUtils.createGson().toJson(enrollData, Enroll3Data.class), contentType);
            String apiKey = MemStoreSDK.getInstance().getString("api_key");

            // Signature header value is prefix + keyAlias + "." + nonce, e.g. prefix "p", alias
            // "k", nonce "n" gives "pk.n".
            StringBuilder sbStr = new StringBuilder(MemStoreSDK.signaturePrefix());
            sbStr.append(this.keyAlias);
            sbStr.append(".");
            sbStr.append(this.nonce);
            String sigStr = sbStr.toString();
            kg.a0_2 postReq = (new kg.a0_2.a_2()).r(url).a("Authorization", "Bearer " + apiKey).a("ralvevex-signature", sigStr).k(requestBody).b();
            MemStoreSDK memDataStore = MemStoreSDK.getInstance();
            // The pinned client is built once and cached in the shared store, then reused by later
            // calls.
            if (memDataStore.unusedClientA == null) {
                kg.y_2.a_2 builder = new kg.y_2().E();
                TimeUnit seconds = TimeUnit.SECONDS;
                memDataStore.unusedClientA = builder.e(30L, seconds).Y(50L, seconds).K(50L, seconds).L(true).d((new kg.f_2.a_2())
                        .a("api.signing.example", "sha256/Awc79QesrMD/hY6fP9ij3l4am9EruLEDkMbI1LSLH78=")
                        .a("api.signing.example", "sha256/8Rw90Ej3Ttt8RRkrg+WYDS9n7IS03bk5bjP/UXPtaY8=")
                        .a("api.signing.example", "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=").b()).b();
            }
            c0_2 response = memDataStore.unusedClientA.F(postReq).q();
            // The body is read before the status check, so a failed read on an error reply also
            // ends up in the exception.
            String responseString = response.a().q();
            if (response.Q()) {
                event = SecurityUtils.createGson().fromJson(responseString, EnrollmentCaptureEvent.class);
                event.success = true;
            }
        } catch (Exception e) {
            event.exception = e;
        }
        return event;
    }
}
