/*
 * Holds one pressure reading: a timestamp kept as text and its numeric value, both read through
 * getters.
 */
package com.ralvevex.lenssdksecurity.data.c2padata.assertions.odometry;

public class Pressure {

    private String timestamp;

    private double value;

    public String getTimestamp() {
        return timestamp;
    }

    public double getValue() {
        return value;
    }

}
