/*
 * Plain holder for a timestamp and an accuracy value with no logic; unlike the other sample
 * classes here, it is not Serializable.
 */
package com.ralvevex.lenssdk.data.sensor;

public class BaseSensor {
    public long timestamp;
    public int accuracy;
}
