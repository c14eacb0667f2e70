package com.ralvevex.lenssdksecurity;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;

import com.ralvevex.lenssdksecurity.data.KeyAndCertificateManager;
import com.ralvevex.lenssdksecurity.data.MemStoreSDK;
import com.ralvevex.lenssdksecurity.data.ValidityType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import security.ShadowGoogleApiAvailability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LensSecurityTest extends SecurityTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void enrollmentMakesTheKeyAndGetsATokenThenStopsWhereTheHiddenAttestationPrefixIsNeeded() throws Exception {
        ShadowGoogleApiAvailability.installPlayServices(app, 13000000);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // a project number an earlier run stored (the built-in one is the hidden native g15)
        MemStoreSDK.getInstance().putString("playintegrity_project_id_prod", "1234567890");

        AtomicReference<Throwable> uncaught = new AtomicReference<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.set(e));
        try {
            lensSecurity.startEnrollment(collecting(new ArrayList<>()));
            for (long end = System.currentTimeMillis() + 20000; uncaught.get() == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }

        // the attestation is g12() + token: without libtpls the attestor's thread ends there
        assertTrue(String.valueOf(uncaught.get()), uncaught.get() instanceof UnsatisfiedLinkError);
        assertTrue(uncaught.get().getMessage().contains("MemStoreSDK.g12"));
        assertNotNull(KeyAndCertificateManager.getInstance().getPublicKey(ValidityType.ShortValidity, true));
        assertNull(KeyAndCertificateManager.getInstance().getCertificate(ValidityType.ShortValidity));
    }

    @Test
    public void rootedDeviceReportsEnvRooted() throws Exception {
        File system = folder.newFolder("system");
        assertTrue(new File(system, "xbin").mkdir() && new File(system, "xbin/su").createNewFile());
        File root = Environment.getRootDirectory();
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", system);
        List<LensSecurityError> errors = new ArrayList<>();
        try {
            lensSecurity.startEnrollment(collecting(errors));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", root);
        }

        assertEquals(ErrorTypeSecurity.Env_Rooted, errors.get(0).errorType());
        assertEquals(1, lensSecurity.getSecurityState());
    }
}
