/*
 * Holds the same fields as ActivityData except signature, so a record can be serialized without
 * that field.
 */
package com.ralvevex.lenssdksecurity.data;

import java.util.ArrayList;

public class ActivityDataWithoutSignature {
    public Integer type;
    public String timestamp;
    public ActivityErrorData data;
    public String public_key_hashed;
    public String app_version;
    public String device_make;
    public String device_model;
    public String platform_version;
    public String sdk_version;
    public ArrayList<Integer> tags;
}
