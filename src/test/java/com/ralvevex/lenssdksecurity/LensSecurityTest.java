/*
 * Starts the camera under two device conditions and checks what its security layer does:
 * enrollment that stops partway because it needs a value it cannot get, and a device showing two
 * signs of root. Both tests share the CameraSteps setup with every permission granted. tearDown
 * restores Environment's root directory, which the root test replaces, and stops the backend.
 */
package com.ralvevex.lenssdksecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;

import com.ralvevex.camera.CameraSteps;
import com.ralvevex.camera.RalvevexCamera;
import com.ralvevex.lenssdk.LensSecurityHelper;
import com.ralvevex.lenssdksecurity.data.KeyAndCertificateManager;
import com.ralvevex.lenssdksecurity.data.ValidityType;
import com.ralvevex.vision.AppHost;
import com.ralvevex.vision.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The camera's security layer as the camera starts it: enrollment, and the root check.
 */
@RunWith(RobolectricTestRunner.class)
public class LensSecurityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The real root directory is captured when the test instance is built, before any test
     * replaces it, so tearDown can put it back.
     */
    private final File systemRoot = Environment.getRootDirectory();

    @Before
    public void setUp() throws Exception {
        CameraSteps.setUp();
        CameraSteps.grantAllPermissions();
    }

    @After
    public void tearDown() {
        // Environment's static field is reset, so a test that follows does not see the temporary
        // system folder.
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", systemRoot);
        AppHost.stopBackend();
    }

    @Test
    public void enrollmentStopsWhereAHiddenValueIsNeededAndTheCameraShowsItsError() throws Exception {
        // No earlier enrollment is marked here, so the camera enrolls as it starts.
        ActivityController<RalvevexCamera> controller = CameraSteps.camera(
                CameraSteps.takePhoto(CameraSteps.gallery(), RalvevexCamera.class));
        RalvevexCamera camera = controller.get();

        // the device key is made; the Play Integrity project number is a hidden native value
        assertTrue(AppHost.await(() -> camera.getString(R.string.notification_title_disabled).equals(CameraSteps.banner(camera)), 15000));
        KeyAndCertificateManager keys = KeyAndCertificateManager.getInstance();
        // The device key pair was already made when enrollment stopped; the missing certificate
        // shows that the step after it failed.
        assertNotNull(keys.getPublicKey(ValidityType.ShortValidity, true));
        assertNull(keys.getCertificate(ValidityType.ShortValidity));

        // the error is tracked, and goes out as the camera closes
        controller.pause().stop().destroy();
        // The tracked error is sent only as the camera closes, so the backend's activities are
        // polled after destroy.
        assertTrue(AppHost.await(() -> String.valueOf(AppHost.backend.store().activities()).contains(
                "data={type=ShortValidityAttestation, message=PlayIntegrity startup}"), 10000));
    }

    @Test
    public void aRootedDeviceReportsEnvRootedAndTheCameraLocksCapture() throws Exception {
        File system = folder.newFolder("system");
        // Both calls must return true: a real xbin directory and an empty su file inside the
        // temporary "system" folder.
        assertTrue(new File(system, "xbin").mkdir() && new File(system, "xbin/su").createNewFile());
        // Pointing Environment's root directory at the temporary folder makes the check look for
        // the su binary inside it.
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", system);
        PackageInfo rootManager = new PackageInfo();
        rootManager.packageName = "com.topjohnwu.magisk";
        // Installing a package under a root manager's name gives the second sign of root.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(rootManager);
        // Enrollment is marked beforehand, so certificates exist and the test can check that the
        // root finding removes them.
        CameraSteps.enrolledEarlier();

        ActivityController<RalvevexCamera> controller = CameraSteps.camera(
                CameraSteps.takePhoto(CameraSteps.gallery(), RalvevexCamera.class));
        RalvevexCamera camera = controller.get();
        View capture = camera.findViewById(R.id.capture_button);
        assertTrue(AppHost.await(() -> camera.getString(R.string.notification_title_disabled_device_integrity).equals(CameraSteps.banner(camera)), 15000));

        // two signs of root: the su binary and a root manager app; the earlier certificates are gone
        assertEquals(2, LensSecurityHelper.getInstance().getLensSecurity().getSecurityState());
        assertNull(KeyAndCertificateManager.getInstance().getCertificate(ValidityType.ShortValidity));
        assertNull(KeyAndCertificateManager.getInstance().getCertificate(ValidityType.LongValidity));
        // The settle shows that the capture stays locked rather than being disabled only for a
        // moment.
        AppHost.settle(1000);
        assertFalse(capture.isEnabled());
        controller.pause().stop().destroy();
        // The root report, like the enrollment error, reaches the backend only after the camera is
        // destroyed.
        assertTrue(AppHost.await(() -> String.valueOf(AppHost.backend.store().activities()).contains("data={type=Env_Rooted"), 10000));
    }
}
