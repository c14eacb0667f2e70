/*
 * Shows the welcome screen that greets the user by the name in the "extraName" intent extra and
 * offers a link to log out. It also shows a terms-and-privacy agreement text with clickable spans
 * and a checkbox. refreshViews builds the screen on creation and again for each new intent, so a
 * reused instance shows the latest extras. Proceeding opens the gallery only when the agreement
 * box is checked. Otherwise it logs that the terms were not accepted and shows a toast.
 */
package com.ralvevex.vision.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import androidx.core.widget.CompoundButtonCompat;

import app.analytics.Analytics;
import app.analytics.BrandHelper;
import app.analytics.PreferenceManager;
import app.upload.AppUtils;

import com.ralvevex.vision.R;
import com.ralvevex.vision.VisionApplication;

import databinding.ActivityLinkWelcomeBinding;

import java.util.Locale;

import base.BaseActivity;

public class LinkWelcomeActivity extends BaseActivity {
    private ActivityLinkWelcomeBinding binding;

    private void onProceedClick(View view) {
        proceed();
    }

    private void onLogoutClick(View view) {
        logout();
    }

    private void setupWelcomeText() {
        BrandHelper theme = new BrandHelper(this);
        theme.applyHeaderBranding();

        // Without extras, neither the greeting nor the logout text is set, and the logout text
        // gets no click listener.
        if (getIntent().getExtras() != null) {
            binding.helloText.setText(getString(R.string.welcome_hello, getIntent().getExtras().getString("extraName")));
            // The part of the text tagged "link" is styled with TP14SemiboldGray900, and the whole
            // view acts as the logout button.
            binding.logOutText.setText(AppUtils.styleTaggedText(this, getString(R.string.welcome_user_logout, getIntent().getExtras().getString("extraName")), R.style.TP14SemiboldGray900, "link", true));
            binding.logOutText.setOnClickListener(this::onLogoutClick);
        }

        CompoundButtonCompat.setButtonTintList(
            binding.agreeCheckbox,
            theme.getColorStateList(android.R.attr.state_checked, Color.parseColor("#cccccc")));

        SpannableString ss = new SpannableString(getString(R.string.welcome_agree));

        // Link offsets depend on the localized welcome_agree text
        if(Locale.getDefault().getLanguage().contentEquals("en")){
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    VisionApplication.openWebView("/terms-and-conditions", getApplicationContext());
                }
            }, 15, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    VisionApplication.openWebView("/privacy-policy", getApplicationContext());
                }
            }, 36, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(Locale.getDefault().getLanguage().contentEquals("es")){
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    VisionApplication.openWebView("/terms-and-conditions", getApplicationContext());
                }
            }, 11, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    VisionApplication.openWebView("/privacy-policy", getApplicationContext());
                }
            }, 37, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(Locale.getDefault().getLanguage().contentEquals("fr")){
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    VisionApplication.openWebView("/terms-and-conditions", getApplicationContext());
                }
            }, 14, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    VisionApplication.openWebView("/privacy-policy", getApplicationContext());
                }
            }, 45, 73, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        binding.agreeText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.agreeText.setText(ss);
        binding.agreeText.setLinkTextColor(Color.parseColor("#853d464d"));
        // A transparent highlight hides the colour flash that appears when a link is tapped.
        binding.agreeText.setHighlightColor(Color.TRANSPARENT);

        binding.helloSubtext.setText(this.getString(R.string.welcome_take_some_photos));

    }

    public void logout() {
        try {
            // Any exception thrown during logout is caught and reported only as a short toast.
            AppUtils.logout(this, true);
        } catch (Exception ignored) {
            Toast.makeText(getApplicationContext(), R.string.logout_error_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityLinkWelcomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        refreshViews();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before refreshViews, because setupWelcomeText reads the name from
        // getIntent().
        setIntent(intent);
        refreshViews();
    }

    private void refreshViews() {
        binding.welcomeHeader.siiToolbarHeaderBack.setVisibility(View.GONE);
        setupWelcomeText();
        binding.advanceButton.setOnClickListener(this::onProceedClick);
        // Records Hello as the current screen each time the views are rebuilt.
        PreferenceManager.getInstance().setActivityScreen(PreferenceManager.ActivityScreen.Hello);
    }

    public void proceed() {
        if(binding.agreeCheckbox.isChecked()){
            // Gallery is recorded as the current screen before the gallery opens and this screen
            // closes.
            PreferenceManager.getInstance().setActivityScreen(PreferenceManager.ActivityScreen.Gallery);
            Analytics.logCameraOpened(true, "NA");
            VisionApplication.openGallery(this);
            finish();
        }else{
            Analytics.logEventWithBoolean("Onboarding Started", "ToS & Privacy Policy Accepted", false);
            Toast.makeText(this, R.string.welcome_link_tos_agreement, Toast.LENGTH_SHORT).show();
        }
    }
}
