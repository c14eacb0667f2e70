package com.ralvevex.lenssdksecurity.utils;

import android.util.Pair;

import com.google.gson.Gson;
import com.ralvevex.lenssdksecurity.C2PAMediaSigner;
import com.ralvevex.lenssdksecurity.LensSecurity;
import com.ralvevex.lenssdksecurity.LibC2PA;
import com.ralvevex.lenssdksecurity.data.c2padata.C2PAData;
import com.ralvevex.lenssdksecurity.data.c2painternal.MediaTypes;

import java.util.List;
import java.util.Map;

public class LensSecurityUtil {
    /**
     * Any exception during reading, including a null result, counts as "no C2PA data", so this
     * never throws.
     */
    public static boolean isC2PA(String filePath) {
        boolean hasC2paData = false;
        try {
            String json = verifyJson(filePath);
            // An empty JSON string also means false; only a non-empty manifest counts.
            hasC2paData = json.length() > 0;
        } catch (Exception ex) { }
        return hasC2paData;
    }

    public static boolean isC2PA(byte[] bufferData) {
        boolean hasC2paData = false;
        try {
            String json = verifyJson(bufferData);
            hasC2paData = json.length() > 0;
        } catch (Exception ex) { }
        return hasC2paData;
    }

    /**
     * Signs an image buffer again
     *
     * @param sourceBuffer source data buffer
     * @param imageBuffer image data to sign
     * @param sourceType mimeType of the image
     * @param customAssertionsRedaction (optional) assertions passed to the signer for redaction
     * @param customAssertions (optional) custom assertions as (label, value) pairs
     *
     * @return byte[] resignedImage
     */
    public static byte[] resignImage(LensSecurity lensSecurity, byte[] sourceBuffer, byte[] imageBuffer, String sourceType, List<Pair<String,String>> customAssertionsRedaction, List<Pair<String,String>> customAssertions) {
        // A new signer per call keeps assertions and thumbnails from leaking between signings.
        C2PAMediaSigner signer = new C2PAMediaSigner(lensSecurity.getTimeStampManager(), lensSecurity.getCertificateChain());

        if ((customAssertions != null) && !customAssertions.isEmpty()) {

            for (Pair<String,String> customAssertion : customAssertions) {
                String key = customAssertion.first;
                String value = customAssertion.second;
                signer.addCustomAssertion(key, value);
            }
        }

        // Buffer mode means imageBuffer is the media content, and sourceBuffer is passed as the
        // original to sign again.
        MediaTypes mediaTypes = MediaTypes.Buffer;
        byte[] singedBuffer = signer.signMedia(mediaTypes,
                imageBuffer,
                sourceType,
                false,
                customAssertionsRedaction,
                sourceBuffer).data;
        // An activity is recorded only when signing produced output. A null result is returned to
        // the caller unrecorded.
        if (singedBuffer != null) {
            TrUtil.strsign();
        }
        return singedBuffer;
    }

    /**
     * Signs a video file again
     *
     * @param sourcePath path of the source file
     * @param destPath file path to save
     * @param sourceType mimeType of the video
     * @param customAssertionsRedaction (optional) assertions passed to the signer for redaction
     * @param customAssertions (optional) custom assertions as (label, value) pairs
     * @param dataToMerge (optional) thumbnail data added to the manifest
     *
     */
    public static void resignVideo(LensSecurity lensSecurity, String sourcePath, String destPath, String sourceType, List<Pair<String,String>> customAssertionsRedaction, List<Pair<String,String>> customAssertions, byte[] dataToMerge) {
        C2PAMediaSigner signer = new C2PAMediaSigner(lensSecurity.getTimeStampManager(), lensSecurity.getCertificateChain());

        // Thumbnails must be added before signMedia, because the manifest is built during that
        // call.
        if (dataToMerge != null) {
            signer.addThumbnail(dataToMerge);
        }

        if ((customAssertions != null) && !customAssertions.isEmpty()) {

            for (Pair<String,String> customAssertion : customAssertions) {
                String key = customAssertion.first;
                String value = customAssertion.second;
                signer.addCustomAssertion(key, value);
            }
        }

        // In File mode the paths travel as bytes in the platform default charset. destPath is the
        // target and sourcePath the original.
        MediaTypes mediaTypes = MediaTypes.File;
        // The signed bytes are used only to decide whether to record the activity; the result is
        // written through destPath.
        byte[] singedBuffer = signer.signMedia(mediaTypes,
                destPath.getBytes(),
                sourceType,
                false,
                customAssertionsRedaction,
                sourcePath.getBytes()).data;
        if (singedBuffer != null) {
            TrUtil.strsign();
        }
    }

    /**
     * Signs a file
     *
     * @param sourceType mimeType of the file
     * @param filePath path of the file to sign
     * @param thumbnailData (optional) thumbnail data added to the manifest
     * @param customAssertionsRedaction (optional) assertions passed to the signer for redaction
     * @param customAssertions (optional) custom assertions as (label, value) pairs
     *
     */
    public static void sign(LensSecurity lensSecurity, String sourceType, String filePath, byte[] thumbnailData, List<Pair<String,String>> customAssertionsRedaction, List<Pair<String,String>> customAssertions) {
        C2PAMediaSigner signer = new C2PAMediaSigner(lensSecurity.getTimeStampManager(), lensSecurity.getCertificateChain());

        if (thumbnailData != null) {
            signer.addThumbnail(thumbnailData);
        }

        if ((customAssertions != null) && !customAssertions.isEmpty()) {

            for (Pair<String,String> customAssertion : customAssertions) {
                String key = customAssertion.first;
                String value = customAssertion.second;
                signer.addCustomAssertion(key, value);
            }
        }

        MediaTypes mediaTypes = MediaTypes.File;
        // The last argument is null because there is no prior source for a first signing.
        byte[] singedBuffer = signer.signMedia(mediaTypes,
                filePath.getBytes(),
                sourceType,
                false, customAssertionsRedaction, null).data;
        if (singedBuffer != null) {
            TrUtil.strsign();
        }
    }

    /**
     * Signs a data buffer
     *
     * @param sourceType mimeType of the data
     * @param sourceBuffer data to sign
     * @param customAssertionsRedaction (optional) assertions passed to the signer for redaction
     * @param customAssertions (optional) custom assertions as (label, value) pairs
     *
     * @return the signed data, or null when signing produced none
     */
    public static byte[] sign(LensSecurity lensSecurity, String sourceType, byte[] sourceBuffer, List<Pair<String,String>> customAssertionsRedaction, List<Pair<String,String>> customAssertions) {
        C2PAMediaSigner signer = new C2PAMediaSigner(lensSecurity.getTimeStampManager(), lensSecurity.getCertificateChain());

        if ((customAssertions != null) && !customAssertions.isEmpty()) {

            for (Pair<String,String> customAssertion : customAssertions) {
                String key = customAssertion.first;
                String value = customAssertion.second;
                signer.addCustomAssertion(key, value);
            }
        }

        MediaTypes mediaTypes = MediaTypes.Buffer;
        // The last argument is null because there is no prior source for a first signing.
        byte[] singedBuffer = signer.signMedia(mediaTypes,
                sourceBuffer,
                sourceType,
                false, customAssertionsRedaction, null).data;
        if (singedBuffer != null) {
            TrUtil.strsign();
        }
        return singedBuffer;
    }

    /**
     * Reads the c2pa information of a file
     *
     * @param filePath path of the file
     * @return C2PAData a c2pa information
     */
    public static C2PAData verify(String filePath) {
        // Gson returns null for an empty JSON string, so callers may receive null here.
        String c2paDataText = verifyJson(filePath);
        return new Gson().fromJson(c2paDataText, C2PAData.class);
    }

    /**
     * Reads the c2pa information of a data buffer
     *
     * @param bufferData image buffer data as a byte array
     * @return C2PAData a c2pa information
     */
    public static C2PAData verify(byte[] bufferData) {
        String c2paDataText = verifyJson(bufferData);
        return new Gson().fromJson(c2paDataText, C2PAData.class);
    }

    /**
     * Reads the c2pa information of a file
     *
     * @param filePath path of the file
     * @return json format of c2pa information as a String
     */
    public static String verifyJson(String filePath) {
        return LibC2PA.filenameGetC2PAJson(filePath);
    }

    /**
     * Reads the c2pa information of a file together with its thumbnails
     *
     * @param filePath path of the file
     * @return C2PAData a c2pa information + thumbnails store
     */
    public static C2PAData verifyWithThumbnails(String filePath) {
        // Native call returning a two-element array; the casts below assume exactly this layout.
        Object[] transport = LibC2PA.filenameGetC2PAJsonWithThumbnails(filePath);
        // transport[0]: c2pa data as json format
        // transport[1]: thumbnail store map

        C2PAData c2PAData = new Gson().fromJson((String) transport[0], C2PAData.class);
        // A raw Map is passed on as-is. Its key and value types are set by the native side.
        Map thumbnails = (Map) transport[1];
        if (c2PAData != null) {
            c2PAData.setThumbnailStore(thumbnails);
        }
        return c2PAData;
    }

    /**
     * Reads the c2pa information of a data buffer
     *
     * @param bufferData image buffer data as a byte array
     * @return json format of c2pa information as a String
     */
    public static String verifyJson(byte[] bufferData) {
        return LibC2PA.getC2PAJson(bufferData);
    }

}
