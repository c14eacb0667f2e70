/*
 * Holds one serializable gravity sample: a timestamp plus x, y and z components, with no
 * behaviour.
 */
package com.ralvevex.lenssdk.data.sensor;

import java.io.Serializable;

@SuppressWarnings("unused")
public class GravitySensor implements Serializable {

    public long timestamp;
    public float gravity_x;
    public float gravity_y;
    public float gravity_z;
}
