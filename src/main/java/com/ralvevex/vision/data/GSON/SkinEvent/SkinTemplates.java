/*
 * Holds the success message template text for a skin.
 */
package com.ralvevex.vision.data.GSON.SkinEvent;

public class SkinTemplates {
    public String success_message;
}
