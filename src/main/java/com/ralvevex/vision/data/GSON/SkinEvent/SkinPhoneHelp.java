/*
 * Label and number strings for a skin's help phone entry.
 */
package com.ralvevex.vision.data.GSON.SkinEvent;

public class SkinPhoneHelp {
    public String label;
    public String number;
}
