package com.ralvevex.lenssdksecurity.data.c2padata.assertions.exif;

/**
 * The "data" member of a stds.exif assertion.
 */
public class ExifData {
}
