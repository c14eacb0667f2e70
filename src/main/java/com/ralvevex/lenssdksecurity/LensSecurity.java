/*
 * Sets up and drives device enrollment for signing. init checks that the native library loaded,
 * prepares two encrypted preference stores and records the API key, StrongBox choice and app
 * version. It deletes both stored certificates when the key or StrongBox choice changes.
 * startEnrollment checks the device environment and, if every check passes, initializes the
 * time-stamp manager and calls refreshEnrollment, which picks a short- or long-validity
 * certificate to request through at most one PlayIntegrityAttestor per type, tracked in
 * validityHandlers. Errors go through the shared errorManager; most methods dereference context,
 * so init must have succeeded first.
 */
package com.ralvevex.lenssdksecurity;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.ralvevex.lenssdksecurity.data.KeyAndCertificateManager;
import com.ralvevex.lenssdksecurity.data.MemStoreSDK;
import com.ralvevex.lenssdksecurity.data.TimeStampManager;
import com.ralvevex.lenssdksecurity.data.ValidityType;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lens.signing.ActivityStore;
import signing.ErrorMessageIds;
import lens.signing.Flags;
import lens.signing.LensSecurityController;
import lens.signing.ResourceIds;
import signing.RootDetector;
import lens.signing.SecurityUtils;
import lens.signing.StateTracker;

import playservices.ApiAvailability;

public class LensSecurity {
    @Nullable
    public Context context;

    @Nullable
    public TimeStampManager timeStampManager;

    // long validity and short validity
    public final HashMap<ValidityType, PlayIntegrityAttestor> validityHandlers = new HashMap<>();

    /**
     * Single callback instance handed to every attestor created in startCertificateRequest.
     */
    public final AttestationCallback listener = new AttestationCallback();

    /**
     * The listener each PlayIntegrityAttestor reports to; it leads back to this LensSecurity.
     */
    public class AttestationCallback implements PlayIntegrityAttestor.AttestationListener {
        public LensSecurity getLensSecurity() {
            return LensSecurity.this;
        }
    }

    /**
     * Shared error sink, and owner of the StateTracker that the environment checks,
     * getSecurityState and refreshEnrollment read or update.
     */
    public final LensSecurityController errorManager = new LensSecurityController();

    /**
     * Delegates to the native library; if that library failed to load, the native call throws
     * UnsatisfiedLinkError.
     */
    public String getC2PALibraryVersion() {
        return LibC2PA.getC2PALibraryVersion();
    }

    /**
     * The native-library check runs first; after it, any context that is not an Application, null
     * included, causes an IllegalStateException.
     */
    public void init(@Nullable Context context,
                     @NonNull String apiKey,
                     boolean useStrongBox) {
        // Reports the stored load error and returns early, leaving context and timeStampManager
        // null.
        if (LibC2PA.getJniLoadException() != null) {
            errorManager.handleError(new LensSecurityError(LibC2PA.getJniLoadException()));
            return;
        }

        if (!(context instanceof Application)) {
            throw new IllegalStateException("Application context is required in LensSecurity().init()");
        }

        this.context = context;
        this.timeStampManager = new TimeStampManager(context, errorManager);
        // The certificate manager singleton reports through the same controller as this instance.
        KeyAndCertificateManager.getInstance().setErrorManager(errorManager);

        ActivityStore activityStore = ActivityStore.getInstance();
        // Skipped when the singleton already holds preferences, so repeated init calls reuse the
        // existing store.
        if (activityStore.prefs == null) {
            try {
                // Loads an empty default-type key store; any failure is ignored and creation is
                // attempted regardless.
                KeyStore.getInstance(KeyStore.getDefaultType()).load(null);
            } catch (Exception ignored) {
            }
            // Try up to three times to create the encrypted preferences
            for (int attempt = 1; attempt <= 3; attempt++) {
                try {
                    // If all three attempts throw, activityStore.prefs stays null and no error is
                    // reported for this store.
                    activityStore.prefs = EncryptedSharedPreferences.create(context, "lens_tracking_pref",
                            new MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
                    break;
                } catch (Exception ignored) {
                }
            }
        }

        MemStoreSDK memStore = MemStoreSDK.getInstance();
        // Starts true so that an already existing store counts as ready; it is cleared only when a
        // new store must be created.
        boolean prefsReady = true;
        if (memStore.prefs == null) {
            try {
                KeyStore.getInstance(KeyStore.getDefaultType()).load(null);
            } catch (Exception ignored) {
            }
            prefsReady = false;
            // Try up to three times to create the encrypted preferences
            for (int attempt = 1; attempt <= 3; attempt++) {
                try {
                    memStore.prefs = EncryptedSharedPreferences.create(context, "lens_pref",
                            new MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
                    prefsReady = true;
                    break;
                } catch (Exception ignored) {
                }
            }
        }
        // Without the lens_pref store the settings below cannot be read or written, so init
        // reports an attestation error and stops.
        if (!prefsReady) {
            errorManager.handleError(new LensSecurityError(ErrorTypeSecurity.Attestation,
                    context.getString(ErrorMessageIds.error_secure_storage)));
            return;
        }

        // Read before putStrongBoxPreference overwrites the stored value, and true when the choice
        // changed: stored false (the default if never stored) with a new true gives true.
        boolean isPrevUseStrongBoxRequest =
                MemStoreSDK.getInstance().prefs.getBoolean("use_strongbox_request", false) != useStrongBox;

        MemStoreSDK.getInstance().putStrongBoxPreference(useStrongBox);
        MemStoreSDK.getInstance().putString("api_url", "https://api.example");
        String appVersionName;
        try {
            // A missing package record yields an empty version string.
            appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersionName = "";
        }
        MemStoreSDK.getInstance().putString("app_version", appVersionName);

        // Compared before storing, so a first-time or changed key triggers the certificate
        // deletion below.
        boolean differentApiKey = !MemStoreSDK.getInstance().getString("api_key").equals(apiKey);
        if (differentApiKey) {
            MemStoreSDK.getInstance().putString("api_key", apiKey);
        }

        // If the api key is different than before or SB changed, old cert is invalid
        if (differentApiKey || isPrevUseStrongBoxRequest) {
            KeyAndCertificateManager.getInstance().deleteCertificate(ValidityType.ShortValidity);
            KeyAndCertificateManager.getInstance().deleteCertificate(ValidityType.LongValidity);
        }
    }

    /**
     * Returns the root level that startEnrollment and recheckDevice store in the tracker's
     * retryCount field.
     */
    public int getSecurityState() {
        return errorManager.getTracker().retryCount;
    }

    @Nullable
    public TimeStampManager getTimeStampManager() {
        return timeStampManager;
    }

    public boolean isNetworkAvailable() {
        return SecurityUtils.isNetworkAvailable(context, errorManager);
    }

    /**
     * Installs the handler before any check so every error below reaches it. Checks run in a fixed
     * order and only the first failure is reported: root, then offline with an expiring
     * long-validity certificate, developer settings, USB debugging, Play services.
     */
    public void startEnrollment(LensSecurityHandler handler) {
        this.errorManager.setHandler(handler);

        // False only when developer settings are enabled and Flags.isDebug is false, so debug
        // builds pass this check.
        boolean isDevModeOff = !((Settings.Secure.getInt(
                context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0)
                && !Flags.isDebug.booleanValue());

        // USB debugging likewise counts only when Flags.isDebug is false.
        boolean isUSBDebuggingOn = (Settings.Global.getInt(context.getContentResolver(),
                        Settings.Global.ADB_ENABLED, 0) != 0) && !Flags.isDebug.booleanValue();

        boolean isNetworkAvailable = SecurityUtils.isNetworkAvailable(context, errorManager);

        boolean isPlayServicesAvailable = isPlayServicesAvailable();

        int rootLvl = RootDetector.getRootLevel(context);

        StateTracker stateTracker = errorManager.getTracker();
        // The root level is stored before the checks, so getSecurityState reflects it even when
        // enrollment stops.
        stateTracker.retryCount = rootLvl;
        stateTracker.updateState();

        boolean result = true;

        // A rooted device loses both certificates and its error goes through handleErrorWithState
        // with false; the other failures use handleError.
        if (rootLvl > 0) {
            KeyAndCertificateManager.getInstance().deleteCertificate(ValidityType.ShortValidity);
            KeyAndCertificateManager.getInstance().deleteCertificate(ValidityType.LongValidity);

            errorManager.handleErrorWithState(new LensSecurityError(ErrorTypeSecurity.Env_Rooted,
                    context.getString(ErrorMessageIds.error_device_rooted)),
                    false);
            result = false;
        } else if (!isNetworkAvailable && SecurityUtils.isCertificateExpiring(263520, ValidityType.LongValidity)) {
            errorManager.handleError(
                    new LensSecurityError(ErrorTypeSecurity.Env_Network,
                            context.getString(ErrorMessageIds.error_network)));
            result = false;
        } else if (!isDevModeOff) {
            errorManager.handleError(
                    new LensSecurityError(ErrorTypeSecurity.Env_DevMode,
                            context.getString(ErrorMessageIds.error_dev_mode_off)));
            result = false;
        } else if (isUSBDebuggingOn) {
            errorManager.handleError(
                    new LensSecurityError(ErrorTypeSecurity.Env_DevMode,
                            context.getString(ErrorMessageIds.error_usb_debugging_on)));
            result = false;
        } else if (!isPlayServicesAvailable) {
            errorManager.handleError(
                    new LensSecurityError(ErrorTypeSecurity.Env_PlayStoreServices,
                            context.getString(ErrorMessageIds.error_play_services)));
            result = false;
        }

        if (!result) {
            return;
        }

        // Reached only when every check passed; the time-stamp manager gets the native empty TSA
        // request before certificates are refreshed.
        timeStampManager.initialize(LibC2PA.getEmptyTsaRequest());
        refreshEnrollment();
    }

    public final boolean isPlayServicesAvailable() {
        // Counts as available only when checkAvailability returns 0.
        return ApiAvailability.getInstance().checkAvailability(context, 13000000) == 0;
    }

    /**
     * Repeats just the root part of startEnrollment, with the same certificate deletion and error,
     * and returns the level to the caller.
     */
    public int recheckDevice() {
        int rootLvl = RootDetector.getRootLevel(context);
        StateTracker stateTracker = errorManager.getTracker();
        stateTracker.retryCount = rootLvl;
        stateTracker.updateState();
        if (rootLvl > 0) {
            KeyAndCertificateManager.getInstance().deleteCertificate(ValidityType.ShortValidity);
            KeyAndCertificateManager.getInstance().deleteCertificate(ValidityType.LongValidity);

            errorManager.handleErrorWithState(new LensSecurityError(ErrorTypeSecurity.Env_Rooted, context.getString(ErrorMessageIds.error_device_rooted)), false);
        }

        return rootLvl;
    }

    /**
     * True only when both certificates are expiring, the long one against 263520 and the short one
     * against 360; it then reports an enrollment error and calls refreshEnrollment to start a new
     * request.
     */
    public boolean checkCertificateExpireInMinutes() {
        if (SecurityUtils.isCertificateExpiring(263520, ValidityType.LongValidity)
                && SecurityUtils.isCertificateExpiring(360, ValidityType.ShortValidity)) {
            errorManager.handleError(
                    new LensSecurityError(ErrorTypeSecurity.Enrollment,
                            context.getString(ErrorMessageIds.error_enrollment_expired)));
            refreshEnrollment();
            return true;
        }

        return false;
    }

    /**
     * Parses the bundled chain from the raw resource ResourceIds.deviceKeyRes and returns each
     * certificate's DER encoding as a byte[] element of an Object[]. Returns null on an empty
     * chain, an expired certificate or a parse error.
     */
    public Object[] getCertificateChain() {
        List<byte[]> certificateList = new ArrayList<>();
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = context.getResources().openRawResource(ResourceIds.deviceKeyRes);
            Collection<? extends java.security.cert.Certificate> ca = cf.generateCertificates(caInput);
            if (ca.isEmpty()) {
                // An empty chain is reported with stateChangeable false, through handleError
                // rather than handleErrorWithState.
                errorManager.handleError(new LensSecurityError(ErrorTypeSecurity.KeyGeneration, "Certificate Chain Failed To load", false));
                return null;
            }

            for (java.security.cert.Certificate certificate : ca) {
                // Stops at the first certificate whose notAfter lies before now, discarding those
                // already collected.
                if (((X509Certificate) certificate).getNotAfter().before(Calendar.getInstance().getTime())) {
                    errorManager.handleErrorWithState(new LensSecurityError(ErrorTypeSecurity.KeyGeneration, "Certificate Chain has expired"), false);
                    return null;
                }

                certificateList.add(certificate.getEncoded());
            }
        } catch (CertificateException e) {
            errorManager.handleErrorWithState(new LensSecurityError(e, ErrorTypeSecurity.KeyGeneration), false);
            return null;
        }

        return certificateList.toArray();
    }

    /**
     * Returns null when no long-validity certificate is stored or reading it throws.
     */
    public Date getLongTermCertificateExpiration() {
        try {
            ValidityType validityType = ValidityType.LongValidity;
            java.security.cert.Certificate cert = KeyAndCertificateManager.getInstance()
                    .getCertificate(validityType);
            if (cert != null) {
                return ((X509Certificate) cert).getNotAfter();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Starts at most one request per call. Online, an expiring short-validity certificate is
     * requested first with errors reported, and the long one only if the short is fine, with
     * errors silent. Offline with an expiring long certificate, the tracker is marked
     * disconnected; in all remaining cases it is marked connected.
     */
    public final void refreshEnrollment() {
        if (SecurityUtils.isNetworkAvailable(context, errorManager)) {
            if (SecurityUtils.isCertificateExpiring(360, ValidityType.ShortValidity)) {
                this.startCertificateRequest(ValidityType.ShortValidity, false);
                return;
            } else if (SecurityUtils.isCertificateExpiring(263520, ValidityType.LongValidity)) {
                this.startCertificateRequest(ValidityType.LongValidity, true);
                return;
            }
        } else if (SecurityUtils.isCertificateExpiring(263520, ValidityType.LongValidity)) {
            StateTracker stateTracker = errorManager.getTracker();
            stateTracker.connected = false;
            stateTracker.updateState();
            return;
        }

        StateTracker stateTracker = errorManager.getTracker();
        stateTracker.connected = true;
        stateTracker.updateState();
    }

    /**
     * Locking validityHandlers means concurrent calls start at most one attestor per validity
     * type; while an entry for the type exists, later calls return at once.
     */
    public final void startCertificateRequest(ValidityType validityType, boolean silentErrorReport) {
        validityType.name();
        synchronized (validityHandlers) {
            if (validityHandlers.containsKey(validityType)) {
                // A handler is already running
                return;
            }

            PlayIntegrityAttestor handler = new PlayIntegrityAttestor(context, listener,
                    validityType, silentErrorReport);
            validityHandlers.put(validityType, handler);

            // Started under the lock and after registration, so a concurrent caller already sees
            // the entry.
            handler.startAttestation();
        }
    }
}
