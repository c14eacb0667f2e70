/*
 * Holds one serializable geomagnetic sample: a timestamp plus the field's x, y and z components,
 * without any logic.
 */
package com.ralvevex.lenssdk.data.sensor;

import java.io.Serializable;

@SuppressWarnings("unused")
public class MagneticFieldSensor implements Serializable {

    public long timestamp;
    public float geomagnetic_x;
    public float geomagnetic_y;
    public float geomagnetic_z;
}
