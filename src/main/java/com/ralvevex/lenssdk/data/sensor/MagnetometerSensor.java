/*
 * Holds one serializable orientation sample: a timestamp with pitch, roll, yaw and azimuth angles
 * rather than per-axis values.
 */
package com.ralvevex.lenssdk.data.sensor;

import java.io.Serializable;

@SuppressWarnings("unused")
public class MagnetometerSensor implements Serializable {
    public long timestamp;
    public float pitch;
    public float roll;
    public float yaw;
    public float azimuth;
}
