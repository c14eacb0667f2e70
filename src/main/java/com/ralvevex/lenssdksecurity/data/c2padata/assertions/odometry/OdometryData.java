package com.ralvevex.lenssdksecurity.data.c2padata.assertions.odometry;

/**
 * The "data" member of an odometry assertion.
 */
public class OdometryData {
}
