/*
 * Fetches an event's status, stores the mapped value in VisionRepository and posts the raw status
 * as a StatusEvent. A null, empty or expired token posts STATUS_EXPIRED without a call. Unlike the
 * retry variant, there is no connectivity check and the default is STATUS_EXPIRED. An unreachable
 * server, an HTTP error or a non-200 response_code therefore all report expired, and an HTTP error
 * leaves the repository untouched.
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

public class FetchStatusTask extends BaseJob {

    private String token;
    private String eventId;

    public FetchStatusTask(String token, String eventId) {
        // Params(5) gives the job priority 5 in the job queue.
        super(new Params(5));
        this.token = token;
        this.eventId = eventId;
    }


    @Override
    public void onRun() {
        if(token==null||token.isEmpty()||AppUtils.isTokenExpired(token)){
            EventBus.getDefault().post(new StatusEvent("STATUS_EXPIRED"));
            return;
        }
        // Only a 200 response_code with a readable status replaces this default.
        String status = "STATUS_EXPIRED";

        try {
            // The ":eventId" placeholder is replaced by this job's event id.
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
                            status = callBackObject.getJSONObject("result").getJSONObject("status").getString("id_internal");
                            // parseInt on eventId throws for a non-numeric id, which sends control
                            // to the outer catch.
                            VisionRepository.getInstance().updateStatus(Integer.parseInt(eventId), ConsumerIdParser.Companion.parse(status).name());
                        } else {
                            // status already holds STATUS_EXPIRED, so only the repository is
                            // changed here.
                            VisionRepository.getInstance().updateStatus(Integer.parseInt(eventId), ConsumerIdParser.Companion.parse("STATUS_EXPIRED").name());
                        }
                    }
                }
            } catch (SSLPeerUnverifiedException e) {
                // The status posted in finally is still STATUS_EXPIRED on this path.
                EventBus.getDefault().post(new AuthExpiredEvent());
            } catch (IOException e) {
            }
            finally {
                // Runs after every inner outcome, whether success, a caught failure or a throw.
                EventBus.getDefault().post(new StatusEvent(status));
            }
        } catch (Exception e) {
            // Also reached when the request cannot be built or reporting above fails
            EventBus.getDefault().post(new StatusEvent(status));
        }
    }
}
