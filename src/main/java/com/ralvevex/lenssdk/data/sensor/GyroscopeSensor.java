/*
 * Holds one serializable gyroscope sample: a timestamp plus rotation rates around the x, y and z
 * axes.
 */
package com.ralvevex.lenssdk.data.sensor;

import java.io.Serializable;

@SuppressWarnings("unused")
public class GyroscopeSensor implements Serializable {
    public long timestamp;
    public float rotation_rate_x;
    public float rotation_rate_y;
    public float rotation_rate_z;
}
