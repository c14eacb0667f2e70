/*
 * Queries the update check URL for a platform and version and posts an UpdateCheckResult on the
 * default EventBus. Fields are set only when the HTTP call succeeds, response_code is 200 and the
 * matching key exists. Otherwise the result posted is the one built by UpdateCheckResult's default
 * constructor. An unverified TLS peer posts AuthExpiredEvent instead and no result is posted.
 */
package app.jobs;

import java.io.IOException;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import api.ApiClient;
import events.UpdateCheckResult;
import org.greenrobot.eventbus.EventBus;
import auth.AuthExpiredEvent;
import base.BaseJob;
import com.birbit.android.jobqueue.Params;

public class UpdateCheckTask extends BaseJob {

    private String platform;
    private String version;

    public UpdateCheckTask(String platform, String version) {
        // Params(10) gives this job priority 10, above the 5 used by the sibling jobs.
        super(new Params(10));
        this.platform = platform;
        this.version = version;
    }

    @Override
    public void onRun() {
        UpdateCheckResult input = new UpdateCheckResult();
        Response response = null;
        try {
            try {
                // Both placeholders in the template are replaced by the constructor arguments.
                String url = ApiClient.getInstance().getUpdateCheckUrl()
                        .replace(":platform", platform)
                        .replace(":version", version);

                Request request = new Request.Builder()
                        .url(url)
                        .get()
                        .build();

                OkHttpClient client = ApiClient.getInstance().getHttpClient();
                response = client.newCall(request).execute();
                if (response.body() != null) {
                    // The body is parsed before isSuccessful is checked, so a non-JSON error body
                    // throws into the outer catch, and the untouched result is still posted.
                    JSONObject jsonObject = new JSONObject(response.body().string());

                    // HTTP success and the payload's response_code of 200 are both required before
                    // any field is read.
                    if (response.isSuccessful() && jsonObject.getInt("response_code") == 200) {
                        JSONObject callBackObject = jsonObject.getJSONObject("result");
                        // Each key is checked on its own, so a reply with only minimum_version
                        // still sets that field.
                        if (callBackObject.has("is_update_required")) {
                            input.setUpdateRequired(callBackObject.getBoolean("is_update_required"));
                        }
                        if (callBackObject.has("minimum_version")) {
                            input.setMinimumVersion(callBackObject.getString("minimum_version"));
                        }
                    }
                }
            } catch (SSLPeerUnverifiedException e) {
                EventBus.getDefault().post(new AuthExpiredEvent());
                // Returning skips the final post, so subscribers get AuthExpiredEvent and no
                // UpdateCheckResult; finally still closes the response.
                return;
            }
            catch (IOException e) {
            } finally {
                // Runs before any exception reaches the outer catch, so the connection is released
                // on every path.
                if (response != null) response.close();
            }
        } catch (Exception e) {
        }

        // Reached on success, on an IOException and on any other exception, but not on the SSL
        // path.
        EventBus.getDefault().post(input);
    }
}
