/*
 * Fetches one event's survey data with an authenticated, empty POST and stores the response's
 * "result" object, as a JSON string, in the shared preference store. The stored list is cleared
 * first. Readers therefore see an empty string whenever the token or event id is missing, the
 * request fails, the status is not 2xx, or the body lacks the expected JSON. Nothing is posted on
 * the event bus, so callers learn the outcome only by reading the preference afterwards.
 */
package app.jobs;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import app.analytics.PreferenceManager;

import api.ApiClient;

import base.BaseJob;

import com.birbit.android.jobqueue.Params;

public class FetchEventJob extends BaseJob {

    private String token;
    private String eventId;

    public FetchEventJob(String token, String eventId) {
        // Priority 5 with requireNetwork makes the queue hold the job until a connection exists;
        // without persist the job is kept only in memory.
        super(new Params(5).requireNetwork());
        this.token = token;
        this.eventId = eventId;
    }

    @Override
    public void onRun() {
        Request request;
        Response response = null;

        PreferenceManager pref = PreferenceManager.getInstance();
        // Cleared before any check so that a list stored by an earlier fetch never survives a
        // skipped or failed one.
        pref.setSurveyList("");

        if (token != null && !token.isEmpty() && eventId != null) {
            try {
                String responseBody = "";

                // OkHttp requires a non-null body for POST, so an empty byte array with no media
                // type is sent as a zero-length body.
                RequestBody body = RequestBody.create(new byte[0], null);
                request = new Request.Builder()
                        .url(ApiClient.getInstance().getEventUrl().replace(":eventId", eventId))
                        .addHeader("Authorization", "Bearer " + token)
                        .post(body)
                        .build();

                response = ApiClient.getInstance().getHttpClient().newCall(request).execute();
                // The body can be read only once, so it is kept as a string for both status
                // branches.
                if (response.body() != null) responseBody = response.body().string();

                if (response.isSuccessful()) {
                    JSONObject bodyObj = new JSONObject(responseBody);
                    // throws when the response carries no code
                    bodyObj.getInt("response_code");

                    // A missing or non-object "result" throws JSONException, which the catch below
                    // absorbs, leaving the cleared value in place.
                    JSONObject statusObj = bodyObj.getJSONObject("result");
                    PreferenceManager.getInstance().setSurveyList(statusObj.toString());
                } else {
                    JSONObject bodyObj = new JSONObject(responseBody);
                    // On a non-2xx status the body is parsed but nothing is stored.
                    bodyObj.getInt("response_code");
                }

            } catch (IOException e) {
            } catch (Exception e) {
            } finally {
                // Closing in finally releases the connection on every path, including parse
                // failures after the body was read.
                if (response != null) {
                    response.close();
                }
            }
        }
    }
}
