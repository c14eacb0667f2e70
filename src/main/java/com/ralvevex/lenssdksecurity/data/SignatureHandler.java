/*
 * Signing contract implemented by KeyAndCertificateManager, which returns null when no key exists
 * or signing fails.
 */
package com.ralvevex.lenssdksecurity.data;

public interface SignatureHandler {
    byte[] sign(byte[] data, ValidityType validity);
}
