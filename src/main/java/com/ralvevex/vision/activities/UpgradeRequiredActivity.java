/*
 * Shows an upgrade-required screen whose button starts the upgrade through the inherited
 * startAppUpgrade; back just closes the screen.
 */
package com.ralvevex.vision.activities;

import android.os.Bundle;
import android.view.View;

import com.ralvevex.vision.R;

import base.BaseActivity;

public class UpgradeRequiredActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_required);
        findViewById(R.id.button_upgrade).setOnClickListener(this::onUpgradeClick);

    }

    public void closeActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }


    private void onUpgradeClick(View view) {
        startAppUpgrade();
    }

}
