/*
 * Pings the session check URL without an auth header when a connection is available. Only the
 * request's outcome matters: the response is closed unread. Offline runs post
 * SessionCheckFailedEvent and stop. Every other path ends with SessionCheckedEvent, preceded by
 * AuthExpiredEvent when the TLS peer is unverified.
 */
package app.jobs;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Request;

import api.ApiClient;
import events.SessionCheckedEvent;
import events.SessionCheckFailedEvent;
import org.greenrobot.eventbus.EventBus;
import auth.AuthExpiredEvent;
import base.BaseJob;
import com.birbit.android.jobqueue.Params;
import app.upload.AppUtils;

public class SessionCheckTask extends BaseJob {

    public SessionCheckTask() {
        super(new Params(5));
    }

    @Override
    public void onRun() {
        try {
            if (AppUtils.hasInternetConnection()) {
                Request request = new Request.Builder().url(ApiClient.getInstance().getSessionCheckUrl()).get().build();
                // Closing right away releases the connection, since no status code or body is
                // inspected.
                ApiClient.getInstance().getHttpClient().newCall(request).execute().close();
            } else {
                EventBus.getDefault().post(new SessionCheckFailedEvent());
                // Returning here skips the SessionCheckedEvent below.
                return;
            }
        } catch (SSLPeerUnverifiedException e) {
            EventBus.getDefault().post(new AuthExpiredEvent());
        } catch (Exception e) {
        }

        // Posted whether the call succeeded, failed with any exception or hit the SSL failure.
        EventBus.getDefault().post(new SessionCheckedEvent());
    }
}
