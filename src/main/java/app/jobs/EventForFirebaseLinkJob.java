/*
 * Fetches one event by id with a bearer-token GET. It fills an EventForLinkEvent with the customer
 * subdomain, the consumer ids and their labels, the consumer contact details, the link that opened
 * it, and a status parsed from the locally stored inspection. A missing token or id posts the
 * empty event at once, and an expired token posts EventsLoadedEvent with 401 instead; neither
 * makes a request. Copying stops at the first exception and the partly filled event is still
 * posted, except on an unverified TLS peer, which posts AuthExpiredEvent alone.
 */
package app.jobs;

import android.net.Uri;

import com.google.gson.Gson;
import com.ralvevex.vision.data.GSON.Event.EventGSON;
import com.ralvevex.vision.data.db.VisionRepository;

import java.io.IOException;

import javax.net.ssl.SSLPeerUnverifiedException;

import api.ApiClient;
import api.ConsumerIdParser;
import base.BaseJob;
import events.EventForLinkEvent;
import events.EventsLoadedEvent;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import vision.data.Inspection;
import com.birbit.android.jobqueue.Params;
import auth.AuthExpiredEvent;
import app.upload.AppUtils;
import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

public class EventForFirebaseLinkJob extends BaseJob {

    private final String accessToken;
    private final String eventId;
    private final Uri eventUri;

    public EventForFirebaseLinkJob(
        String accessToken, String eventId, Uri eventUri) {
        // Priority 10, above the priority 5 used by the other jobs; the group makes these jobs run
        // one at a time.
        super(
                new Params(10)
                        .requireNetwork()
                        .groupBy("GetEventForFirebaseLinkJob"));

        this.accessToken = accessToken;
        this.eventId = eventId;
        this.eventUri = eventUri;
    }

    @Override
    public void onRun() {
        final EventForLinkEvent eventLinkEvent = new EventForLinkEvent();

        //region Guard clauses
        if (accessToken == null || accessToken.isEmpty() || eventId == null) {
            EventBus.getDefault().post(eventLinkEvent);
            return;
        }

        // Checked locally before any request; the 401 goes out as an EventsLoadedEvent, not as an
        // EventForLinkEvent.
        if (AppUtils.isTokenExpired(accessToken)) {
            EventBus.getDefault().post(new EventsLoadedEvent(401));
            return;
        }
        //endregion

        try {
            // The :eventId placeholder is replaced by the id, so a template ending in
            // /events/:eventId with id 42 becomes /events/42.
            final Request request =
                new Request.Builder()
                    .url(ApiClient.getInstance().getEventUrl().replace(":eventId", eventId))
                    .addHeader("Authorization", "Bearer " + accessToken)
                    .get()
                    .build();

            // try-with-resources closes the response
            try (Response response =
                     ApiClient.getInstance().getHttpClient().newCall(request).execute()) {

                String responseBodyString = "";

                // Ensure the response body is not null before reading it
                ResponseBody responseBody = response.body();
                if (responseBody != null) responseBodyString = responseBody.string();

                if (response.isSuccessful()) {
                    EventGSON eventGson = new Gson().fromJson(responseBodyString, EventGSON.class);
                    // Only response_code 200 in the body fills the fields; otherwise the event is
                    // posted with none of them set.
                    if (eventGson.response_code == 200) {
                        eventLinkEvent.token = accessToken;
                        eventLinkEvent.eventId = eventId;
                        eventLinkEvent.subdomain = eventGson.result.customer.subdomain;
                        eventLinkEvent.claimId = eventGson.result.consumer_unique_id;
                        eventLinkEvent.claimIdLabel =
                                eventGson.result.event_type.consumer_unique_id_label;
                        eventLinkEvent.claimId2 = eventGson.result.consumer_unique_id_2;
                        eventLinkEvent.claimId2Label =
                                eventGson.result.event_type.consumer_unique_id_2.label;
                        eventLinkEvent.firstName = eventGson.result.consumer_first_name;
                        eventLinkEvent.lastName = eventGson.result.consumer_last_name;
                        eventLinkEvent.phone = eventGson.result.consumer_phone_number;
                        eventLinkEvent.email = eventGson.result.consumer_email_address;
                        eventLinkEvent.referringLink = eventUri != null ? eventUri.toString() : "";
                        // eventId must be a decimal integer; a NumberFormatException is caught
                        // below and the fields already copied are kept.
                        Inspection currentEvent =
                                VisionRepository.getInstance().getInspection(Integer.parseInt(eventId));
                        // The status is set only when the local record has one.
                        if (!AppUtils.isEmpty(currentEvent.getStatus())) {
                            eventLinkEvent.status =
                                    ConsumerIdParser.Companion.parse(currentEvent.getStatus());
                        }
                    }
                } else {
                    // On an HTTP failure the code comes from the JSON body. A body that is not
                    // JSON or lacks response_code throws JSONException, which is caught below, and
                    // the event is posted without a code.
                    JSONObject responseObj = new JSONObject(responseBodyString);
                    eventLinkEvent.responseCode = responseObj.getInt("response_code");
                }
            }

        } catch (SSLPeerUnverifiedException e1) {
            EventBus.getDefault().post(new AuthExpiredEvent());
            return;
        } catch (IOException e) {
            // whatever was loaded is posted below
        } catch (Exception e) {
            // whatever was loaded is posted below
        }

        EventBus.getDefault().post(eventLinkEvent);
    }
}
