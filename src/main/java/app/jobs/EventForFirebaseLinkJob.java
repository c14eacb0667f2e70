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
import kg.a0_2;
import kg.c0_2;
import kg.d0_2;
import vision.data.Inspection;
import o3.o_2;
import session.AuthExpiredEvent;
import app.upload.AppUtils;
import xk.c_2;

import org.json.JSONObject;

/**
 * Loads one event for a link and posts EventForLinkEvent, filled only on full success; otherwise
 * it carries whatever was set before a failure.
 */
public class EventForFirebaseLinkJob extends BaseJob {

    private final String accessToken;
    private final String eventId;
    private final Uri eventUri;

    public EventForFirebaseLinkJob(
        String accessToken, String eventId, Uri eventUri) {
        super(
                new o_2(10)
                        .j()
                        .l("GetEventForFirebaseLinkJob"));

        this.accessToken = accessToken;
        this.eventId = eventId;
        this.eventUri = eventUri;
    }

    @Override
    public void onRun() {
        final EventForLinkEvent eventLinkEvent = new EventForLinkEvent();

        //region Guard clauses
        if (accessToken == null || accessToken.isEmpty() || eventId == null) {
            c_2.c().p(eventLinkEvent);
            return;
        }

        if (AppUtils.isTokenExpired(accessToken)) {
            // An expired token posts EventsLoadedEvent(401), not EventForLinkEvent, so listeners
            // for link events get nothing.
            c_2.c().p(new EventsLoadedEvent(401));
            return;
        }
        //endregion

        try {
            final a0_2 request =
                new a0_2.a_2()
                    .r(ApiClient.getInstance().getEventUrl().replace(":eventId", eventId))
                    .a("Authorization", "Bearer " + accessToken)
                    .f()
                    .b();

            // try-with-resources closes the response
            try (c0_2 response =
                     ApiClient.getInstance().getHttpClient().F(request).q()) {

                String responseBodyString = "";

                // Ensure the response body is not null before reading it
                d0_2 responseBody = response.a();
                if (responseBody != null) responseBodyString = responseBody.q();

                if (response.Q()) {
                    EventGSON eventGson = new Gson().fromJson(responseBodyString, EventGSON.class);
                    if (eventGson.response_code == 200) {
                        eventLinkEvent.accessToken = accessToken;
                        eventLinkEvent.eventId = eventId;
                        eventLinkEvent.subdomain = eventGson.result.customer.subdomain;
                        eventLinkEvent.consumerId = eventGson.result.consumer_unique_id;
                        eventLinkEvent.consumerIdLabel =
                                eventGson.result.event_type.consumer_unique_id_label;
                        eventLinkEvent.consumerId2 = eventGson.result.consumer_unique_id_2;
                        eventLinkEvent.consumerId2Label =
                                eventGson.result.event_type.consumer_unique_id_2.label;
                        eventLinkEvent.firstName = eventGson.result.consumer_first_name;
                        eventLinkEvent.lastName = eventGson.result.consumer_last_name;
                        eventLinkEvent.phone = eventGson.result.consumer_phone_number;
                        eventLinkEvent.email = eventGson.result.consumer_email_address;
                        // A missing link URI is stored as an empty string.
                        eventLinkEvent.uri = eventUri != null ? eventUri.toString() : "";
                        Inspection currentEvent =
                                VisionRepository.getInstance().getInspection(Integer.parseInt(eventId));
                        if (!AppUtils.isEmpty(currentEvent.getStatus())) {
                            eventLinkEvent.consumerIdParsed =
                                    ConsumerIdParser.Companion.parse(currentEvent.getStatus());
                        }
                    }
                } else {
                    // On an HTTP error the body is expected to be JSON with response_code; an
                    // empty or non-JSON body throws and the event keeps its default code.
                    JSONObject responseObj = new JSONObject(responseBodyString);
                    eventLinkEvent.responseCode = responseObj.getInt("response_code");
                }
            }

        } catch (SSLPeerUnverifiedException e1) {
            c_2.c().p(new AuthExpiredEvent());
            return;
        } catch (IOException e) {
            // whatever was loaded is posted below
        } catch (Exception e) {
            // whatever was loaded is posted below
        }

        c_2.c().p(eventLinkEvent);
    }
}
