/*
 * Groups a skin's default and social logo images.
 */
package com.ralvevex.vision.data.GSON.SkinEvent;

public class SkinImages {

    public SkinImage DefaultLogo;
    public SkinImage SocialLogo;
}
