/*
 * Declares the JNI entry points of the native android_c2pa library, loaded once when the class
 * initializes. A load failure is kept rather than thrown, and getJniLoadException exposes it so
 * LensSecurity.init can report it instead of failing on the first native call. Most natives take a
 * long managerHandle of the kind createContext or filenameCreateContext returns; the
 * filename-prefixed set parallels the plain set and adds a thumbnail setter. A few helpers build
 * EXIF strings and return fixed thumbnail limits.
 */
package com.ralvevex.lenssdksecurity;

import android.location.Location;

import androidx.annotation.Keep;

/**
 * Keeps these members from being removed or renamed by code shrinking, so the native side can find
 * them by name.
 */
@Keep
public class LibC2PA {
    /**
     * Null when the library loaded; otherwise holds the UnsatisfiedLinkError caught in the static
     * block.
     */
    private static Throwable JniLoadException;
    static {
        try {
            // Only UnsatisfiedLinkError is caught; after a failed load, every native method throws
            // UnsatisfiedLinkError when called.
            System.loadLibrary("android_c2pa");
        } catch (UnsatisfiedLinkError e) {
            JniLoadException = e;
        }
    }

    /**
     * The returned long is the handle that the following non-filename methods take as
     * managerHandle, and destroyContext takes it back.
     */
    public static native long createContext();

    public static native void destroyContext(long managerHandle);

    public static native void setMedia(long managerHandle, byte[] data);

    public static native void setOriginal(long managerHandle, byte[] original);

    public static native void addAssertion(long managerHandle, String key, String jsonValue);

    public static native void addCustomAssertion(long managerHandle, String key, String cboringJsonValue);

    public static native void setMediaTitle(long managerHandle, String title);

    public static native void setInstanceId(long managerHandle, String instanceId);

    public static native void setClaimGeneratorInfo(long managerHandle, String version);

    public static native byte[] getTsaRequest(long managerHandle);

    public static native void setTsaResponse(long managerHandle, byte[] tsaResponse);

    public static native void setCertificate(long managerHandle, byte[] certificate);

    /**
     * Takes an Object[] whose elements are byte[] encodings, the form
     * LensSecurity.getCertificateChain returns.
     */
    public static native void setCertificateChain(long managerHandle, Object[] chain);

    public static native void setSigningAlgorithm(long managerHandle, String signingAlgorithm);

    public static native void setUseBoxesHash(long managerHandle, boolean value);

    public static native byte[] getToBeSigned(long managerHandle);

    public static native byte[] signMedia(long managerHandle, byte[] signature);

    public static native String parseTimeStamp(byte[] tsaResponse);

    /**
     * LensSecurity.startEnrollment passes this result to TimeStampManager.initialize.
     */
    public static native byte[] getEmptyTsaRequest();

    public static native String getC2PAJson(byte[] data);

    public static native long filenameCreateContext();

    public static native void filenameDestroyContext(long managerHandle);

    public static native void filenameSetMedia(long managerHandle, byte[] data);

    public static native void filenameSetOriginal(long managerHandle, byte[] original);

    public static native void filenameAddAssertion(long managerHandle, String key, String jsonValue);

    public static native void filenameAddCustomAssertion(long managerHandle, String key, String cboringJsonValue);

    public static native void filenameSetProvidedThumbnailAssertion(long managerHandle, byte[] thumbnail);

    public static native void filenameSetMediaTitle(long managerHandle, String title);

    public static native void filenameSetInstanceId(long managerHandle, String instanceId);

    public static native void filenameSetClaimGeneratorInfo(long managerHandle, String version);

    public static native byte[] filenameGetTsaRequest(long managerHandle);

    public static native void filenameSetTsaResponse(long managerHandle, byte[] tsaResponse);

    public static native void filenameSetCertificate(long managerHandle, byte[] certificate);

    public static native void filenameSetCertificateChain(long managerHandle, Object[] chain);

    public static native void filenameSetSigningAlgorithm(long managerHandle, String signingAlgorithm);

    public static native void filenameSetUseBoxesHash(long managerHandle, boolean value);

    public static native byte[] filenameGetToBeSigned(long managerHandle);

    public static native byte[] filenameSignMedia(long managerHandle, byte[] signature);

    public static native String filenameGetC2PAJson(String filename);

    public static native Object[] filenameGetC2PAJsonWithThumbnails(String filename);

    public static native String getC2PALibraryVersion();

    public static native String buildExifGpsString(double longitude, double latitude, double altitude, double horizontalAccuracy, long timestamp);

    public static String buildExifGpsString(Location location) {
        // Location time is in milliseconds, so dividing by 1000 passes whole seconds, for example
        // 1500 ms becomes 1; the float accuracy widens to double.
        return buildExifGpsString(location.getLongitude(), location.getLatitude(), location.getAltitude(), location.getAccuracy(), location.getTime() / 1000);
    }

    public static native String buildExifMakeModelString(String make, String model);

    public static native String buildExifDateTimeOriginalString(String jsonDate);

    public static native String buildExifQuickTimeDurationString(double duration);

    /**
     * A fixed value of 90 with no native call.
     */
    public static int getThumbnailQuality() {
        return 90;
    }

    /**
     * A fixed value of 1024 with no native call.
     */
    public static int getMaxThumbnailSize() {
        return 1024;
    }

    /**
     * Callers check this before any native use, as init does.
     */
    public static Throwable getJniLoadException() {
        return JniLoadException;
    }
}
