/*
 * Stand-in for the native library "tpls", for runs and tests on this machine (not part of the
 * app): a Robolectric shadow of MemStoreSDK's native getters. The library's values are hidden and
 * this build has none, so every getter fails with an exception the app's code can catch, as a
 * missing value; where a step needs one, the app's own error path runs.
 * Register it with the other security stand-ins (robolectric.properties).
 */
package security;

import com.ralvevex.lenssdksecurity.data.MemStoreSDK;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MemStoreSDK.class)
public class ShadowMemStoreSDK {

    @Implementation
    public static String g12() {
        throw missing("g12");
    }

    @Implementation
    public static String g13() {
        throw missing("g13");
    }

    @Implementation
    public static String g15() {
        throw missing("g15");
    }

    @Implementation
    public static String signaturePrefix() {
        throw missing("signaturePrefix");
    }

    private static IllegalStateException missing(String getter) {
        return new IllegalStateException("MemStoreSDK." + getter + ": the native library tpls is not on this machine");
    }
}
