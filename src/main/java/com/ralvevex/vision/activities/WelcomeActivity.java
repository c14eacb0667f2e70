/*
 * Builds the welcome screen and, when the launching intent asks for it, shows an error modal over
 * it. onCreate inflates the binding, hides the header back button, and wires the login and
 * need-help links. It then records the screen and app mode in the PreferenceManager singleton,
 * clears the loading state, and reads the intent extras. eventInfo must exist before the extras
 * are handled, because every brand-named message reads it. Error modals offer a button that opens
 * a SupportFragment filled from ApiClient's static current-user and event fields.
 */
package com.ralvevex.vision.activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;

import com.ralvevex.vision.R;
import com.ralvevex.vision.VisionApplication;

import api.ApiClient;
import base.BaseActivity;
import databinding.WelcomeActivityBinding;
import app.analytics.BrandHelper;
import app.analytics.PreferenceManager;
import app.analytics.BrandedDialog;
import app.jobs.UploadNoteJob;
import app.screens.SupportFragment;
import app.upload.AppUtils;

public class WelcomeActivity extends BaseActivity {
    /**
     * Intent extra key whose value is read as a WelcomeModalType; a value of any other type makes
     * the cast in handleIntentAction throw.
     */
    public static String EXTRA_ACTION = "extraAction";
    /**
     * Created in onCreate and used only for its brand name in modal texts.
     */
    private BrandHelper eventInfo;
    private WelcomeActivityBinding binding;

    private void setupNeedHelpLink() {
        // The string resource is formatted with two fixed values: the text "3.9.0" and 1731732
        // turned into a string.
        String text = getString(R.string.create_inspection_request_need_help,
                "3.9.0",
                Integer.toString(1731732));
        // Only the part tagged "link" gets the style, but the click listener below covers the
        // whole view.
        CharSequence styledText = AppUtils.styleTaggedText(this, text, R.style.TP14SemiboldGray900, "link", true);
        binding.needHelpLink.setText(styledText);
        binding.needHelpLink.setOnClickListener(this::onNeedHelpClicked);
    }

    private void setupLoginLink() {
        String text = getString(R.string.create_inspection_login);
        // Style the tagged login text.
        CharSequence r = AppUtils.styleTaggedText(this, text, R.style.TP14SemiboldGray900, "link", true);
        binding.startInspectionLogin.setText(r);
        // A static method reference is enough here because the handler uses no instance state.
        binding.startInspectionLogin.setOnClickListener(WelcomeActivity::onLoginClicked);
    }

    private void onNeedHelpClicked(View view) {
        VisionApplication.openHelpWebsite(this);
    }

    private static void onLoginClicked(View view) {
        VisionApplication.initAndOpenSiiWelcome();
    }

    /**
     * Shows the progress bar and disables the login link while loading, and does the reverse
     * otherwise. Any exception, such as binding not yet being set, is printed instead of thrown.
     */
    private void setLoading(boolean loading) {
        try {
            binding.startInspectionProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            binding.startInspectionLogin.setEnabled(!loading);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the support sheet with the GENERAL note type and the current values held in ApiClient,
     * then dismisses the dialog whose button called this.
     */
    private void showSupportDialog(BrandedDialog dialog) {
        new SupportFragment(
                UploadNoteJob.NoteType.GENERAL, ApiClient.currentEventUniqueId, ApiClient.currentEventId, ApiClient.currentCustomerName, ApiClient.currentCustomerId, ApiClient.currentUserPhone, ApiClient.currentUserEmail, true, this.getString(R.string.support_need_help), null).show(this.getSupportFragmentManager(), null);
        dialog.dismiss();
    }

    /**
     * Does nothing for a null bundle or an absent extra. Three types format the brand name into
     * their own message and share showErrorModal; for example, SHOW_EXPIRED uses
     * welcome_modal_expired_msg. SHOW_LINK_ERROR shows the separate deep link dialog instead.
     */
    private void handleIntentAction(Bundle bundle) {
        if (bundle != null) {
            WelcomeModalType modalType = (WelcomeModalType) bundle.get(WelcomeActivity.EXTRA_ACTION);
            if (modalType != null) {
                switch (modalType) {
                    case SHOW_CANCELED: {
                        String msg = this.getString(R.string.welcome_modal_canceled_msg, eventInfo.getBrandName());
                        showErrorModal(msg);
                        break;
                    }
                    case SHOW_FINISHED: {
                        String msg = this.getString(R.string.welcome_modal_already_submitted_msg, eventInfo.getBrandName());
                        showErrorModal(msg);
                        break;
                    }
                    case SHOW_EXPIRED: {
                        String msg = this.getString(R.string.welcome_modal_expired_msg, eventInfo.getBrandName());
                        showErrorModal(msg);
                        break;
                    }
                    case SHOW_LINK_ERROR: {
                        showDeepLinkError();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Posts the change to the UI thread; when the caller is already on it, as in onCreate,
     * runOnUiThread runs it at once.
     */
    private void setLoadingAsync(boolean loading) {
        runOnUiThread(() -> setLoading(loading));
    }

    /**
     * The action button is labeled with the brand name and leads to showSupportDialog; the other
     * button only closes the dialog.
     */
    private void showErrorModal(String msg) {
        new BrandedDialog.Builder(this)
                .setIcon(R.drawable.ic_dialog_pictures, PorterDuff.Mode.SCREEN)
                .setMessage(msg)
                .addButtonWithListener(this.getString(R.string.welcome_modal_email_text, eventInfo.getBrandName()), this::showSupportDialog)
                .addCloseButtonWithDescription(this.getString(R.string.welcome_modal_close_content_description))
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the view layout using the binding.
        binding = WelcomeActivityBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        binding.startInspectionHeader.siiToolbarHeaderBack.setVisibility(View.GONE);

        // Must come before handleIntentAction, whose messages call getBrandName on it.
        eventInfo = new BrandHelper(this);

        setupLoginLink();
        setupNeedHelpLink();

        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        preferenceManager.setActivityScreen(PreferenceManager.ActivityScreen.StartInspection);
        // The mode value 2 is stored as given.
        preferenceManager.setAppMode(2);

        // Starts with the progress bar hidden and the login link enabled.
        setLoadingAsync(false);

        Bundle extras = getIntent().getExtras();
        handleIntentAction(extras);
    }

    /**
     * A single full-width button that only dismisses; the method is protected, so a subclass may
     * replace it.
     */
    protected void showDeepLinkError() {
        new BrandedDialog.Builder(this)
                .setTitle(R.string.deep_link_error_title)
                .setMessage(R.string.deep_link_error_text)
                .addButtonWithListener(getString(R.string.deep_link_error_button), BrandedDialog::dismiss)
                .setFullWidth()
                .show();
    }

    /**
     * Picks the modal shown at start: SHOW_LINK_ERROR shows the deep link dialog, and the other
     * three show the branded error modal.
     */
    public enum WelcomeModalType {
        SHOW_FINISHED,
        SHOW_CANCELED,
        SHOW_EXPIRED,
        SHOW_LINK_ERROR,
    }
}
