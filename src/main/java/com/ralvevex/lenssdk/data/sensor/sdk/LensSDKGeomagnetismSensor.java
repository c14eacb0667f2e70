/*
 * SDK-side geomagnetism sample with x, y and z components and the inherited formatted timestamp.
 */
package com.ralvevex.lenssdk.data.sensor.sdk;

import java.io.Serializable;

@SuppressWarnings("unused")
public class LensSDKGeomagnetismSensor extends LensSDKSensor implements Serializable {
    public float x;
    public float y;
    public float z;
}
