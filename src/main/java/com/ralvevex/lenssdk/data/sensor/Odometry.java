/*
 * Groups one lens's sensor history into six typed SensorBuffer streams (accelerometer, magnetic
 * field, magnetometer, gyroscope, gravity, pressure) plus a format version and a lens string, all
 * serializable together. The no-argument constructor gives every stream a new buffer built with
 * 32. The copy constructor builds new buffer objects from a source instance. Neither constructor
 * adds samples; callers fill the buffers afterwards.
 */
package com.ralvevex.lenssdk.data.sensor;

import buffer.SensorBuffer;

import java.io.Serializable;

public class Odometry implements Serializable {
    /**
     * Format version: 1 unless the copy constructor takes the source's value.
     */
    public int version = 1;
    public String lens;
    public SensorBuffer<AccelerometerSensor> accelerometer;
    public SensorBuffer<MagneticFieldSensor> magneticfield;
    public SensorBuffer<MagnetometerSensor> magnetometer;
    public SensorBuffer<GyroscopeSensor> gyroscope;
    public SensorBuffer<GravitySensor> gravity;
    public SensorBuffer<PressureSensor> pressure;

    public Odometry() {
        accelerometer = new SensorBuffer<>(32);
        magneticfield = new SensorBuffer<>(32);
        magnetometer = new SensorBuffer<>(32);
        gyroscope = new SensorBuffer<>(32);
        gravity = new SensorBuffer<>(32);
        pressure = new SensorBuffer<>(32);
    }

    /**
     * A null source leaves version at 1 and lens and all six buffers null, because the field
     * initialiser sets only version.
     */
    public Odometry(Odometry odometry) {
        if (odometry != null) {
            this.version = odometry.version;
            this.lens = odometry.lens;

            // A stream is copied only when the source buffer exists and is non-empty; a null or
            // empty one gets a fresh buffer built with 32, as in the no-argument constructor, so a
            // non-null source never leaves any of these six fields null.
            this.accelerometer = odometry.accelerometer != null && odometry.accelerometer.size() > 0 ? new SensorBuffer<>(odometry.accelerometer) : new SensorBuffer<>(32);
            this.magneticfield = odometry.magneticfield != null && odometry.magneticfield.size() > 0 ? new SensorBuffer<>(odometry.magneticfield) : new SensorBuffer<>(32);
            this.magnetometer = odometry.magnetometer != null && odometry.magnetometer.size() > 0 ? new SensorBuffer<>(odometry.magnetometer) : new SensorBuffer<>(32);
            this.gyroscope = odometry.gyroscope != null && odometry.gyroscope.size() > 0 ? new SensorBuffer<>(odometry.gyroscope) : new SensorBuffer<>(32);
            this.gravity = odometry.gravity != null && odometry.gravity.size() > 0 ? new SensorBuffer<>(odometry.gravity) : new SensorBuffer<>(32);
            this.pressure = odometry.pressure != null && odometry.pressure.size() > 0 ? new SensorBuffer<>(odometry.pressure) : new SensorBuffer<>(32);
        }
    }

}
