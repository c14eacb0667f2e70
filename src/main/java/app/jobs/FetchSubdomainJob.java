/*
 * Looks up a subdomain with an authenticated GET and reports the result on the event bus as a
 * SubdomainFetchedEvent. Each run posts exactly one such event. It is posted early with a null
 * payload when the token or subdomain is empty. Otherwise it follows the request and carries a
 * SubdomainResponse holding the raw body on a 2xx status, or null on any failure. An SSL peer
 * verification failure also posts an AuthExpiredEvent before the null result.
 */
package app.jobs;

import java.io.IOException;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.upload.AppUtils;
import app.upload.MediaUploader;

import api.ApiClient;
import api.SubdomainResponse;

import events.SubdomainFetchedEvent;

import org.greenrobot.eventbus.EventBus;

import base.BaseJob;

import com.birbit.android.jobqueue.Params;

import auth.AuthExpiredEvent;

public class FetchSubdomainJob extends BaseJob {

    private final String token;
    private final String subdomain;
    /**
     * Stays null unless the request returns 2xx; the final event always carries this field.
     */
    private SubdomainResponse response;

    public FetchSubdomainJob(String token, String subdomain) {
        super(new Params(5).requireNetwork());
        this.token = token;
        this.subdomain = subdomain;
    }

    @Override
    public void onRun() {
        if (AppUtils.isEmpty(token) || AppUtils.isEmpty(subdomain)) {
            // The field is still null here, so subscribers receive a null payload for missing
            // input.
            EventBus.getDefault().post(new SubdomainFetchedEvent(response));
            return;
        }

        Request request;
        try {
            request = new Request.Builder()
                    .url(ApiClient.getInstance().getSubdomainUrl().replace(":subdomain", subdomain))
                    .addHeader("Authorization", "Bearer " + token)
                    .get()
                    .build();

            // The try-with-resources variable shadows the field of the same name; it closes the
            // response on every exit.
            try (Response response = ApiClient.getInstance().getHttpClient().newCall(request).execute()) {
                String responseBody = "";
                ResponseBody body = response.body();
                if (body != null) {
                    responseBody = body.string();
                    MediaUploader.logInfo("Vision Upload", "response body == " + responseBody);
                }

                if (response.isSuccessful()) {
                    this.response = new SubdomainResponse();
                    // The whole body text is stored unparsed as the subdomain.
                    this.response.subdomain = responseBody;
                }
            } catch (SSLPeerUnverifiedException sslError) {
                // A peer verification failure is reported as expired authentication; the result
                // event is still posted afterwards.
                EventBus.getDefault().post(new AuthExpiredEvent());
            } catch (IOException e) {
            }
        } catch (Exception e) {
        }
        // The local response is out of scope here, so this passes the field, which is null unless
        // the request succeeded.
        EventBus.getDefault().post(new SubdomainFetchedEvent(response));
    }
}
