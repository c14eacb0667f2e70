package com.huawei.hms.ads.installreferrer.api;

/**
 * Stand-in (see InstallReferrerClient): the referrer of an install; never handed out here.
 */
public class ReferrerDetails {
    public String getInstallReferrer() {
        return "";
    }

    public long getReferrerClickTimestampSeconds() {
        return 0;
    }

    public long getInstallBeginTimestampSeconds() {
        return 0;
    }
}
