package com.ralvevex.vision.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ralvevex.vision.AppHost;
import com.ralvevex.vision.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import backend.BackendServer;

/**
 * The start: SplashActivity's chain against the backend stand-in, and where it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
        AppHost.installDevice();
    }

    @After
    public void tearDown() {
        AppHost.stopBackend();
        AppHost.forgetApp();
    }

    @Test
    public void freshInstallEndsOnWelcome() throws Exception {
        Activity screen = LinkTest.open(new Intent(Intent.ACTION_MAIN), WelcomeActivity.class);
        assertTrue("ended on " + screen, screen instanceof WelcomeActivity);
        assertNotNull(screen.findViewById(R.id.start_inspection_login));
    }

    @Test
    public void minimumVersionAboveOursRequiresAnUpgrade() throws Exception {
        AppHost.stopBackend();
        Path seed = Files.createTempFile("seed", ".json");
        Files.writeString(seed, Files.readString(BackendServer.defaultSeed())
                .replace("\"android\": \"3.9.0\"", "\"android\": \"4.0.0\""));
        AppHost.startBackend(seed);

        Activity screen = LinkTest.open(new Intent(Intent.ACTION_MAIN), UpgradeRequiredActivity.class);
        assertTrue("ended on " + screen, screen instanceof UpgradeRequiredActivity);
    }

    @Test
    public void noConnectionShowsTheConnectivityDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        AppHost.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(AppHost.await(() -> ShadowDialog.getLatestDialog() != null, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.internet_connectivity_title),
                ((android.widget.TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
    }
}
