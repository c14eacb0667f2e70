/*
 * Builds a JSON body from a SiiEventRequest and POSTs it with the request's bearer token to the
 * create URL that ApiClient supplies. When the reply's own response_code is 200, the parsed reply
 * is copied into a SiiEventData. A SiiEventCreatedEvent is then posted on the default EventBus
 * carrying that data, or null when the call failed, was rejected or threw, so subscribers must
 * handle null. An unverified TLS peer also posts an AuthExpiredEvent first.
 */
package app.jobs;

import com.google.gson.Gson;
import com.ralvevex.vision.data.GSON.SIICreateEvent.CreateSIIEventGSON;

import java.io.IOException;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiClient;
import api.SiiEventData;
import api.SiiEventRequest;
import events.SiiEventCreatedEvent;
import org.greenrobot.eventbus.EventBus;
import auth.AuthExpiredEvent;
import base.BaseJob;
import com.birbit.android.jobqueue.Params;
import app.upload.AppUtils;

public class CreateSiiEventTask extends BaseJob {

    /**
     * Captured at construction; its token is used as the bearer header and is also copied into the
     * result.
     */
    private SiiEventRequest request;
    /**
     * Stays null unless the reply reaches the 200 branch; it is posted as it stands at the end of
     * onRun.
     */
    private SiiEventData createdEvent;

    public CreateSiiEventTask(SiiEventRequest input) {
        // Params(5) gives the job priority 5 in the job queue.
        super(new Params(5));
        this.request = input;
    }

    @Override
    public void onRun() {

        Gson gson;
        Response response = null;

        try {
            try {
                JSONObject jsonInput = new JSONObject();

                jsonInput.put("customer_first_name", request.firstName);
                jsonInput.put("customer_last_name", request.lastName);
                // Empty values are sent as "" so the key is still present; org.json drops a key
                // whose value is null.
                jsonInput.put("phone_number", AppUtils.isEmpty(request.phoneNumber) ? "" : request.phoneNumber);
                jsonInput.put("customer_email_address", AppUtils.isEmpty(request.emailAddress) ? "" : request.emailAddress);
                jsonInput.put("customer_address", request.address);
                // The team id is sent as a string, so 42 becomes "42".
                jsonInput.put("team_id", Integer.toString(request.teamId));
                jsonInput.put("include_list", request.includeList);

                // Zero means no inspection type, and the key is then left out entirely.
                if (request.inspectionTypeId != 0)
                    jsonInput.put("inspection_type_id", Integer.toString(request.inspectionTypeId));

                jsonInput.put("custom_field_values", new JSONArray(request.answers));

                String url = ApiClient.getInstance().getCreateSiiEventUrl();

                Request siiEventRequest = new Request.Builder().url(url)
                        .header("Authorization", "Bearer " + this.request.token)
                        .post(RequestBody.create(jsonInput.toString(), MediaType.parse("application/json; charset=utf-8")))
                        .build();


                OkHttpClient client = ApiClient.getInstance().getHttpClient();
                response = client.newCall(siiEventRequest).execute();
                String rs = "";
                ResponseBody body = response.body();

                // The body is read once into rs and stays "" when absent; new JSONObject("") then
                // throws, the response is closed in finally, and the outer catch is reached.
                if (body != null) rs = body.string();


                if (response.isSuccessful()) {
                    JSONObject jsonObject = new JSONObject(rs);
                    // HTTP success alone is not enough; the payload's own response_code must also
                    // be 200, otherwise createdEvent stays null.
                    if (jsonObject.getInt("response_code") == 200) {
                        gson = new Gson();
                        CreateSIIEventGSON siiEventGson = gson.fromJson(rs, CreateSIIEventGSON.class);

                        createdEvent = new SiiEventData();
                        createdEvent.auth0Token = request.token;
                        createdEvent.firstName = siiEventGson.result.customer_first_name;
                        createdEvent.lastName = siiEventGson.result.customer_last_name;
                        createdEvent.phoneNum = siiEventGson.result.customer_phone_number;
                        createdEvent.email = siiEventGson.result.customer_email_address;
                        createdEvent.customerId = siiEventGson.result.customer_unique_id;
                        // These copies are unguarded, so a missing result or id throws to the
                        // outer catch after createdEvent is assigned, and the posted object then
                        // holds only the fields copied above.
                        createdEvent.eventId = siiEventGson.result.id.toString();

                        // Each optional field has its own guard, so a missing group or list does
                        // not stop the other fields from being set.
                        try {
                            createdEvent.branchToken = siiEventGson.result.unique_id;
                        } catch (Exception ignored) {
                        }
                        try {
                            createdEvent.groupId = siiEventGson.result.group.unique_id;
                        } catch (Exception ignored) {
                        }
                        try {
                            createdEvent.photoList = new Gson().toJson(siiEventGson.result.list);
                        } catch (Exception ignored) {
                        }
                    }
                }
            } catch (SSLPeerUnverifiedException e) {
                // createdEvent is still null on this path, so the final post reports no event.
                EventBus.getDefault().post(new AuthExpiredEvent());
            } catch (IOException e) {
            }
            finally {
                // Runs on every path once a response exists, before any exception reaches the
                // outer catch.
                if (response != null) response.close();
            }
        } catch (Exception e) {
        }
        // Reached on every path, including parse and I/O failures; a null payload means no event
        // was created.
        EventBus.getDefault().post(new SiiEventCreatedEvent(createdEvent));
    }
}
