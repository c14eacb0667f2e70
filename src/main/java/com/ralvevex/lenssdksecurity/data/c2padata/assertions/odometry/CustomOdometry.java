/*
 * Gson-mapped assertion payload whose "data" member deserializes into OdometryData, which getData
 * returns as stored.
 */
package com.ralvevex.lenssdksecurity.data.c2padata.assertions.odometry;

import com.ralvevex.lenssdksecurity.data.c2padata.assertions.DataInstance;

import com.google.gson.annotations.SerializedName;

public class CustomOdometry extends DataInstance {

    @SerializedName("data")
    private OdometryData data;


    public OdometryData getData() {
        return data;
    }

}
