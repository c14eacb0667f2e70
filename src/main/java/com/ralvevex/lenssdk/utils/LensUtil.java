/*
 * Produces a downscaled, orientation-corrected JPEG copy of an image and re-signs it against the
 * original. resizeImage first records two derive entries as JSON, the resize action and a
 * thumbnail spec. It then reads the EXIF orientation, decodes the payload through BitmapScaler
 * with maxDimension, rotates the result and re-encodes it as JPEG at quality 100. Finally it
 * passes the original bytes, new bytes, nonce and derive entries to LensSecurityUtil.resignImage
 * and returns that call's result.
 */
package com.ralvevex.lenssdk.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Pair;

import androidx.exifinterface.media.ExifInterface;

import com.google.gson.Gson;
import com.ralvevex.lenssdk.LensSecurityHelper;
import com.ralvevex.lenssdk.data.derive.ActionResize;
import com.ralvevex.lenssdk.data.derive.Actions;
import com.ralvevex.lenssdksecurity.data.c2painternal.Thumbnail;
import com.ralvevex.lenssdksecurity.utils.LensSecurityUtil;

import app.capture.BitmapScaler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class LensUtil {

    public static byte[] resizeImage(byte[] payload, int maxDimension, String customNonce) {

        Gson gson = new Gson();
        List<Pair<String, String>> derives = new ArrayList<>();

        Actions actions = new Actions();
        actions.actions.add(new ActionResize(maxDimension));
        // Derive entries are label/JSON pairs; this one serialises an Actions list holding a
        // single resize to maxDimension.
        derives.add(new Pair<>("actions", gson.toJson(actions)));

        // Thumbnail size is 20% of maxDimension with a floor of 100: 1000 gives 200, while 300
        // gives 60 and is raised to 100.
        int thumbnail_dimensions = Math.round(maxDimension * 0.2f);
        Thumbnail thumbnailData = new Thumbnail(Math.max(100, thumbnail_dimensions), 90);
        derives.add(new Pair<>("thumbnail", gson.toJson(thumbnailData)));

        // A missing tag yields the default 1, and any exception while reading EXIF also falls back
        // to 1, so the image gets no rotation.
        int orientation;
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(payload));
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
        } catch (Exception ignored) {
            orientation = 1;
        }
        int rotation = 0;
        // Only an angle is taken from each orientation: vertical flip, transpose and transverse
        // map to 180, 90 and 270 and get no mirroring. Normal, horizontal flip and unknown values
        // leave rotation at 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: {
                rotation = 90;
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_270: {
                rotation = 270;
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_180: {
                rotation = 180;
                break;
            }
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: {
                rotation = 180;
                break;
            }
            case ExifInterface.ORIENTATION_TRANSPOSE: {
                rotation = 90;
                break;
            }
            case ExifInterface.ORIENTATION_TRANSVERSE: {
                rotation = 270;
                break;
            }
        }

        Bitmap scaledReducedBitmap = BitmapScaler.decodeScaledBitmap(payload, maxDimension);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // With the rotation matrix, width and height swap for 90 and 270; the final true turns on
        // filtering for the transformed copy.
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaledReducedBitmap, 0, 0, scaledReducedBitmap.getWidth(), scaledReducedBitmap.getHeight(), matrix, true);
        scaledReducedBitmap.recycle();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        rotatedBitmap.recycle();

        // The signing helper receives both the original payload and the new JPEG, plus the nonce
        // and derive entries; the caller gets the bytes it returns, not the plain JPEG.
        return LensSecurityUtil.resignImage(
                LensSecurityHelper.getInstance().getLensSecurity(),
                payload, baos.toByteArray(), customNonce, derives, null);
    }
}
