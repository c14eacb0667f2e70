/*
 * Keeps one lazily created, shared LensSecurity object. LensCamera.init reaches it through
 * getInstance().init, which initialises security and then starts enrollment with a handler that
 * ignores every callback.
 */
package com.ralvevex.lenssdk;

import android.content.Context;

import com.ralvevex.lenssdksecurity.LensSecurity;

public class LensSecurityHelper {
    public static volatile LensSecurityHelper instance = null;
    public final LensSecurity lensSecurity;

    public LensSecurityHelper() {
        this.lensSecurity = new LensSecurity();
    }

    public static LensSecurityHelper getInstance() {
        if (instance == null) {
            synchronized (LensSecurityHelper.class) {
                // Checked again under the lock so that two racing first callers of getInstance
                // don't each create an instance.
                if (instance == null) {
                    instance = new LensSecurityHelper();
                }
            }
        }
        return instance;
    }

    public LensSecurity getLensSecurity() {
        return this.lensSecurity;
    }

    public void init(Context context, String apiKey, boolean isDebug) {
        this.lensSecurity.init(context, apiKey, false);
        this.lensSecurity.startEnrollment(new NoOpSecurityHandler());
    }
}
