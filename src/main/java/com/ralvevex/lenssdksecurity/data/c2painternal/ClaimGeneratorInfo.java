/*
 * Identifies the claim generator by a name and a version that Gson writes under those keys;
 * toString joins the two with a single space.
 */
package com.ralvevex.lenssdksecurity.data.c2painternal;

import com.google.gson.annotations.SerializedName;

public class ClaimGeneratorInfo {

    @SerializedName("name")
    public String name = "Media Signer Android";

    @SerializedName("version")
    public String version = "1.7.3";

    @Override
    public final String toString() {
        return this.name + " " + this.version;
    }
}
