/*
 * Source, entity tag and last-modified text for one image variant.
 */
package com.ralvevex.vision.data.GSON.SkinEvent;

public class SkinImageDetails {

    public String e_tag;
    public String last_modified;
    public String src;
}
