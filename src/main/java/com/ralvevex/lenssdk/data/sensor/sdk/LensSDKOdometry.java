/*
 * Bundles the SDK-side sample streams for one lens: attitude, geomagnetism, gravity, pressure,
 * rotation rate and user acceleration, each a SensorBuffer of the matching LensSDK sample type.
 * Every buffer is created in its field initialiser with an argument of 1, so none starts null.
 */
package com.ralvevex.lenssdk.data.sensor.sdk;

import buffer.SensorBuffer;

import java.io.Serializable;

@SuppressWarnings("unused")
public class LensSDKOdometry implements Serializable {
    public String lens;
    public SensorBuffer<LensSDKAttitudeSensor> attitude = new SensorBuffer<>(1);
    public SensorBuffer<LensSDKGeomagnetismSensor> geomagnetism = new SensorBuffer<>(1);
    public SensorBuffer<LensSDKGravitySensor> gravity = new SensorBuffer<>(1);
    public SensorBuffer<LensSDKPressureSensor> pressure = new SensorBuffer<>(1);
    public SensorBuffer<LensSDKRotationRateSensor> rotation_rate = new SensorBuffer<>(1);
    public SensorBuffer<LensSDKUserAccelerationSensor> user_acceleration = new SensorBuffer<>(1);
}
