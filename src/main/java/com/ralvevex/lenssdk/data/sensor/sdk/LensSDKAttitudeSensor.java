/*
 * SDK-side attitude sample: pitch, azimuth and roll on top of the inherited string timestamp.
 */
package com.ralvevex.lenssdk.data.sensor.sdk;

import java.io.Serializable;

public class LensSDKAttitudeSensor extends LensSDKSensor implements Serializable {
    public float pitch;
    public float azimuth;
    public float roll;
}
