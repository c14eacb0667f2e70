package com.ralvevex.lenssdk;

public class LibMobileCV {

    static {
        try {
            // A missing native library is swallowed here. A later call to calculateBlurScore then
            // throws UnsatisfiedLinkError.
            System.loadLibrary("android_mobilecv");
        } catch (UnsatisfiedLinkError ignored) {
            // If we use the LibMobileCV.* methods it will fail.
        }
    }

    /**
     * Takes raw image bytes and returns a blur score computed natively.
     */
    public static native float calculateBlurScore(byte[] image);
}
