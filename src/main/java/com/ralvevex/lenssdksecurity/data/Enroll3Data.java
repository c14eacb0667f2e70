/*
 * Enrollment body from PlayIntegrityAttestor: hashed before the attestation fields are set, then
 * signed after they are filled in.
 */
package com.ralvevex.lenssdksecurity.data;

public class Enroll3Data {
    public String term;
    public String app_version;
    public String sdk_version;
    public String platform_version;
    public String device_make;
    public String device_model;
    public String public_key;
    public String attestation;
    public String attestation_type;
}
