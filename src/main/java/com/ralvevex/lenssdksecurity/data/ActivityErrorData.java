/*
 * Type and message pair carried in the data field of the activity records.
 */
package com.ralvevex.lenssdksecurity.data;

public class ActivityErrorData {
    public String type;
    public String message;
}
