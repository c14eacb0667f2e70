/*
 * Base for the SDK-side sample types, which store their time as a UTC text stamp instead of a
 * number; subclasses fill it through setTimestamp.
 */
package com.ralvevex.lenssdk.data.sensor.sdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class LensSDKSensor {
    public String timestamp;

    /**
     * Created on the first setTimestamp call, then reused by every instance of every subclass.
     */
    private static SimpleDateFormat simpleDateFormat;

    public final void setTimestamp(long timestamp) {
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        // Input is epoch milliseconds and output keeps whole seconds: 1500 becomes
        // "1970-01-01T00:00:01Z". The literal Z is correct because the zone is set to UTC.
        this.timestamp = simpleDateFormat.format(new Date(timestamp));
    }
}
