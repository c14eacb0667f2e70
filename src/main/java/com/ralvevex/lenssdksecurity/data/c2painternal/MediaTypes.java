/*
 * Tells the signer whether the media arrives as an in-memory buffer or as a file path.
 */
package com.ralvevex.lenssdksecurity.data.c2painternal;

public enum MediaTypes {
    Buffer,
    File;

    private MediaTypes() {
    }
}
