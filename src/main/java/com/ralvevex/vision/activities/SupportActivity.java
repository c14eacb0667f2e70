/*
 * Shows a support screen whose toolbar takes the brand colour. In app mode 1 it also shows a brand
 * contact text with email and call buttons; any other mode hides them. The buttons close the
 * screen, dial the brand's help line, open a support-note dialog prefilled from stored profile
 * data, or open the help website, and the last two log an analytics event.
 */
package com.ralvevex.vision.activities;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.widget.TextViewCompat;

import com.ralvevex.vision.R;
import com.ralvevex.vision.VisionApplication;

import app.analytics.Analytics;
import app.analytics.BrandHelper;
import app.analytics.PreferenceManager;
import app.jobs.UploadNoteJob;
import app.screens.SupportFragment;
import app.upload.AppUtils;
import databinding.SupportBinding;

import base.BaseActivity;

public class SupportActivity extends BaseActivity {

    /**
     * Built once in onCreate and read again by the call button, so it must exist before any click
     * arrives.
     */
    private BrandHelper branding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SupportBinding binding = SupportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // prepare helper for branding
        branding = new BrandHelper(this);
        binding.toolbar.getRoot().setBackgroundColor(branding.getBrandColor());

        // When the brand colour fails AppUtils.isContrastSafe, the back button text, its compound
        // drawable tint and the title turn black so they stay readable on the coloured toolbar.
        if (!AppUtils.isContrastSafe(branding.getBrandColor())) {
            binding.toolbar.backButton.setTextColor(Color.BLACK);
            TextViewCompat.setCompoundDrawableTintList(binding.toolbar.backButton, ColorStateList.valueOf(Color.BLACK));
            binding.toolbar.headerTitle.setTextColor(Color.BLACK);
        }
        // prepare toolbar appearance
        binding.toolbar.headerTitle.setText(R.string.drawer_support_info);

        // check if brand support info should be displayed
        if (PreferenceManager.getInstance().getAppMode() == 1) {

            // show the brand contact text
            binding.helpContactText.setText(getString(R.string.support_contact_brand, branding.getBrandName()));

            // hide call button if no phone number is available
            if (AppUtils.isEmpty(branding.getPhoneNumber())) {
                binding.callButton.setVisibility(View.GONE);
            }

        } else {

            // hide all brand support info in any other mode
            binding.helpTitleText.setVisibility(View.GONE);
            binding.helpContactText.setVisibility(View.GONE);
            binding.emailButton.setVisibility(View.GONE);
            binding.callButton.setVisibility(View.GONE);
            binding.technicalDivider.setVisibility(View.GONE);
        }

        // Listeners are wired in every mode; buttons hidden above simply cannot be tapped.
        binding.toolbar.backButton.setOnClickListener(this::onCloseClick);
        binding.callButton.setOnClickListener(this::onContactBrandClick);
        binding.emailButton.setOnClickListener(this::onEmailSupportClick);
        binding.technicalWebButton.setOnClickListener(this::onHelpButtonClick);
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void onContactBrandClick(View view) {
        // Dials the formatted number, while the visibility check in onCreate tests the raw number
        // from getPhoneNumber.
        VisionApplication.dialHelpLine(branding.getFormattedPhoneNumber(), this);
    }

    private void onEmailSupportClick(View v) {
        Analytics.logEvent("Client Support Email Button");
        // A general-type note dialog, prefilled with the user display name and the event id, full
        // name, customer id, phone and email kept in PreferenceManager.
        SupportFragment supportFragment = new SupportFragment(UploadNoteJob.NoteType.GENERAL,
                AppUtils.getUserDisplayName(), PreferenceManager.getInstance().getEventId(),
                PreferenceManager.getInstance().getFullName(), PreferenceManager.getInstance().getCustomerId(),
                PreferenceManager.getInstance().getPhoneNum(), PreferenceManager.getInstance().getEmailAddress(),
                false, null, null);

        // show support fragment
        supportFragment.show(getSupportFragmentManager(), null);
    }

    private void onHelpButtonClick(View view) {
        Analytics.logEvent("Vision’s Help Button");
        VisionApplication.openHelpWebsite(this);
    }
}
