package com.ralvevex.lenssdksecurity.data.c2padata.assertions.exif;

import com.ralvevex.lenssdksecurity.data.c2padata.assertions.DataInstance;

import com.google.gson.annotations.SerializedName;

/**
 * C2PA assertion payload whose "data" member maps to ExifData and whose "ralvevex_id" member maps
 * to ralvevexId.
 */
public class StdsExif extends DataInstance {

    @SerializedName("data")
    private ExifData exifData;

    @SerializedName("ralvevex_id")
    private String ralvevexId;

    public ExifData getExifData() {
        return exifData;
    }

    public String getRalvevexId() {
        return ralvevexId;
    }
}
