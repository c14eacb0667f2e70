/*
 * Phone settings of a skin, holding only the help entry.
 */
package com.ralvevex.vision.data.GSON.SkinEvent;

public class SkinPhone {
    public SkinPhoneHelp help;
}
