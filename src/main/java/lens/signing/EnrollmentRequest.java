/*
 * Sends enrollment data as JSON to the API's /enrollments endpoint and turns the reply into an
 * EnrollmentCaptureEvent. The base URL and bearer key come from MemStoreSDK. A signature header is
 * built from a prefix, the key alias and the nonce. The pinned OkHttp client is made on first use
 * and kept in MemStoreSDK.enrollmentClient for later calls. The call is synchronous, and errors
 * come back in the event instead of being thrown.
 */
package lens.signing;

import com.ralvevex.lenssdksecurity.data.Enroll3Data;
import com.ralvevex.lenssdksecurity.data.MemStoreSDK;
import com.ralvevex.lenssdksecurity.domain.event.EnrollmentCaptureEvent;

import java.util.concurrent.TimeUnit;

import api.ApiClient;

import okhttp3.CertificatePinner;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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

    public final EnrollmentCaptureEvent submitEnrollment() {
        EnrollmentCaptureEvent event = new EnrollmentCaptureEvent();
        String url = MemStoreSDK.getInstance().getString("api_url") + "/enrollments";
        try {
            MediaType contentType = MediaType.get("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(SecurityUtils.createGson().toJson(enrollData, Enroll3Data.class), contentType);
            String apiKey = MemStoreSDK.getInstance().getString("api_key");

            // Example: with prefix P, alias k1 and nonce n9, the header value is Pk1.n9.
            StringBuilder sbStr = new StringBuilder(MemStoreSDK.signaturePrefix());
            sbStr.append(this.keyAlias);
            sbStr.append(".");
            sbStr.append(this.nonce);
            String sigStr = sbStr.toString();
            Request postReq = (new Request.Builder()).url(ApiClient.localAddress(url)).addHeader("Authorization", "Bearer " + apiKey).addHeader("ralvevex-signature", sigStr).post(requestBody).build();
            MemStoreSDK memDataStore = MemStoreSDK.getInstance();
            // Built once and reused, so changes to these timeouts or pins only take effect while
            // the field is still null.
            if (memDataStore.enrollmentClient == null) {
                OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
                TimeUnit seconds = TimeUnit.SECONDS;
                memDataStore.enrollmentClient = builder.connectTimeout(30L, seconds).writeTimeout(50L, seconds).readTimeout(50L, seconds).retryOnConnectionFailure(true).certificatePinner((new CertificatePinner.Builder())
                        .add("api.signing.example", "sha256/Awc79QesrMD/hY6fP9ij3l4am9EruLEDkMbI1LSLH78=")
                        .add("api.signing.example", "sha256/8Rw90Ej3Ttt8RRkrg+WYDS9n7IS03bk5bjP/UXPtaY8=")
                        .add("api.signing.example", "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=").build()).build();
            }
            Response response = memDataStore.enrollmentClient.newCall(postReq).execute();
            // The body is read before the status check. On an error status the event keeps its
            // default state and success is never set.
            String responseString = response.body().string();
            if (response.isSuccessful()) {
                // On success the first event is replaced by the parsed body. success is set
                // afterward so the flag does not depend on the JSON.
                event = SecurityUtils.createGson().fromJson(responseString, EnrollmentCaptureEvent.class);
                event.success = true;
            }
        } catch (Exception e) {
            event.exception = e;
        }
        return event;
    }
}
