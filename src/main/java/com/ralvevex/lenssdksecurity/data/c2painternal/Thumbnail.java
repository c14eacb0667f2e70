/*
 * Thumbnail settings that Gson writes as strings under "MaxDimension" and "Quality". The
 * no-argument constructor keeps the defaults "1024" and "90". The two-int constructor replaces
 * both with their decimal text, so (512, 75) gives "512" and "75".
 */
package com.ralvevex.lenssdksecurity.data.c2painternal;

import com.google.gson.annotations.SerializedName;

public class Thumbnail {

        @SerializedName("MaxDimension")
        String maxDimension =  Integer.toString(1024);

        @SerializedName("Quality")
        String quality = Integer.toString(90);

        public Thumbnail() {
        }

        public Thumbnail(int maxDimension, int quality) {
            this.maxDimension = Integer.toString(maxDimension);
            this.quality = Integer.toString(quality);
        }
    }
