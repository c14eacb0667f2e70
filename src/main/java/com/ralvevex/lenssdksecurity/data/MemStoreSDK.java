/*
 * Process-wide singleton holding SharedPreferences-backed settings, shared OkHttp clients and
 * native-library accessors. String settings read back as an empty string when missing.
 * getPlayIntegrityProjectId falls back to a Base64-decoded native value that it then saves. prefs
 * must be assigned before the preference accessors are used, since each of them dereferences it.
 */
package com.ralvevex.lenssdksecurity.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import lens.signing.SecurityUtils;
import lens.signing.TrustedHttpClientFactory;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class MemStoreSDK {

    public static volatile MemStoreSDK instance = null;

    public SharedPreferences prefs;

    public OkHttpClient enrollmentClient = null;

    public OkHttpClient activitiesIsrClient = null;

    public OkHttpClient activitiesClient = null;

    public OkHttpClient httpClient = null;

    public static MemStoreSDK getInstance() {
        if (instance == null) {
            synchronized (MemStoreSDK.class) {
                if (instance == null) {
                    instance = new MemStoreSDK();
                }
            }
        }
        return instance;
    }

    public final static String API_KEY_KEY = "api_key";
    public final static String APP_VERSION_KEY = "app_version";
    public final static String SDK_KEY_KEY = "sdk_key";
    private final static String PLAYINTEGRITY_PROJECT_ID_KEY = "playintegrity_project_id_prod";

    static {
        // A failed library load is swallowed; the native methods below then throw
        // UnsatisfiedLinkError when they are called.
        try {
            System.loadLibrary("tpls");
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    public static native String g12();

    public static native String g13();

    public static native String g15();

    public static native String signaturePrefix();

    public final String getString(String key) {
        // A missing key gives an empty string rather than null, which is why callers test the
        // result with isNullOrEmpty.
        return prefs.getString(key, "");
    }

    /**
     * Built once from TrustedHttpClientFactory and reused, so the context only matters on the
     * first call. Connect, write, read and whole-call timeouts are each 3 seconds, failed
     * connections are retried, and only HTTP/1.1 is offered.
     */
    public final OkHttpClient getHttpClient(Context mContext) {
        if (httpClient == null) {
            httpClient = new TrustedHttpClientFactory(mContext).client.newBuilder()
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .writeTimeout(3, TimeUnit.SECONDS)
                    .readTimeout(3, TimeUnit.SECONDS)
                    .callTimeout(3, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                    .build();
        }
        return httpClient;
    }

    public final void putString(String key, String value) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public final void putStrongBoxPreference(boolean enabled) {
        SharedPreferences.Editor edit = prefs.edit();
        // Sets the flag that createKeyPair checks before it tries StrongBox.
        edit.putBoolean("use_strongbox_request", enabled);
        edit.apply();
    }

    /**
     * The first call without a stored id decodes g15() and saves it, so later calls read the saved
     * value.
     */
    public final String getPlayIntegrityProjectId(){
        String projectId = getString(PLAYINTEGRITY_PROJECT_ID_KEY);
        if (SecurityUtils.isNullOrEmpty(projectId)) {
            String defaultProjectId = g15();
            projectId = new String(Base64.decode(defaultProjectId, Base64.DEFAULT));
            putString(PLAYINTEGRITY_PROJECT_ID_KEY, projectId);
        }
        return projectId;
    }

}
