/*
 * Loads the signed-in user's profile with a bearer-token GET to the API base URL and turns the
 * JSON reply into a SiiEventRequest. The profile includes one dropdown item per event type of the
 * first customer setup, each with its custom fields. The result always leaves through the
 * EventBus: a UserLoadedEvent carries the profile, or null when the token is empty, the call fails
 * or the reply is not a success. An unverified TLS peer posts AuthExpiredEvent instead, and no
 * UserLoadedEvent is posted.
 */
package app.jobs;

import com.google.gson.Gson;
import com.ralvevex.vision.data.GSON.AuthUser.AuthUserCustomField;
import com.ralvevex.vision.data.GSON.AuthUser.AuthUserCustomerSetup;
import com.ralvevex.vision.data.GSON.AuthUser.AuthUserEventType;
import com.ralvevex.vision.data.GSON.AuthUser.UserGSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import api.ApiClient;
import api.DropdownItem;
import api.SiiEventRequest;
import base.BaseJob;
import events.UserLoadedEvent;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.birbit.android.jobqueue.Params;
import auth.AuthExpiredEvent;
import app.upload.AppUtils;
import org.greenrobot.eventbus.EventBus;

public class AuthUserJob extends BaseJob {
    private final String accessToken;
    /**
     * Filled only when the reply carries response code 200; it stays null on every other path, and
     * that null is what listeners receive.
     */
    private SiiEventRequest userProfile;

    public AuthUserJob(String accessToken) {
        // Priority 5 in the job queue; requireNetwork holds the job until a connection is
        // available.
        super(new Params(5).requireNetwork());
        this.accessToken = accessToken;
    }

    @Override
    public void onRun() {
        // Check for an empty token before proceeding
        if (AppUtils.isEmpty(accessToken)) {
            // The profile field is still unset on this path, so listeners get an event with no
            // profile.
            EventBus.getDefault().post(new UserLoadedEvent(userProfile));
            return;
        }

        try {
            final Request request =
                new Request.Builder()
                    .url(ApiClient.getInstance().getBaseUrl())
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
                    // string() reads and buffers the whole body. An absent body leaves the empty
                    // string, which Gson parses to null, so the field reads below throw and end in
                    // the catch that posts a null profile.
                    responseBodyString = responseBody.string();
                }

                // A non-success HTTP status skips parsing, and the null profile is posted at the
                // end.
                if (response.isSuccessful()) {
                    UserGSON userGson = new Gson().fromJson(responseBodyString, UserGSON.class);

                    // The body has its own response_code; only 200 there fills the profile, even
                    // when the HTTP status was already a success.
                    if (userGson.response_code == 200) {
                        // The field is assigned before the nested reads finish; a null or
                        // missing value further down makes the catch path clear it, so no
                        // partly filled profile is posted.
                        userProfile = new SiiEventRequest();
                        userProfile.token = this.accessToken;
                        userProfile.firstName = userGson.user.first_name;
                        userProfile.lastName = userGson.user.last_name;
                        userProfile.phoneNumber = userGson.user.phone_number;
                        userProfile.emailAddress = userGson.user.email;
                        userProfile.address = userGson.user.group.address;
                        userProfile.customerSetupId = userGson.user.customer_setup_id;
                        userProfile.enabled = "true";
                        userProfile.subdomain = userGson.user.customer.subdomain;
                        List<AuthUserCustomerSetup> customerSetups = userGson.user.customer_setups;
                        // Only the first customer setup is read; an empty setup list throws here
                        // and the catch clears the profile.
                        List<AuthUserEventType> authUserEventTypes =
                            customerSetups.get(0).event_types;
                        userProfile.dropdownItems = new ArrayList<>();
                        // Each event type becomes one DropdownItem carrying its id, its name and
                        // its converted custom fields, in list order.
                        for (int i = 0; i < authUserEventTypes.size(); i++) {
                            ArrayList<DropdownItem.CustomField> customFieldArrayList = new ArrayList<>();
                            for (AuthUserCustomField authUserCustomField :
                                authUserEventTypes.get(i).custom_fields) {
                                customFieldArrayList.add(new DropdownItem.CustomField(
                                        authUserCustomField.label,
                                        authUserCustomField.entry_method,
                                        authUserCustomField.is_required,
                                        authUserCustomField.custom_field_options
                                ));
                            }
                            userProfile.dropdownItems.add(new DropdownItem(
                                    authUserEventTypes.get(i).id,
                                    authUserEventTypes.get(i).name,
                                    customFieldArrayList
                            ));
                        }
                        // The answers always start out empty; the custom fields found above go only
                        // into each dropdown item.
                        userProfile.answers = new ArrayList<>();
                    }
                }
            }
        } catch (SSLPeerUnverifiedException e1) {
            // SSLPeerUnverifiedException is an IOException, so it has to be caught before the
            // IOException clause. It is treated as expired auth and returns without posting
            // UserLoadedEvent.
            EventBus.getDefault().post(new AuthExpiredEvent());
            return;
        } catch (IOException e) {
            // a failed load posts a null profile below
            userProfile = null;
        } catch (Exception e) {
            // a failed load posts a null profile below
            userProfile = null;
        }

        EventBus.getDefault().post(new UserLoadedEvent(userProfile));
    }
}
