package com.ralvevex.vision.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralvevex.vision.AppHost;
import com.ralvevex.vision.InspectionFlow;
import com.ralvevex.vision.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.screens.SupportFragment;

/**
 * The support screen from the gallery's drawer, for inspection 101 of Acme (a link inspection).
 */
@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    @Before
    public void setUp() throws Exception {
        InspectionFlow.freshProcess();
        AppHost.startBackend();
        AppHost.installDevice();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopBackend();
        InspectionFlow.freshProcess();
    }

    @Test
    public void offersTheBrandsCallAndMessageAndTheHelpWebsite() throws Exception {
        Activity gallery = InspectionFlow.openInspection(101);
        gallery.findViewById(R.id.btn_menu).performClick();
        AppHost.settle(500);
        InspectionFlow.tap(gallery.findViewById(R.id.drawer_recycler_view), gallery.getString(R.string.drawer_support_info));
        SupportActivity support = (SupportActivity) InspectionFlow.follow(SupportActivity.class);
        assertTrue(AppHost.texts(support.getWindow().getDecorView()).contains(support.getString(R.string.support_contact_brand, "Acme Insurance")));

        support.findViewById(R.id.support_call).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getDataString(), dial.getDataString().replaceAll("[^0-9+]", "").endsWith("15550100"));

        support.findViewById(R.id.support_email).performClick();
        AppHost.settle(300);
        assertTrue(support.getSupportFragmentManager().getFragments().get(0) instanceof SupportFragment);

        support.findViewById(R.id.support_technical_web).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(AppHost.backend.address() + "/en/help", web.getDataString());
    }
}
