package com.ralvevex.lenssdksecurity.data.c2padata.assertions.exif;

import com.ralvevex.lenssdksecurity.data.c2padata.assertions.DataInstance;

import gc.c_2;

/**
 * C2PA assertion payload whose "data" member maps to ExifData and whose "ralvevex_id" member maps
 * to ralvevexId.
 */
public class StdsExif extends DataInstance {

    @c_2("data")
    private ExifData exifData;

    @c_2("ralvevex_id")
    private String ralvevexId;

    public ExifData getExifData() {
        return exifData;
    }

    public String getRalvevexId() {
        return ralvevexId;
    }
}
