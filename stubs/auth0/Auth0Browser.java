/*
 * Auth0 stand-in, device side, for runs and tests under Robolectric (not part of the app). The
 * served Auth0 client runs unchanged; this does what the device around it would:
 *  - install(context, account): gives Robolectric a browser app (Auth0 refuses to start without
 *    one) and gives the Auth0 client a networking client that reaches the tenant's domain the way
 *    the app's host setting does (api.ApiClient.localAddress, system property vision.hosts, e.g.
 *    "login.service.example=http://127.0.0.1:PORT"). Auth0 itself only takes https domains.
 *  - complete(intent, loginHint): the browser's part for an intent the app started for Auth0's
 *    AuthenticationActivity (login or logout): opens its page on the stand-in (Auth0Server), the
 *    user naming their account with loginHint when the page does not know it yet, and hands the
 *    redirect back the way RedirectActivity and AuthenticationActivity do, through
 *    WebAuthProvider.resume. The app's callback then runs on the main looper once Auth0's
 *    background requests (code exchange, keys) are done.
 */
package auth0;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.auth0.android.Auth0;
import com.auth0.android.provider.WebAuthProvider;
import com.auth0.android.request.DefaultClient;
import com.auth0.android.request.NetworkingClient;

import java.io.IOException;
import java.util.HashMap;

import api.ApiClient;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

public final class Auth0Browser {

    /** The extra in which WebAuthProvider hands AuthenticationActivity the page to open. */
    public static final String EXTRA_AUTHORIZE_URI = "com.auth0.android.EXTRA_AUTHORIZE_URI";

    private Auth0Browser() {
    }

    public static void install(Context context, Auth0 account) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "com.android.browser.BrowserActivity";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), browser);
        NetworkingClient client = new DefaultClient(10, 10, new HashMap<>(), false);
        account.setNetworkingClient((url, options) -> client.load(ApiClient.localAddress(url), options));
    }

    /** Returns what WebAuthProvider.resume returns: whether a login or logout was waiting for it. */
    public static boolean complete(Intent intent, String loginHint) throws IOException {
        Uri page = intent.getParcelableExtra(EXTRA_AUTHORIZE_URI);
        if (page == null) {
            throw new IllegalArgumentException("not an intent for Auth0's AuthenticationActivity: " + intent);
        }
        if (loginHint != null && page.getPath().endsWith("/authorize") && page.getQueryParameter("login_hint") == null) {
            page = page.buildUpon().appendQueryParameter("login_hint", loginHint).build();
        }
        OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();
        try (Response response = http.newCall(new Request.Builder().url(ApiClient.localAddress(page.toString())).build()).execute()) {
            String location = response.header("Location");
            if (location == null) {
                throw new IOException("the page did not redirect back: " + response.code() + " " + response.body().string());
            }
            return WebAuthProvider.resume(new Intent(Intent.ACTION_VIEW, Uri.parse(location)));
        }
    }
}
