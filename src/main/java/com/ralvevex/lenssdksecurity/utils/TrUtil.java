/*
 * Records SDK activity events locally and uploads them in batches to an activities endpoint. str
 * builds one record (tags, timestamp, type, optional error), signs it and queues it with
 * ActivityStore.updateActivities(0, record). sd reads the queue with code 1, posts it as JSON and,
 * on a successful response, calls updateActivities with code 2. in, strsign and both trackError
 * overloads are the entry points that feed str; strsign also triggers a batched upload. The
 * ActivityStore and MemStoreSDK singletons hold the shared state: the queue, the API settings, the
 * cached HTTP clients and the HMAC key.
 */
package com.ralvevex.lenssdksecurity.utils;

import android.os.Build;
import android.util.Base64;

import com.ralvevex.lenssdksecurity.LensSecurityError;
import com.ralvevex.lenssdksecurity.data.ActivitiesData;
import com.ralvevex.lenssdksecurity.data.ActivityData;
import com.ralvevex.lenssdksecurity.data.ActivityDataWithoutSignature;
import com.ralvevex.lenssdksecurity.data.ActivityErrorData;
import com.ralvevex.lenssdksecurity.data.KeyAndCertificateManager;
import com.ralvevex.lenssdksecurity.data.MemStoreSDK;
import com.ralvevex.lenssdksecurity.data.ValidityType;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import api.ApiClient;

import lens.signing.ActivityStore;
import lens.signing.SecurityUtils;

import okhttp3.CertificatePinner;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TrUtil {

    /**
     * Connectivity tags attached to an activity. str treats only the two offline values, 41 and
     * 45, as a reason to sign with the long-validity key instead of the short-validity one.
     */
    public static Integer activities_sdk_captures_connection_online_value = 40;
    public static Integer activities_sdk_captures_connection_offline_value = 41;
    public static Integer activities_sdk_insecure_connection_online_value = 44;
    public static Integer activities_sdk_insecure_connection_offline_value = 45;

    /**
     * Activity type codes written into the record's type field: strsign uses 6 and both trackError
     * overloads use 7.
     */
    public static Integer activities_sdk_sign = 6;
    public static Integer activities_sdk_error = 7;


    /**
     * Batching thresholds, checked by sd only when allow_isr is true.
     */
    public static Integer max_q_before_sending = 30;
    public static Integer min_seconds_pass_before_sending = 60;

    /**
     * Queues a first activity only while the "activities_sdk_initialized_key" preference is empty,
     * then writes that flag so later calls do nothing. Because str swallows its own exceptions,
     * the flag is written even if no record was actually queued.
     */
    public static void in(Integer secure_connection_available, Integer... connectivity_tags) {
        if (SecurityUtils.isNullOrEmpty(ActivityStore.getInstance().prefs.getString("activities_sdk_initialized_key", ""))) {
            str(secure_connection_available, null, connectivity_tags);
            ActivityStore.getInstance().putString("activities_sdk_initialized_key", "sdk.initialized");
        }
    }

    /**
     * Uploads queued activities. When allow_isr is true it first applies the batching check and
     * then uses the short-timeout client. Every failure, network errors included, is caught here,
     * so callers never see an exception.
     */
    public static void sd(boolean allow_isr) {
        try {
            if (ActivityStore.getInstance().prefs == null) {
                return;
            }
            String activitiesUrl = MemStoreSDK.getInstance().getString("api_url") + "/activities";
            if (SecurityUtils.isNullOrEmpty(activitiesUrl)) {
                return;
            }
            String apiKey = MemStoreSDK.getInstance().getString("api_key");
            if (SecurityUtils.isNullOrEmpty(apiKey)) {
                return;
            }
            // Code 1 reads the current queue. With no queue or an empty list there is nothing to
            // send.
            ActivitiesData activitiesData = ActivityStore.getInstance().updateActivities(1, null);
            if ((activitiesData == null) || activitiesData.activities.isEmpty()) {
                return;
            }
            if (allow_isr) {
                // lastModified is in milliseconds and defaults to 0, which makes diff very large
                // on first use. Upload is skipped only if both limits hold. Example: 45 s since
                // the last change with 12 queued gives 45 <= 60 and 12 <= 30, so the method
                // returns; with 31 queued the size test fails and the batch is sent.
                long lastModified = ActivityStore.getInstance().prefs.getLong("lastModified", 0);
                Date currentTime = new Date();
                int diff = (int)((currentTime.getTime() - lastModified)/1000);

                if ((diff <= min_seconds_pass_before_sending) && (activitiesData.activities.size() <= max_q_before_sending)) {
                    return;
                }
            }
            String json = SecurityUtils.createGson().toJson(activitiesData, ActivitiesData.class);
            if (SecurityUtils.isNullOrEmpty(json)) {
                return;
            }

            // The API key goes in as a Bearer token, and the URL passes through
            // ApiClient.localAddress before use.
            RequestBody body = RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
            Request requestObject = new Request.Builder()
                    .url(ApiClient.localAddress(activitiesUrl))
                    .addHeader("Authorization", "Bearer ".concat(apiKey))
                    .post(body)
                    .build();
            OkHttpClient client;
            if (allow_isr) {
                MemStoreSDK memStore = MemStoreSDK.getInstance();
                // Each client is built once and cached on MemStoreSDK, so later uploads reuse it.
                // This one caps connect, write, read and the whole call at 3 seconds, which bounds
                // how long the batched upload started by strsign can block. Both clients use the
                // same set of pinned keys.
                if (memStore.activitiesIsrClient == null) {
                    long timeout = 3;
                    memStore.activitiesIsrClient = new OkHttpClient().newBuilder()
                            .connectTimeout(timeout, TimeUnit.SECONDS)
                            .writeTimeout(timeout, TimeUnit.SECONDS)
                            .readTimeout(timeout, TimeUnit.SECONDS)
                            .callTimeout(timeout, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(false)
                            .certificatePinner(new CertificatePinner.Builder()
                                    .add("activity-api.example", "sha256/Awc79QesrMD/hY6fP9ij3l4am9EruLEDkMbI1LSLH78=")
                                    .add("activity-api.example", "sha256/8Rw90Ej3Ttt8RRkrg+WYDS9n7IS03bk5bjP/UXPtaY8=")
                                    .add("activity-api.example", "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=")
                                    .build())
                            .build();
                }
                client = memStore.activitiesIsrClient;
            } else {
                MemStoreSDK memStore = MemStoreSDK.getInstance();
                // The non-batched path waits longer (30 s to connect, 50 s for reads and writes)
                // and sets no overall call timeout.
                if (memStore.activitiesClient == null) {
                    // Pinned public keys of the activities server
                    memStore.activitiesClient = new OkHttpClient().newBuilder()
                            .connectTimeout(30L, TimeUnit.SECONDS)
                            .writeTimeout(50L, TimeUnit.SECONDS)
                            .readTimeout(50L, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(false)
                            .certificatePinner(new CertificatePinner.Builder()
                                    .add("activity-api.example", "sha256/Awc79QesrMD/hY6fP9ij3l4am9EruLEDkMbI1LSLH78=")
                                    .add("activity-api.example", "sha256/8Rw90Ej3Ttt8RRkrg+WYDS9n7IS03bk5bjP/UXPtaY8=")
                                    .add("activity-api.example", "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=")
                                    .build())
                            .build();
                }
                client = memStore.activitiesClient;
            }
            // try-with-resources closes the response. Only a 2xx status leads to
            // updateActivities(2, null); any other status leaves the store untouched by this call.
            try (Response response = client.newCall(requestObject).execute()) {
                if (response.isSuccessful()) {
                    ActivityStore.getInstance().updateActivities(2, null);
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Builds one activity record and queues it. The tags choose the signing key, the record is
     * serialized and signed, and the signed copy is stored with code 0. Any exception outside the
     * signing step aborts silently without queuing anything.
     */
    public static void str(Integer secure_connection_available, ActivityErrorData error, Integer... connectivity_tags) {
        try {
            ActivityDataWithoutSignature activityDataWithoutSignature = new ActivityDataWithoutSignature();
            {
                activityDataWithoutSignature.tags = new ArrayList<>();
                // isr starts at 1 and drops to 0 if any tag is an offline value; every tag is
                // copied in order. Tags {40} keep the short-validity key, while {40, 45} switch to
                // the long-validity key. A null varargs array leaves the list empty with isr 1. A
                // null element makes tag.equals throw, and the outer catch then drops the record.
                int isr = 1;
                if (connectivity_tags != null) {
                    for (Integer tag : connectivity_tags) {
                        if (tag.equals(activities_sdk_captures_connection_offline_value)) {
                            isr = 0;
                        }
                        if (tag.equals(activities_sdk_insecure_connection_offline_value)) {
                            isr = 0;
                        }
                        activityDataWithoutSignature.tags.add(tag);
                    }
                }
                PrivateKey key = null;
                try {
                    byte[] out;
                    if (isr != 0) {
                        // public_key_hashed is the Base64 of the SHA-256 of the encoded public
                        // key: 32 bytes become 44 characters. The newlines that Base64.DEFAULT
                        // adds are stripped afterwards.
                        key = KeyAndCertificateManager.getInstance().getPrivateKey(ValidityType.ShortValidity, true);
                        out = KeyAndCertificateManager.getInstance().getEncodedPublicKey(ValidityType.ShortValidity, true);
                        out = MessageDigest.getInstance("SHA-256").digest(out);
                    } else {
                        key = KeyAndCertificateManager.getInstance().getPrivateKey(ValidityType.LongValidity, true);
                        out = KeyAndCertificateManager.getInstance().getEncodedPublicKey(ValidityType.LongValidity, true);
                        out = MessageDigest.getInstance("SHA-256").digest(out);
                    }
                    out = Base64.encode(out, Base64.DEFAULT);
                    String public_key_hashed = new String(out);
                    public_key_hashed = public_key_hashed.replaceAll("[\\n\\r]", "");
                    activityDataWithoutSignature.public_key_hashed = public_key_hashed;
                } catch (Exception keyError) {
                    // Without the device key, device details are recorded and the activity is signed by HMAC only
                    activityDataWithoutSignature.sdk_version = "1.7.3";
                    // The sdk_version value set just above is the marker the signing step tests to
                    // choose HMAC-only signing. It also copies the device details into the record.
                    activityDataWithoutSignature.app_version = MemStoreSDK.getInstance().getString("app_version");
                    activityDataWithoutSignature.platform_version = Build.VERSION.RELEASE;
                    activityDataWithoutSignature.device_make = Build.MANUFACTURER;
                    activityDataWithoutSignature.device_model = Build.MODEL;
                }
                // Set before signing, so the timestamp is part of the signed JSON. Locale.US keeps
                // the digits ASCII whatever the device locale.
                activityDataWithoutSignature.timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
                activityDataWithoutSignature.type = secure_connection_available;
                activityDataWithoutSignature.data = error;

                ActivityData activityData = new ActivityData();

                try {
                    // An empty sdk_version means the key lookup succeeded. The record is then
                    // ECDSA-signed over its JSON, and that Base64 signature is itself HMAC'd.
                    // Every field that must be covered by the signature has to be set on the
                    // unsigned record before this point.
                    if (SecurityUtils.isNullOrEmpty(activityDataWithoutSignature.sdk_version)) {
                        Signature ecdsaVer = Signature.getInstance("SHA256withECDSA");
                        ecdsaVer.initSign(key);
                        ecdsaVer.update(SecurityUtils.createGson().toJson(activityDataWithoutSignature, ActivityDataWithoutSignature.class).getBytes(StandardCharsets.UTF_8));
                        byte[] signature = ecdsaVer.sign();
                        signature = Base64.encode(signature, Base64.DEFAULT);
                        String hmacHashSource = new String(signature);
                        hmacHashSource = hmacHashSource.replaceAll("[\\n\\r]", "");

                        {
                            SecretKeySpec signingKey;
                            Mac mac = Mac.getInstance("HmacSHA256");
                            {
                                // The HMAC key is read from MemStoreSDK "sdk_key". If that is
                                // empty, it is Base64-decoded from MemStoreSDK.g13() and stored
                                // back, so later calls skip the decode.
                                String shaKey = MemStoreSDK.getInstance().getString("sdk_key");
                                if (SecurityUtils.isNullOrEmpty(shaKey)) {
                                    byte[] bdata = Base64.decode(MemStoreSDK.g13(), Base64.DEFAULT);
                                    shaKey = new String(bdata);
                                    MemStoreSDK.getInstance().putString("sdk_key", shaKey);
                                }
                                // Hmac stuff
                                signingKey = new SecretKeySpec(shaKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
                            }
                            mac.init(signingKey);
                            byte[] hmacBytes = mac.doFinal(hmacHashSource.getBytes(StandardCharsets.UTF_8));
                            hmacBytes = Base64.encode(hmacBytes, Base64.DEFAULT);
                            String signatureNotEscaped = new String(hmacBytes);
                            signatureNotEscaped = signatureNotEscaped.replaceAll("[\\n\\r]", "");
                            // The stored signature has the form ecdsaBase64 + "." + hmacBase64,
                            // with all line breaks removed.
                            activityData.signature = hmacHashSource.concat(".").concat(signatureNotEscaped);
                        }
                    } else {
                        // HMAC-only path, used when no device key was available. The HMAC is taken
                        // directly over the record JSON, so the stored signature has no
                        // dot-separated ECDSA part.
                        SecretKeySpec signingKey;
                        {
                            {
                                Mac mac = Mac.getInstance("HmacSHA256");
                                {
                                    String shaKey = MemStoreSDK.getInstance().getString("sdk_key");
                                    if (SecurityUtils.isNullOrEmpty(shaKey)) {
                                        byte[] bdata = Base64.decode(MemStoreSDK.g13(), Base64.DEFAULT);
                                        shaKey = new String(bdata);
                                        MemStoreSDK.getInstance().putString("sdk_key", shaKey);
                                    }
                                    // Hmac stuff
                                    signingKey = new SecretKeySpec(shaKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
                                }
                                mac.init(signingKey);
                                byte[] hmacBytes = mac.doFinal(SecurityUtils.createGson().toJson(activityDataWithoutSignature, ActivityDataWithoutSignature.class).getBytes(StandardCharsets.UTF_8));
                                hmacBytes = Base64.encode(hmacBytes, Base64.DEFAULT);
                                String signatureNotEscaped = new String(hmacBytes);
                                signatureNotEscaped = signatureNotEscaped.replaceAll("[\\n\\r]", "");
                                activityData.signature = signatureNotEscaped;
                            }
                        }
                        // Device details reach the signed record only on this path, that is, only
                        // when the key lookup failed.
                        activityData.sdk_version = activityDataWithoutSignature.sdk_version;
                        activityData.app_version = activityDataWithoutSignature.app_version;
                        activityData.platform_version = activityDataWithoutSignature.platform_version;
                        activityData.device_make = activityDataWithoutSignature.device_make;
                        activityData.device_model = activityDataWithoutSignature.device_model;
                    }
                } catch (Exception ignore) { }
                // Reached even if signing threw. In that case the record is queued with a null
                // signature.
                activityData.type = activityDataWithoutSignature.type;
                activityData.data = activityDataWithoutSignature.data;
                // The tags are copied into a fresh list rather than shared with the unsigned
                // record.
                activityData.tags = new ArrayList<>();
                if (activityDataWithoutSignature.tags != null) {
                    for (Integer tag : activityDataWithoutSignature.tags) {
                        activityData.tags.add(tag);
                    }
                }
                activityData.timestamp = activityDataWithoutSignature.timestamp;
                activityData.public_key_hashed = activityDataWithoutSignature.public_key_hashed;

                // Code 0 hands the finished record to the store.
                ActivityStore.getInstance().updateActivities(0, activityData);
            }
        } catch (Exception ignore){
        }
    }

    /**
     * Records a sign activity and then attempts a batched upload.
     */
    public static void strsign() {
        // Passing no tags gives an empty varargs array, so isr stays 1 and the short-validity key
        // signs the record.
        str(activities_sdk_sign, null);
        sd(true);
    }

    /**
     * Copies the error's message and type name. If either call throws, the partly filled error
     * data is still recorded with type 7.
     */
    public static void trackError(LensSecurityError error) {
        ActivityErrorData trackError = new ActivityErrorData();
        try {
            trackError.message = error.errorMessage();
            trackError.type = error.errorType().name();
        } catch (Exception ignore) {
        }

        str(activities_sdk_error, trackError);
    }

    /**
     * Records already-built error data as a type 7 activity without changing it.
     */
    public static void trackError(ActivityErrorData error) {
        str(activities_sdk_error, error);
    }
}
