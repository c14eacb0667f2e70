/*
 * Enrolls the device for a signing certificate for one ValidityType. It checks that an API key is
 * stored, generates a keystore key pair, requests a Play Integrity token, then submits an
 * ECDSA-signed and HMAC-tagged enrollment body. It turns the reply into a CSR that is exchanged
 * for a certificate. Work runs on a private single-thread executor except the Play task callbacks,
 * and enrollData is filled in across both executor stages. Results are posted to the main thread,
 * where the owning LensSecurity reports errors unless silent and the validity's entry is removed
 * from validityHandlers.
 */
package com.ralvevex.lenssdksecurity;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.ralvevex.lenssdksecurity.data.Enroll3Data;
import com.ralvevex.lenssdksecurity.data.KeyAndCertificateManager;
import com.ralvevex.lenssdksecurity.data.MemStoreSDK;
import com.ralvevex.lenssdksecurity.data.ValidityType;
import com.ralvevex.lenssdksecurity.domain.event.EnrollmentCaptureEvent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import lens.signing.CertificateRequester;
import lens.signing.CertificateResult;
import lens.signing.EnrollmentRequest;
import lens.signing.SdkInfoProvider;
import lens.signing.SecurityUtils;
import lens.signing.StateTracker;

import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

/**
 * Drives the Play Integrity attestation flow.
 * This class requests an integrity token from the Play Store, builds a signed and HMAC-authenticated attestation,
 * and submits it to the enrollment API to obtain a signing certificate.
 *
 * Key generation, attestation building and certificate enrollment run on a dedicated single-thread executor.
 * Completion callbacks are delivered on the main thread.
 */
public final class PlayIntegrityAttestor {

    /**
     * Receives the final result of a Play Integrity attestation on the main thread.
     */
    public interface AttestationListener {
    }

    public final Context context;
    /**
     * The constructor receives a LensSecurity.AttestationCallback and stores it here as
     * AttestationListener; the deliver methods cast it back to reach the owning LensSecurity.
     */
    public final AttestationListener listener;
    public final ValidityType validity;
    /**
     * When true, failures are not passed to the error manager; the validityHandlers cleanup still
     * happens.
     */
    public boolean silent = false;

    /**
     * Filled in two stages: device, version, term and key fields in prepareEnrollment, then
     * attestation fields in buildAttestation.
     */
    public Enroll3Data enrollData;
    /**
     * SHA-256 of the first-stage JSON, Base64 URL-safe with no padding or wrapping; the 32 digest
     * bytes give a 43-character string.
     */
    public String enrollHash;

    /**
     * One worker thread runs the executor stages in submission order, so buildAttestation sees the
     * enrollData written by prepareEnrollment.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * All listener delivery and validityHandlers updates go through this handler and so happen on
     * the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PlayIntegrityAttestor(Context context, LensSecurity.AttestationCallback listener, ValidityType validity, boolean silent) {
        this.context = context;
        this.listener = listener;
        this.validity = validity;
        this.silent = silent;
    }

    /**
     * Starts everything and listens for result on the Main thread (non-blocking).
     */
    public final void startAttestation() {
        // Returns at once; the flow continues on the executor and its result arrives later on the
        // main thread.
        executor.execute(this::prepareEnrollment);
    }

    /**
     * Runs on the executor thread.
     */
    private void prepareEnrollment() {
        boolean success = true;

        // MemStoreSDK.getString returns an empty string for a missing key; without an API key no
        // key is generated and an error is posted instead.
        if (SecurityUtils.isNullOrEmpty(MemStoreSDK.getInstance().getString(MemStoreSDK.API_KEY_KEY))) {
            postError("API key is missing. Use setApiKey to set it up.");
            success = false;
        }
        if (!success) return;

        try {
            enrollData = new Enroll3Data();
            // ShortValidity gives the term "short" and LongValidity gives "long"; a null validity
            // throws in the switch and is reported through the catch below.
            String term = "";
            switch (validity) {
                case ShortValidity:
                    term = "short";
                    break;
                case LongValidity:
                    term = "long";
                    break;
            }
            enrollData.term = term;
            enrollData.app_version = MemStoreSDK.getInstance().getString(MemStoreSDK.APP_VERSION_KEY);
            enrollData.sdk_version = "1.7.3";
            enrollData.platform_version = Build.VERSION.RELEASE;
            enrollData.device_make = Build.MANUFACTURER;
            enrollData.device_model = Build.MODEL;
            // StrongBox is only requested when the device declares the feature; createKeyPair also
            // requires the use_strongbox_request preference before using it.
            boolean strongboxIsAvailable = context.getPackageManager().hasSystemFeature("android.hardware.strongbox_keystore");
            // GenerateNewKeyPair reports its checked failures itself and does not rethrow them, so
            // execution continues to the public key read even if generation failed.
            KeyAndCertificateManager.getInstance().GenerateNewKeyPair(validity, strongboxIsAvailable);
            // public_key is set before hashing so the hash covers the new key; getB64PublicKey
            // gives an empty string when no key can be read and null on an exception.
            enrollData.public_key = KeyAndCertificateManager.getInstance().getB64PublicKey(validity);

            // attestation and attestation_type are still unset here, so the hash covers only the
            // term, version, device and key fields.
            String bodyWithLinebreakStr = SecurityUtils.createGson().toJson(enrollData, Enroll3Data.class);
            byte[] payload = bodyWithLinebreakStr.getBytes(StandardCharsets.UTF_8);

            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            payload = digest.digest(payload);
            // The three flags together give a single-line string that uses - and _ in place of +
            // and / and has no trailing = padding.
            payload = Base64.encode(payload, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
            enrollHash = new String(payload);

            // From here the flow continues in the Play task's success or failure listener, not
            // after this call returns.
            requestIntegrityToken();
        } catch (Exception e) {
            postFailure("PlayIntegrity startup", e);
        }
    }

    /**
     * Requests an integrity token from the Play Store.
     */
    public final void requestIntegrityToken() {
        try {
            // The SdkInfoProvider built from this attestor is the request handed to the Play
            // integrity manager; the task then calls onIntegrityToken or handlePlayIntegrityError.
            IntegrityManagerFactory.create(context).requestIntegrityToken(new SdkInfoProvider(this))
                    .addOnSuccessListener(this::onIntegrityToken)
                    .addOnFailureListener(this::handlePlayIntegrityError);
        } catch (Exception e) {
            // Only synchronous failures while creating the manager or request land here;
            // asynchronous failures go to handlePlayIntegrityError.
            postFailure("PlayIntegrity startup", e);
        }
    }

    private void onIntegrityToken(IntegrityTokenResponse response) {
        // Only the token string is kept; attestAsync moves signing and network work off the
        // listener thread and back onto the executor.
        String integrityToken = response.token();
        attestAsync(integrityToken);
    }

    /**
     * Turns the Play failure message into readable text using its leading error code. Newlines are
     * dropped and everything from the first colon on is removed, so "-3: Network error" becomes
     * -3. A null message, a message without a leading number (whose NumberFormatException is
     * swallowed), or a code outside the switch leaves "Unknown Error".
     */
    private void handlePlayIntegrityError(Exception e) {
        String errorString = "Unknown Error";

        try {
            String errorMsg = e.getMessage();

            if (errorMsg != null) {
                errorMsg = errorMsg.replaceAll("\n", "");
                errorMsg = errorMsg.replaceAll(":(.*)", "");

                int errorNumber = Integer.parseInt(errorMsg);

                switch (errorNumber) {
                    case -1:
                        errorString = "Integrity API is not available. Integrity API is not enabled, or the Play Store version might be old.";
                        break;
                    case -2:
                        errorString = "No official Play Store app was found on the device.";
                        break;
                    case -3:
                        errorString = "No available network was found.";
                        break;
                    case -4:
                        errorString = "No Play Store account is found on the device. Note that the Play Integrity API now supports unauthenticated requests. This error code is used only for older Play Store versions that lack support.";
                        break;
                    case -5:
                        errorString = "The calling app is not installed.";
                        break;
                    case -6:
                        errorString = "Play services is unavailable or needs to be updated.";
                        break;
                    case -7:
                        errorString = "The calling app UID (user ID) does not match the one from Package Manager.";
                        break;
                    case -8:
                        errorString = "The calling app is making too many requests to the API and has been throttled.";
                        break;
                    case -9:
                        errorString = "Binding to the service in the Play Store has failed. This can be due to having an old Play Store version installed on the device.";
                        break;
                    case -10:
                        errorString = "Nonce length is too short. The nonce must be a minimum of 16 bytes (before base64 encoding).";
                        break;
                    case -11:
                        errorString = "Nonce length is too long. The nonce must be less than 500 bytes before base64 encoding.";
                        break;
                    case -12:
                        errorString = "Unknown internal Google server error.";
                        break;
                    case -13:
                        errorString = "Nonce is not of base64 web-safe no-wrap form.";
                        break;
                    case -14:
                        errorString = "Play Store app needs to be updated.";
                        break;
                    case -15:
                        errorString = "Play services needs to be updated.";
                        break;
                    case -16:
                        errorString = "The provided cloud project number is invalid.";
                        break;
                    case -17:
                        errorString = "Transient error has occurred on the client device. Supported as of library version 1.1.0 for the Kotlin and Java programming languages.";
                        break;
                    case -100:
                        errorString = "Unknown internal error.";
                        break;
                }
            }
        } catch (Exception ignored) {
        }

        // Always ends in a plain error post with no exception attached.
        postError("Failed PlayIntegrity: " + errorString);
    }

    /**
     * Queues buildAttestation behind any earlier executor work.
     */
    public final void attestAsync(String integrityToken) {
        executor.execute(() -> buildAttestation(integrityToken));
    }

    /**
     * Runs on the executor thread.
     */
    private void buildAttestation(String integrityToken) {
        // The attestation is the native g12() string followed by the raw integrity token.
        enrollData.attestation = MemStoreSDK.g12() + integrityToken;
        enrollData.attestation_type = "PlayIntegrity";

        try {
            // The signature covers the full JSON, now including the attestation fields, made with
            // the private key generated in prepareEnrollment; enrollData is handed unchanged to
            // EnrollmentRequest below with this signature.
            Signature s = Signature.getInstance("SHA256withECDSA");
            s.initSign(KeyAndCertificateManager.getInstance().getPrivateKey(validity, false));
            String bodyWithLinebreakStr = SecurityUtils.createGson().toJson(enrollData, Enroll3Data.class);
            byte[] data = bodyWithLinebreakStr.getBytes(StandardCharsets.UTF_8);
            s.update(data);
            byte[] signature = s.sign();
            // Base64.DEFAULT wraps at 76 characters and ends with a newline; stripping CR and LF
            // leaves one line, for example a 72-byte signature becomes 96 characters.
            String signatureStr = new String(Base64.encode(signature, Base64.DEFAULT));
            signatureStr = signatureStr.replaceAll("[\\n\\r]", "");

            Mac mac = Mac.getInstance("HmacSHA256");
            MemStoreSDK memStore = MemStoreSDK.getInstance();
            // The HMAC key is the stored SDK key; when none is stored, the Base64-decoded native
            // g13() value is used and written back so later runs read it from preferences.
            String sdkKey = memStore.getString(MemStoreSDK.SDK_KEY_KEY);
            if (SecurityUtils.isNullOrEmpty(sdkKey)) {
                sdkKey = new String(Base64.decode(MemStoreSDK.g13(), Base64.DEFAULT));
                memStore.putString(MemStoreSDK.SDK_KEY_KEY, sdkKey);
            }
            byte[] secret = sdkKey.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(secret, "HmacSHA256");
            mac.init(secretKeySpec);

            // The HMAC covers the single-line signature text rather than the JSON, and its Base64
            // form has line breaks removed in the same way.
            byte[] hmac = mac.doFinal(signatureStr.getBytes(StandardCharsets.UTF_8));
            hmac = Base64.encode(hmac, Base64.DEFAULT);
            String hmacStr = new String(hmac);
            hmacStr = hmacStr.replaceAll("[\\n\\r]", "");

            EnrollmentRequest enroller = new EnrollmentRequest(enrollData, signatureStr, hmacStr);
            // The submission runs on this executor thread; a successful result supplies the
            // subject, username, password and url that enrollCertificate uses.
            EnrollmentCaptureEvent captureEvent = enroller.submitEnrollment();

            // An unsuccessful reply posts a plain error without an exception.
            if (!captureEvent.success) {
                postError("certificate creation failed");
            } else {
                enrollCertificate(captureEvent);
            }
        } catch (Exception e) {
            postFailure("certificate creation failed", e);
        }
    }

    /**
     * Runs on the executor thread.
     */
    public final void enrollCertificate(EnrollmentCaptureEvent captureEvent) {
        // The CSR is built from the same keystore key pair that signed the attestation, with
        // subject and credentials from the enrollment reply; a CSR failure posts and returns
        // before any network call.
        String b64CSR;
        try {
            b64CSR = SecurityUtils.createCsrBase64(KeyAndCertificateManager.getInstance().getPublicKey(validity, false),
                    KeyAndCertificateManager.getInstance().getPrivateKey(validity, false), captureEvent.subject, captureEvent.username, captureEvent.password);
        } catch (Exception e) {
            postFailure("certificate creation failed", e);
            return;
        }
        // The certificate is requested from the url given in the enrollment reply.
        CertificateRequester certificateRequester = new CertificateRequester(context, captureEvent.url, b64CSR);
        CertificateResult result = certificateRequester.requestCertificate();
        if (!result.success) {
            postFailure("certificate creation failed", result.exception);
        } else {
            // The certificate is stored under the validity's certificate alias, apart from the key
            // alias; storeCertificate reports keystore errors itself and does not throw, so
            // postSuccess always follows.
            KeyAndCertificateManager.getInstance().storeCertificate(validity, result.certificate);
            postSuccess();
        }
    }

    /**
     * Posts an error message to the main thread.
     */
    public final void postError(String errorMessage) {
        mainHandler.post(() -> deliverError(errorMessage));
    }

    /**
     * Runs on the main thread. Short-validity errors go to handleError, and long-validity errors
     * go to handleErrorWithState with false.
     */
    private void deliverError(String errorMessage) {
        AttestationListener l = listener;
        ValidityType t = validity;
        LensSecurity.AttestationCallback outerL = (LensSecurity.AttestationCallback) l;
        if (silent) {
            // A silent renewal reports no error; its entry is still removed below.
        } else if (t == ValidityType.ShortValidity) {
            outerL.getLensSecurity().errorManager.handleError(new LensSecurityError(ErrorTypeSecurity.ShortValidityAttestation, errorMessage));
        } else {
            outerL.getLensSecurity().errorManager.handleErrorWithState(new LensSecurityError(ErrorTypeSecurity.LongValidityAttestation, errorMessage), false);
        }
        // Synchronizes on the validityHandlers object itself, so any other code touching it must
        // take the same lock.
        synchronized (((LensSecurity.AttestationCallback) l).getLensSecurity().validityHandlers) {
            ((LensSecurity.AttestationCallback) l).getLensSecurity().validityHandlers.remove(t);
        }
    }

    /**
     * Posts an error with exception to the main thread.
     */
    public final void postFailure(String errorMessage, Exception e) {
        mainHandler.post(() -> notifyFailure(errorMessage, e));
    }

    /**
     * Routes exactly like deliverError, except that the LensSecurityError also carries the
     * exception.
     */
    private void notifyFailure(String errorMessage, Exception exception) {
        AttestationListener l = listener;
        ValidityType t = validity;
        LensSecurity.AttestationCallback outerL = (LensSecurity.AttestationCallback) l;
        if (silent) {
            // A silent renewal reports no error; its entry is still removed below.
        } else if (t == ValidityType.ShortValidity) {
            outerL.getLensSecurity().errorManager.handleError(new LensSecurityError(exception, ErrorTypeSecurity.ShortValidityAttestation, errorMessage));
        } else {
            outerL.getLensSecurity().errorManager.handleErrorWithState(new LensSecurityError(exception, ErrorTypeSecurity.LongValidityAttestation, errorMessage), false);
        }

        synchronized (((LensSecurity.AttestationCallback) l).getLensSecurity().validityHandlers) {
            ((LensSecurity.AttestationCallback) l).getLensSecurity().validityHandlers.remove(t);
        }
    }

    /**
     * Posts a success to the main thread.
     */
    public final void postSuccess() {
        mainHandler.post(this::deliverSuccess);
    }

    /**
     * Runs on the main thread; marks the error manager's state tracker as connected and refreshes
     * it before any follow-up work.
     */
    private void deliverSuccess() {
        AttestationListener l = listener;
        ValidityType t = validity;
        LensSecurity.AttestationCallback outerL = (LensSecurity.AttestationCallback) l;
        StateTracker tracker = outerL.getLensSecurity().errorManager.getTracker();
        tracker.connected = true;
        tracker.updateState();

        // After a short-validity success, checks the long-validity certificate with
        // SecurityUtils.isCertificateExpiring and the threshold 263520, and starts a long-validity
        // request with true as the second argument if it reports expiry.
        if (t == ValidityType.ShortValidity) {
            MemStoreSDK memStore = MemStoreSDK.instance;
            ValidityType longValidity = ValidityType.LongValidity;
            if (SecurityUtils.isCertificateExpiring(263520, longValidity)) {
                outerL.getLensSecurity().startCertificateRequest(longValidity, true);
            }
        }

        // The entry is removed last, after any follow-up long-validity request has been started.
        synchronized (((LensSecurity.AttestationCallback) l).getLensSecurity().validityHandlers) {
            ((LensSecurity.AttestationCallback) l).getLensSecurity().validityHandlers.remove(t);
        }
    }
}
