package com.ralvevex.lenssdksecurity.data.c2padata.assertions.odometry;

import com.ralvevex.lenssdksecurity.data.c2padata.assertions.DataInstance;

import gc.c_2;

/**
 * C2PA assertion payload whose "data" member is read into OdometryData.
 */
public class CustomOdometry extends DataInstance {

    @c_2("data")
    private OdometryData data;


    public OdometryData getData() {
        return data;
    }

}
