/*
 * SDK-side pressure sample: one float reading plus the inherited formatted timestamp.
 */
package com.ralvevex.lenssdk.data.sensor.sdk;

import java.io.Serializable;

@SuppressWarnings("unused")
public class LensSDKPressureSensor extends LensSDKSensor implements Serializable {
    public float value;
}
