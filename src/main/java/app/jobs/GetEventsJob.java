package app.jobs;

import com.google.gson.Gson;
import com.ralvevex.vision.data.GSON.Events.EventsGSON;

import java.io.IOException;

import javax.net.ssl.SSLPeerUnverifiedException;

import api.ApiClient;
import base.BaseJob;
import app.analytics.PreferenceManager;
import core.AppManager;
import events.EventsLoadedEvent;
import kg.a0_2;
import kg.c0_2;
import kg.d0_2;
import o3.o_2;
import session.AuthExpiredEvent;
import app.upload.AppUtils;
import app.upload.MediaUploader;
import xk.c_2;

import org.json.JSONObject;

/**
 * Fetches the event list and posts exactly one EventsLoadedEvent or AuthExpiredEvent on every
 * path.
 */
public class GetEventsJob extends BaseJob {

    private final String accessToken;
    private final String eventId;

    public GetEventsJob(
            String accessToken,
            String eventId) {
        super(
                new o_2(5)
                        .j());

        this.accessToken = accessToken;
        this.eventId = eventId;
    }

    @Override
    public void onRun() {
        //region Guard clauses
        if (accessToken == null || accessToken.isEmpty() || eventId == null) {
            c_2.c().p(new EventsLoadedEvent());
            return;
        }

        if (AppUtils.isTokenExpired(accessToken)) {
            c_2.c().p(new EventsLoadedEvent(401));
            return;
        }
        //endregion

        try {
            final a0_2 request =
                    new a0_2.a_2()
                            .r(ApiClient.getInstance().getEventsUrl().replace(":eventId", eventId))
                            .a("Authorization", "Bearer " + accessToken)
                            .f()
                            .b();

            // try-with-resources closes the response
            try (c0_2 response =
                     ApiClient.getInstance().getHttpClient().F(request).q()) {

                String responseBodyString = "";

                // Ensure the response body is not null before reading it
                d0_2 responseBody = response.a();
                if (responseBody != null) {
                    responseBodyString = responseBody.q();
                    // The full response body is logged, including any personal fields in it.
                    MediaUploader.logInfo("Vision Get Upload", "response body == " + responseBodyString);
                }

                if (response.Q()) {
                    EventsGSON eventsGson = new Gson().fromJson(responseBodyString, EventsGSON.class);
                    // an empty JSON object is the fallback when there is no list
                    String eventsJsonArray = new JSONObject().toString();
                    if (eventsGson.result.list != null) {
                        eventsJsonArray = new Gson().toJson(eventsGson.result.list);
                    }
                    // When a survey is available a follow-up job fetches it; otherwise the stored
                    // survey list is cleared.
                    if (eventsGson.result.has_survey_available)
                        AppManager.getJobManager().addJob(new FetchEventJob(this.accessToken, this.eventId));
                    else PreferenceManager.getInstance().setSurveyList("");
                    c_2.c().p(new EventsLoadedEvent(eventsGson.response_code,
                            eventsJsonArray, eventsGson.result.consumer_address_lat,
                            eventsGson.result.consumer_address_lng,
                            eventsGson.result.max_distance_from_address_threshold,
                            eventsGson.result.consumer_address,
                            eventsGson.result.customer.subdomain));
                } else {
                    JSONObject responseObj = new JSONObject(responseBodyString);
                    c_2.c().p(new EventsLoadedEvent(responseObj.getInt("response_code")));
                }
                // Both response branches have already posted, so returning here stops the empty
                // fallback event from being sent as well.
                return;
            }

        } catch (SSLPeerUnverifiedException e1) {
            c_2.c().p(new AuthExpiredEvent());
            return;
        } catch (IOException e) {
            // an empty result is posted below
        } catch (Exception e) {
            // an empty result is posted below
        }

        // Reached only after a caught exception, which hides the error code.
        c_2.c().p(new EventsLoadedEvent());
    }
}
