/*
 * Holds one serializable pressure reading: a timestamp and a single float value.
 */
package com.ralvevex.lenssdk.data.sensor;

import java.io.Serializable;

@SuppressWarnings("unused")
public class PressureSensor implements Serializable {
    public long timestamp;
    public float pressure_value;
}
