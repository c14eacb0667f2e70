/*
 * Starts a passwordless login on a hosted web page, using "email" or "sms" as the connection. On
 * success it stores the credentials, opens inspection creation and closes itself. onCreate reads
 * optional connection, phone and e-mail extras and wires the two buttons to login(), passing the
 * matching extra as the login hint. When a connection extra is present, it calls login() once by
 * itself. login() and the shared loginCallback wrap each attempt in setLoading(true) and, on
 * failure, setLoading(false), so the buttons stay disabled while a login page is open.
 */
package com.ralvevex.vision.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.Callback;
import com.auth0.android.provider.WebAuthProvider;
import com.auth0.android.result.Credentials;
import com.ralvevex.vision.R;
import com.ralvevex.vision.VisionApplication;

import java.util.HashMap;
import java.util.Map;

import databinding.WelcomeSelectBinding;

import base.BaseActivity;
import app.upload.AppUtils;
import api.ApiClient;

/**
 * Lets the agent choose how to log in: by e-mail or by phone (Auth0's passwordless "email" and
 * "sms" connections). The login runs on Auth0's hosted page; on success the credentials are stored
 * and the inspection is created. The e-mail and phone extras fill the page's login hint, and a
 * connection extra (from a link) starts that login straight away.
 */
public class SIIWelcomeSelectActivity extends BaseActivity {

    private WelcomeSelectBinding binding;

    /**
     * These start empty, but Bundle.getString returns null for an absent key, so each can become
     * null when the bundle lacks it.
     */
    String connection = "";
    String phoneNumber = "";
    String email = "";

    private final Callback<Credentials, AuthenticationException> loginCallback = new Callback<Credentials, AuthenticationException>() {
        @Override
        public void onSuccess(final Credentials credentials) {
            VisionApplication.getInstance().auth0Storage.saveCredentials(credentials);
            VisionApplication.openCreateInspection(SIIWelcomeSelectActivity.this);
            finish();
        }

        @Override
        public void onFailure(final AuthenticationException error) {
            // The failure handler touches views and shows toasts, so it is posted to the UI
            // thread. It re-enables the buttons so the agent can try again.
            runOnUiThread(() -> {
                setLoading(false);
                String desc = error.getDescription();
                if (!AppUtils.isEmpty(desc)) {
                    Toast.makeText(getApplicationContext(), desc, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.login_error_occurred, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    /**
     * Loading is set only after the connectivity check, so an offline tap leaves the buttons
     * enabled. An empty hint adds no parameter: login("email", "") sends only the scheme, audience
     * and connection.
     */
    private void login(String connection, String loginHint) {
        if (!AppUtils.hasInternetConnection()) {
            AppUtils.showNoInternetDialog(this);
            return;
        }
        setLoading(true);
        Map<String, Object> parameters = new HashMap<>();
        if (!AppUtils.isEmpty(loginHint)) {
            parameters.put("login_hint", loginHint);
        }
        WebAuthProvider.login(VisionApplication.getInstance().auth0Config)
                .withScheme(ApiClient.getInstance().getScheme())
                .withAudience(ApiClient.getInstance().getAudience())
                .withConnection(connection)
                .withParameters(parameters)
                .start(this, loginCallback);
    }

    private void setLoading(boolean loading) {
        binding.startInspectionProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.loginEmailButton.setEnabled(!loading);
        binding.loginPhoneButton.setEnabled(!loading);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WelcomeSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        final Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            connection = bundle.getString("connection");
            phoneNumber = bundle.getString("phone_number");
            email = bundle.getString("email");
        }

        binding.loginEmailButton.setOnClickListener(v -> login("email", email));
        binding.loginPhoneButton.setOnClickListener(v -> login("sms", phoneNumber));
        binding.needHelpLink.setOnClickListener(v -> VisionApplication.openHelpWebsite(this));
        binding.startInspectionHeader.siiToolbarHeaderBack.setOnClickListener(v -> onBackPressed());
        setLoading(false);

        // Only on the first start, so a recreated screen does not open the login page again.
        if (savedInstanceState == null && !AppUtils.isEmpty(connection)) {
            // Only "sms" takes the phone number as its hint; "email" or any other connection value
            // takes the e-mail.
            login(connection, "sms".equals(connection) ? phoneNumber : email);
        }
    }

    /**
     * Back returns to the SII welcome screen and closes this one instead of popping the stack; the
     * toolbar back arrow calls this too.
     */
    @Override
    public void onBackPressed() {
        VisionApplication.openSiiWelcome(this);
        finish();
    }
}
