/*
 * Fills the Account screen from the PreferenceManager values saved for the current inspection,
 * once, in onCreate, so changes made while the screen is open appear only when it is opened again.
 * The toolbar's logout opens a confirmation dialog, and confirming it logs out in a way that
 * depends on the app mode.
 */
package com.ralvevex.vision.activities;

import android.content.res.ColorStateList;
import android.os.Bundle;

import com.ralvevex.vision.R;

import app.analytics.BrandHelper;
import app.analytics.BrandedDialog;
import app.analytics.PreferenceManager;
import app.upload.AppUtils;
import base.BaseActivity;
import databinding.ActivityAccountBinding;

/**
 * The drawer's Account screen: the name, ids, phone and e-mail the inspection was opened with,
 * and logout.
 */
public class AccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAccountBinding binding = ActivityAccountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        PreferenceManager preferences = PreferenceManager.getInstance();

        binding.subsectionToolbar.headerTitle.setText(R.string.account_title);
        binding.subsectionToolbar.backButton.setOnClickListener(v -> finish());
        // The dialog calls onLogoutConfirmed only on confirmation; cancelling keeps the session.
        binding.subsectionToolbar.logout.setOnClickListener(v -> AppUtils.showLogoutDialog(this, this::onLogoutConfirmed));
        // The round icon background takes the brand colour so it matches the rest of the branded
        // screens.
        binding.accountActivityIconBg.setBackgroundTintList(ColorStateList.valueOf(new BrandHelper(this).getBrandColor()));

        binding.accountName.setText(preferences.getFullName());
        // The ids show under the labels the inspection gave them, if any.
        if (!AppUtils.isEmpty(preferences.getCustomerIdLabel())) binding.accountCustomerIdTitle.setText(preferences.getCustomerIdLabel());
        // Each id value is shown whether or not its label was set; when the label is empty the
        // layout's own title stays.
        binding.accountCustomerId.setText(preferences.getCustomerId());
        if (!AppUtils.isEmpty(preferences.getCustomerId2Label())) binding.accountCustomerId2Title.setText(preferences.getCustomerId2Label());
        binding.accountCustomerId2.setText(preferences.getCustomerId2());
        binding.accountMobileNumber.setText(preferences.getPhoneNum());
        binding.accountEmailAddress.setText(preferences.getEmailAddress());
    }

    /**
     * An agent (app mode 2) signs out of the web login too; a link's consumer is logged out here.
     */
    private void onLogoutConfirmed(BrandedDialog dialog) {
        dialog.dismiss();
        // The second argument is true for every mode except 2: mode 1 gives true, mode 2 gives
        // false.
        AppUtils.logout(this, PreferenceManager.getInstance().getAppMode() != 2);
    }
}
