/*
 * Holds one serializable user-acceleration sample: a timestamp plus x, y and z components, with no
 * logic.
 */
package com.ralvevex.lenssdk.data.sensor;

import java.io.Serializable;

public class AccelerometerSensor implements Serializable {

    public long timestamp;
    public float user_acceleration_x;
    public float user_acceleration_y;
    public float user_acceleration_z;
}
