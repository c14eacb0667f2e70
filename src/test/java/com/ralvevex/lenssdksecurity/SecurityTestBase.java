package com.ralvevex.lenssdksecurity;

import android.app.Application;

import com.ralvevex.lenssdksecurity.data.MemStoreSDK;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import lens.signing.ActivityStore;
import security.AndroidKeyStoreProvider;
import security.ShadowGoogleApiAvailability;
import security.ShadowIntegrityManagerFactory;
import security.ShadowLibC2PA;

/**
 * The device the security tests run on: the keystore and C2PA library stand-ins, and an
 * initialized LensSecurity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLibC2PA.class, ShadowIntegrityManagerFactory.class, ShadowGoogleApiAvailability.class})
public abstract class SecurityTestBase {
    protected Application app;
    protected LensSecurity lensSecurity;

    @Before
    public void setUpDevice() {
        AndroidKeyStoreProvider.install();
        // the stores are process-wide; each test starts from a fresh app
        MemStoreSDK.instance = null;
        ActivityStore.instance = null;
        app = RuntimeEnvironment.getApplication();
        lensSecurity = new LensSecurity();
        lensSecurity.init(app, "test-api-key", false);
        // A key an earlier run stored: the SDK's built-in HMAC key is a hidden native value (g13)
        // this build does not have.
        MemStoreSDK.getInstance().putString(MemStoreSDK.SDK_KEY_KEY, "test-hmac-key");
    }

    protected static LensSecurityHandler collecting(List<LensSecurityError> errors) {
        return new LensSecurityHandler() {
            @Override
            public void onError(LensSecurityError error) {
                errors.add(error);
            }

            @Override
            public void enrollmentFinished() {
            }
        };
    }
}
