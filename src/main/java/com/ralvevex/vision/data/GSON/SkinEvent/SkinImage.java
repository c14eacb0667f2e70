/*
 * One logo image at five screen densities, each with its own details.
 */
package com.ralvevex.vision.data.GSON.SkinEvent;

public class SkinImage {

    public SkinImageDetails hdpi;
    public SkinImageDetails mhdpi;
    public SkinImageDetails xhdpi;
    public SkinImageDetails xxhdpi;
    public SkinImageDetails xxxhdpi;
}
