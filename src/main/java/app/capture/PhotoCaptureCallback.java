/*
 * Handles one CameraX still capture. It copies the JPEG bytes out of the ImageProxy, hands them to
 * the view for processing, and signs them with the view's media signer plus an odometry assertion.
 * The signed result is then posted to the capture handler on the main looper. End-marker checks
 * before processing, after processing and after signing report non-fatal errors. Non-JPEG frames,
 * missing signed data and thrown exceptions are fatal and lock CaptureGate.
 */
package app.capture;

import android.os.Handler;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;

import com.ralvevex.lenssdk.ErrorType;
import com.ralvevex.lenssdk.LensCameraView;
import com.ralvevex.lenssdk.LensError;
import com.ralvevex.lenssdk.LensPhotoCaptureHandler;
import com.ralvevex.lenssdk.Ralvevex;
import com.ralvevex.lenssdk.RalvevexFormat;
import com.ralvevex.lenssdksecurity.C2PAMediaSigner;
import com.ralvevex.lenssdksecurity.data.c2painternal.MediaTypes;
import com.ralvevex.lenssdksecurity.utils.TrUtil;

import java.nio.ByteBuffer;
import java.util.UUID;

public final class PhotoCaptureCallback extends ImageCapture.OnImageCapturedCallback {
    public final LensCameraView cameraView;
    public final LensPhotoCaptureHandler captureHandler;
    /**
     * Modes 1 and 3 are tracked as MODE_ALTERNATE and every other value as MODE_STANDARD.
     */
    public final int captureMode;
    public final String odometryValue;
    public final UUID requestId;

    public PhotoCaptureCallback(LensCameraView cameraView, LensPhotoCaptureHandler captureHandler, UUID requestId, String odometryValue, int captureMode) {
        this.cameraView = cameraView;
        this.captureHandler = captureHandler;
        this.requestId = requestId;
        this.odometryValue = odometryValue;
        this.captureMode = captureMode;
    }

    @Override
    public final void onCaptureSuccess(ImageProxy image) {
        int format;
        try {
            format = image.getFormat();
        } catch (IllegalStateException e5) {
            e5.getMessage();
            return;
        }
        // 256 is ImageFormat.JPEG
        if (format == 256) {
            try {
                // rewind sets position to zero so the copy starts at the first byte of the plane.
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                buffer.rewind();
                byte[] bytes = new byte[buffer.capacity()];
                buffer.get(bytes);
                // A complete JPEG ends with the EOI marker 0xFF 0xD9
                try {
                    // The literals are the signed-byte forms of the marker. An array shorter than
                    // two bytes throws and is reported by the catch instead.
                    if (bytes[bytes.length - 2] != -1 || bytes[bytes.length - 1] != -39) {
                        LensCameraView lensCameraView = this.cameraView;
                        lensCameraView.errorReporter.handleError(new LensError(ErrorType.JPEG_Error, "onCaptureSuccess 1"), false);
                    }
                } catch (Exception e) {
                    LensCameraView lensCameraView2 = this.cameraView;
                    lensCameraView2.errorReporter.handleError(new LensError(ErrorType.JPEG_Error, "onCaptureSuccess 1 - Exception: " + e.getMessage()), false);
                }
                // The same array is processed and then signed, so the marker check is repeated
                // after this call.
                this.cameraView.processPhotoAsync(bytes, image.getImageInfo().getRotationDegrees(), this.captureHandler, this.requestId);
                try {
                    if (bytes[bytes.length - 2] != -1 || bytes[bytes.length - 1] != -39) {
                        LensCameraView lensCameraView3 = this.cameraView;
                        lensCameraView3.errorReporter.handleError(new LensError(ErrorType.JPEG_Error, "onCaptureSuccess 2"), false);
                    }
                } catch (Exception e2) {
                    LensCameraView lensCameraView4 = this.cameraView;
                    lensCameraView4.errorReporter.handleError(new LensError(ErrorType.JPEG_Error, "onCaptureSuccess 2 - Exception: " + e2.getMessage()), false);
                }
                // The odometry assertion goes onto the shared signer just before signing and is
                // removed by clearCustomAssertions once the format has been read. The request ID
                // string is passed with the bytes.
                C2PAMediaSigner.Result signedMedia = this.cameraView.mediaSigner
                        .addCustomAssertion("odometry", this.odometryValue)
                        .signMedia(MediaTypes.Buffer, bytes, this.requestId.toString());
                try {
                    // If signMedia returned null data, this throws and is reported here as a JPEG
                    // error, and the null check below then makes it fatal.
                    if (signedMedia.data[signedMedia.data.length - 2] != -1 || signedMedia.data[signedMedia.data.length - 1] != -39) {
                        LensCameraView lensCameraView5 = this.cameraView;
                        lensCameraView5.errorReporter.handleError(new LensError(ErrorType.JPEG_Error, "onCaptureSuccess 3"), false);
                    }
                } catch (Exception e3) {
                    LensCameraView lensCameraView6 = this.cameraView;
                    lensCameraView6.errorReporter.handleError(new LensError(ErrorType.JPEG_Error, "onCaptureSuccess 3 - Exception: " + e3.getMessage()), false);
                }
                if (signedMedia.data != null) {
                    // Width, height and rotation come from the ImageProxy, paired with the signed
                    // bytes and whether a long-term certificate was used.
                    Ralvevex ralvevex = new Ralvevex(image.getWidth(), image.getHeight(), image.getImageInfo().getRotationDegrees(), RalvevexFormat.Jpeg, signedMedia.data, signedMedia.longTermCertUsed);
                    Handler handler = this.cameraView.mainHandler;
                    LensPhotoCaptureHandler lensPhotoCaptureHandler = this.captureHandler;
                    UUID uuid = this.requestId;
                    // The fields are copied into locals that the lambda captures, and the callback
                    // runs on the main looper.
                    handler.post(() -> lensPhotoCaptureHandler.onRalvevexCaptured(uuid, ralvevex));
                    Integer flashCode;
                    // Any flash mode other than On or Auto is tracked as FLASH_OFF.
                    switch (this.cameraView.flashMode) {
                        case On:
                            flashCode = TrackingCodes.FLASH_ON;
                            break;
                        case Auto:
                            flashCode = TrackingCodes.FLASH_AUTO;
                            break;
                        default:
                            flashCode = TrackingCodes.FLASH_OFF;
                            break;
                    }
                    // Only captures that produced signed data reach this tracking call.
                    TrUtil.str(TrackingCodes.EVENT_CAPTURE, null, TrackingCodes.EVENT_CATEGORY, (this.captureMode == 1 || this.captureMode == 3) ? TrackingCodes.MODE_ALTERNATE : TrackingCodes.MODE_STANDARD, flashCode, signedMedia.longTermCertUsed ? TrackingCodes.CERT_LONG_TERM : TrackingCodes.CERT_SHORT_TERM);
                } else {
                    LensCameraView lensCameraView7 = this.cameraView;
                    lensCameraView7.errorReporter.reportFatalError(new LensError(ErrorType.CaptureImageError, lensCameraView7.getContext().getString(StringResources.STRING_CAPTURE_IMAGE_ERROR)));
                }
            } catch (Exception e4) {
                // Any exception after the format read, from the copy, processing or signing,
                // becomes a fatal Camera error. Clearing and closing still run below.
                this.cameraView.errorReporter.reportFatalError(new LensError(e4, ErrorType.Camera));
            }
        } else {
            LensCameraView lensCameraView8 = this.cameraView;
            lensCameraView8.errorReporter.reportFatalError(new LensError(ErrorType.Camera, lensCameraView8.getContext().getString(StringResources.STRING_CAMERA_ERROR)));
        }
        this.cameraView.mediaSigner.clearCustomAssertions();
        // Closing hands the image back to CameraX, so nothing after this may read it.
        image.close();
    }

    @Override
    public final void onError(ImageCaptureException exception) {
        super.onError(exception);
        // Code 3 is skipped, and every other code is reported as fatal, which locks capture.
        if (exception.getImageCaptureError() != 3) {
            this.cameraView.errorReporter.reportFatalError(new LensError(exception, ErrorType.Camera));
        }
    }
}
