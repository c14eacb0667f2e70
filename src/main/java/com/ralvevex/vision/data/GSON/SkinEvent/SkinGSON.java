/*
 * Wraps a Skin with the response's API version, code and message.
 */
package com.ralvevex.vision.data.GSON.SkinEvent;

public class SkinGSON {

    public Skin skin;
    public String api_version;
    public int response_code;
    public String message;

}
