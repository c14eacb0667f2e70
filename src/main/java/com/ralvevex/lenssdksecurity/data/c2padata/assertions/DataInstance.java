package com.ralvevex.lenssdksecurity.data.c2padata.assertions;

/**
 * Base of the assertion payloads read from a manifest.
 */
public class DataInstance {
}
