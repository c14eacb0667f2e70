package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;

/**
 * Stand-in for the Huawei AppGallery install-referrer client, which the Branch SDK calls and no
 * registry here serves. This host has no AppGallery: every connection reports the feature as not
 * supported, as the client does on such a device.
 */
public class InstallReferrerClient {
    public static final int FEATURE_NOT_SUPPORTED = 2;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(FEATURE_NOT_SUPPORTED);
    }

    public ReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("not connected");
    }

    public void endConnection() {
    }

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }
}
