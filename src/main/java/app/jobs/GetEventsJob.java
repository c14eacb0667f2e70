/*
 * Fetches the event list for one event id and posts an EventsLoadedEvent carrying the body's
 * response code, the list as JSON text, the consumer's address and coordinates, the maximum
 * distance threshold and the customer subdomain. When the reply flags an available survey, it
 * queues a FetchEventJob with the same token and id; otherwise it clears the stored survey list.
 * Each path posts one event: the empty one for missing input or a caught failure, a code-only one
 * for 401 or an HTTP error, and AuthExpiredEvent for an unverified TLS peer.
 */
package app.jobs;

import com.google.gson.Gson;
import com.ralvevex.vision.data.GSON.Events.EventsGSON;

import java.io.IOException;

import javax.net.ssl.SSLPeerUnverifiedException;

import api.ApiClient;
import base.BaseJob;
import app.analytics.PreferenceManager;
import app.core.AppManager;
import events.EventsLoadedEvent;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.birbit.android.jobqueue.Params;
import auth.AuthExpiredEvent;
import app.upload.AppUtils;
import app.upload.MediaUploader;
import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

public class GetEventsJob extends BaseJob {

    private final String accessToken;
    private final String eventId;

    public GetEventsJob(
            String accessToken,
            String eventId) {
        // Priority 5 and held until a network connection is available; with no group it is not
        // serialized with other jobs.
        super(
                new Params(5)
                        .requireNetwork());

        this.accessToken = accessToken;
        this.eventId = eventId;
    }

    @Override
    public void onRun() {
        //region Guard clauses
        if (accessToken == null || accessToken.isEmpty() || eventId == null) {
            EventBus.getDefault().post(new EventsLoadedEvent());
            return;
        }

        // A locally expired token yields 401 without a request.
        if (AppUtils.isTokenExpired(accessToken)) {
            EventBus.getDefault().post(new EventsLoadedEvent(401));
            return;
        }
        //endregion

        try {
            final Request request =
                    new Request.Builder()
                            .url(ApiClient.getInstance().getEventsUrl().replace(":eventId", eventId))
                            .addHeader("Authorization", "Bearer " + accessToken)
                            .get()
                            .build();

            // try-with-resources closes the response
            try (Response response =
                     ApiClient.getInstance().getHttpClient().newCall(request).execute()) {

                String responseBodyString = "";

                // Ensure the response body is not null before reading it
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    responseBodyString = responseBody.string();
                    // The full body is logged before parsing.
                    MediaUploader.logInfo("Vision Get Upload", "response body == " + responseBodyString);
                }

                if (response.isSuccessful()) {
                    EventsGSON eventsGson = new Gson().fromJson(responseBodyString, EventsGSON.class);
                    // an empty JSON object is the fallback when there is no list
                    String eventsJsonArray = new JSONObject().toString();
                    if (eventsGson.result.list != null) {
                        // With a list present, it is serialized back to a JSON array string;
                        // otherwise the listener gets the text {}.
                        eventsJsonArray = new Gson().toJson(eventsGson.result.list);
                    }
                    // The FetchEventJob runs later through the job queue, so this event is posted
                    // without waiting for it.
                    if (eventsGson.result.has_survey_available)
                        AppManager.getInstance().addJob(new FetchEventJob(this.accessToken, this.eventId));
                    else PreferenceManager.getInstance().setSurveyList("");
                    // response_code comes from the body, not from the HTTP status.
                    EventBus.getDefault().post(new EventsLoadedEvent(eventsGson.response_code,
                            eventsJsonArray, eventsGson.result.consumer_address_lat,
                            eventsGson.result.consumer_address_lng,
                            eventsGson.result.max_distance_from_address_threshold,
                            eventsGson.result.consumer_address,
                            eventsGson.result.customer.subdomain));
                } else {
                    JSONObject responseObj = new JSONObject(responseBodyString);
                    EventBus.getDefault().post(new EventsLoadedEvent(responseObj.getInt("response_code")));
                }
                // Returning inside the try keeps the fallback at the end from posting a second
                // event; try-with-resources still closes the response first.
                return;
            }

        } catch (SSLPeerUnverifiedException e1) {
            EventBus.getDefault().post(new AuthExpiredEvent());
            return;
        } catch (IOException e) {
            // an empty result is posted below
        } catch (Exception e) {
            // an empty result is posted below
        }

        // Reached only after a caught IOException or other exception, including a failed parse of
        // an error body.
        EventBus.getDefault().post(new EventsLoadedEvent());
    }
}
