/*
 * Welcome screen that forwards the connection, phone number and email extras to
 * SIIWelcomeSelectActivity when the start button is pressed online, and also offers a help link
 * and an exit. On creation it records this screen and app mode 2 in preferences. When a non-empty
 * connection extra arrives and Auth0 storage holds credentials, it runs a web logout. Both the
 * success and the failure of the credential fetch lead to logout, and both logout outcomes clear
 * local storage.
 */
package com.ralvevex.vision.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.authentication.storage.CredentialsManagerException;
import com.auth0.android.callback.Callback;
import com.auth0.android.provider.WebAuthProvider;
import com.auth0.android.result.Credentials;
import com.ralvevex.vision.R;
import com.ralvevex.vision.VisionApplication;

import databinding.WelcomeBinding;

import base.BaseActivity;
import app.upload.AppUtils;
import api.ApiClient;
import app.analytics.PreferenceManager;

public class SIIWelcomeActivity extends BaseActivity {

    private WelcomeBinding binding;

    /**
     * Start as "", but Bundle.getString returns null for a missing key, so these can become null
     * when extras exist without that key.
     */
    String connection = "";
    String phoneNumber = "";
    String email = "";

    /**
     * Starts the Auth0 browser logout with the app's auth scheme; the outcome arrives in
     * logoutCallback, and only an exception thrown while starting shows the toast.
     */
    private void performLogout() {
        try {
            WebAuthProvider.logout(VisionApplication.getInstance().auth0Config)
                    .withScheme(ApiClient.getInstance().getAuthScheme())
                    .start(this, logoutCallback);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.logout_error_occurred, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Both outcomes clear the stored credentials, so local sign-out happens even when the browser
     * logout fails.
     */
    private Callback<Void, AuthenticationException> logoutCallback = new Callback<Void, AuthenticationException>() {
        @Override
        public void onFailure(final AuthenticationException error) {
            if (VisionApplication.getInstance().auth0Storage != null) {
                VisionApplication.getInstance().auth0Storage.clear();
            }
        }

        @Override
        public void onSuccess(final Void payload) {
            if (VisionApplication.getInstance().auth0Storage != null) {
                VisionApplication.getInstance().auth0Storage.clear();
            }
        }
    };

    /**
     * Two fixed values are formatted into the help string, and the text tagged "link" gets the
     * semibold style.
     */
    private void setupHelpLink() {
        final String helpText = getString(R.string.create_inspection_request_need_help, "3.9.0", Integer.toString(1731732));
        final CharSequence spanText = AppUtils.styleTaggedText(this, helpText, R.style.TP14SemiboldGray900, "link", true);
        binding.needHelpLink.setText(spanText);
        binding.needHelpLink.setOnClickListener(this::onHelpClicked);
    }

    /**
     * Connectivity is checked at click time. The flags start a fresh task and clear the old one,
     * so Back from the next screen does not return here.
     */
    private void setupStartButton() {
        binding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!AppUtils.hasInternetConnection()) {
                    AppUtils.showNoInternetDialog(SIIWelcomeActivity.this);
                } else {
                    final Intent newIntent = new Intent(SIIWelcomeActivity.this, SIIWelcomeSelectActivity.class);
                    newIntent.putExtra("connection",connection);
                    newIntent.putExtra("phone_number",phoneNumber);
                    newIntent.putExtra("email",email);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(newIntent);
                    finish();
                }
            }
        });
    }

    private void onHelpClicked(final View view) {
        VisionApplication.openHelpWebsite(this);
    }

    /**
     * Posted to the UI thread so it can be called from callbacks on other threads; exceptions are
     * only printed.
     */
    private void setLoading(boolean loading) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    binding.startInspectionProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
                    binding.loginButton.setEnabled(!loading);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WelcomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupStartButton();
        setupHelpLink();

        final PreferenceManager prefs = PreferenceManager.getInstance();
        prefs.setActivityScreen(PreferenceManager.ActivityScreen.StartInspection);
        prefs.setAppMode(2);

        setLoading(false);

        binding.startInspectionHeader.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitApp();
            }
        });

        // The click listener reads these fields when it is clicked, so assigning them after
        // setting it up still reaches the next screen.
        final Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            connection = bundle.getString("connection");
            phoneNumber = bundle.getString("phone_number");
            email = bundle.getString("email");
        }

        // The fetched credentials are not used; fetching them only decides when logout starts, and
        // logout runs whether the fetch succeeds or fails.
        if (!AppUtils.isEmpty(connection)) {
            if (VisionApplication.getInstance().auth0Storage != null) {
                if (VisionApplication.getInstance().auth0Storage.hasCredentials()) {
                    VisionApplication.getInstance().auth0Storage.getCredentials(new Callback<Credentials, CredentialsManagerException>() {
                        @Override
                        public void onSuccess(Credentials credentials) {
                            performLogout();
                        }

                        @Override
                        public void onFailure(CredentialsManagerException error) {
                            performLogout();
                        }
                    });
                }
            }
        }
    }

    /**
     * Back and the header exit button both open the welcome screen through VisionApplication and
     * close this one.
     */
    public void exitApp() {
        VisionApplication.openWelcome();
        finish();
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }
}
