/*
 * Shows the About text under the shared subsection toolbar, hides its logout button and closes
 * itself from the back button.
 */
package com.ralvevex.vision.activities;

import android.os.Bundle;
import android.view.View;

import com.ralvevex.vision.R;

import base.BaseActivity;
import databinding.ActivityAboutBinding;

/**
 * The drawer's About screen: what the app is, under a toolbar whose back button closes it.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAboutBinding binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.subsectionToolbar.headerTitle.setText(R.string.about_title);
        binding.subsectionToolbar.logout.setVisibility(View.GONE);
        binding.subsectionToolbar.backButton.setOnClickListener(v -> finish());
    }
}
