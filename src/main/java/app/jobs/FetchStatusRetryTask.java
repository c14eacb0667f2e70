/*
 * Fetches an event's status from the vision status URL, stores the mapped value in
 * VisionRepository and reports the raw status as a StatusEvent on the default EventBus. A null,
 * empty or expired token reports STATUS_EXPIRED and no connection reports STATUS_NOT_RETRIEVED,
 * both without making a call. Once answered, an HTTP failure or a non-200 response_code also
 * becomes STATUS_EXPIRED. A call that never completes keeps STATUS_NOT_RETRIEVED, which separates
 * network trouble from an expired event.
 */
package app.jobs;

import java.io.IOException;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import api.ApiClient;
import api.ConsumerIdParser;
import events.StatusEvent;
import org.greenrobot.eventbus.EventBus;
import auth.AuthExpiredEvent;
import base.BaseJob;
import com.birbit.android.jobqueue.Params;
import app.upload.AppUtils;
import app.upload.MediaUploader;
import com.ralvevex.vision.data.db.VisionRepository;

public class FetchStatusRetryTask extends BaseJob {

    private final String token;
    private final String eventId;

    public FetchStatusRetryTask(String token, String eventId) {
        // Params(5) gives the job priority 5 in the job queue.
        super(new Params(5));
        this.token = token;
        this.eventId = eventId;
    }

    @Override
    public void onRun() {
        // Checked before any network work; the run posts once and returns.
        if(token==null||token.isEmpty()||AppUtils.isTokenExpired(token)){
            EventBus.getDefault().post(new StatusEvent("STATUS_EXPIRED"));
            return;
        }

        if (!AppUtils.hasInternetConnection()) {
            EventBus.getDefault().post(new StatusEvent("STATUS_NOT_RETRIEVED"));
            return;
        }

        // The default survives an IOException, an SSL failure and any throw before a status is
        // assigned.
        String status = "STATUS_NOT_RETRIEVED";

        try {
            // The ":eventId" placeholder in the template is replaced by this job's event id.
            String url = ApiClient.getInstance().getVisionStatusUrl().replace(":eventId", eventId);

            Request loginRequest = new Request.Builder()
                    .url(url)
                    .header("Authorization", "Bearer " + token)
                    .get()
                    .build();

            try {
                // try-with-resources closes the response on every exit from this block.
                try (Response response = ApiClient.getInstance().getHttpClient().newCall(loginRequest).execute()) {
                    String rs = "";
                    ResponseBody body = response.body();

                    if (body != null) {
                        rs = body.string();
                        MediaUploader.logInfo("Vision Get Upload", "response body == " + rs);
                    }

                    if (response.isSuccessful()) {
                        JSONObject callBackObject = new JSONObject(rs);
                        if (callBackObject.getInt("response_code") == 200) {
                            // Reads result.status.id_internal; the raw string is posted, while the
                            // repository stores the name that ConsumerIdParser maps it to. A
                            // non-numeric eventId makes parseInt throw to the outer catch.
                            status = callBackObject.getJSONObject("result").getJSONObject("status").getString("id_internal");
                            VisionRepository.getInstance().updateStatus(Integer.parseInt(eventId), ConsumerIdParser.Companion.parse(status).name());
                        } else {
                            // The expired status is passed through the same parser, so the
                            // repository holds its mapped name.
                            status = "STATUS_EXPIRED";
                            VisionRepository.getInstance().updateStatus(Integer.parseInt(eventId), ConsumerIdParser.Companion.parse("STATUS_EXPIRED").name());
                        }
                    } else {
                        // An answered request without a usable status counts as expired
                        status = "STATUS_EXPIRED";
                    }
                }
            } catch (SSLPeerUnverifiedException e) {
                // status is still STATUS_NOT_RETRIEVED here, and finally reports it after the auth
                // event.
                EventBus.getDefault().post(new AuthExpiredEvent());
            } catch (IOException e) {
            }
            finally {
                // Runs after every inner outcome, whether the block succeeded, was caught or
                // threw.
                EventBus.getDefault().post(new StatusEvent(status));
            }
        } catch (Exception e) {
            // Also reached when the request cannot be built or reporting above fails
            EventBus.getDefault().post(new StatusEvent(status));
        }


    }
}
