package com.ralvevex.lenssdksecurity.data.c2painternal;

import gc.c_2;

/**
 * Thumbnail settings serialized as strings, so 1024 and 90 go out as "1024" and "90".
 */
public class Thumbnail {

        @c_2("MaxDimension")
        String maxDimension =  Integer.toString(1024);

        @c_2("Quality")
        String quality = Integer.toString(90);
    }
