package com.huawei.hms.ads.installreferrer.api;

/**
 * Stand-in (see InstallReferrerClient): the client's connection callbacks.
 */
public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
