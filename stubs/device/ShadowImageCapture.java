/*
 * Device camera stand-in, for runs and tests on this machine (not part of the app): a Robolectric
 * shadow of CameraX's ImageCapture whose takePicture, like the device's, hands the caller's
 * OnImageCapturedCallback a JPEG ImageProxy on the caller's executor. The JPEG is made at run time
 * (a 640x480 picture encoded by javax.imageio) and ends with the EOI marker, as a camera's does.
 * Register it with the other device stand-ins (see ShadowProcessCameraProvider).
 */
package device;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

import javax.imageio.ImageIO;

@Implements(ImageCapture.class)
public class ShadowImageCapture {

    public static final int WIDTH = 640, HEIGHT = 480;

    /** Pictures taken so far. */
    public static int taken;

    @Implementation
    protected void takePicture(Executor executor, ImageCapture.OnImageCapturedCallback callback) {
        // The picture is made whether or not the use case is bound, where CameraX reports an error
        // to onError when it is not bound to a camera.
        byte[] jpeg = jpeg(taken++);
        executor.execute(() -> callback.onCaptureSuccess(new JpegImage(jpeg)));
    }

    /** A picture of a lit gradient with a few edges, different for each shot. */
    static byte[] jpeg(int shot) {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int v = ((x + shot * 37) / 40 + y / 40) % 2 == 0 ? 200 : 60;
                image.setRGB(x, y, (v << 16) | ((x * 255 / WIDTH) << 8) | (y * 255 / HEIGHT));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A captured JPEG: one plane holding the file, as CameraX gives it. */
    static final class JpegImage implements ImageProxy {
        private final ByteBuffer buffer;
        private final long timestamp = System.nanoTime();
        private Rect cropRect = new Rect(0, 0, WIDTH, HEIGHT);

        JpegImage(byte[] jpeg) {
            buffer = ByteBuffer.wrap(jpeg);
        }

        /**
         * Does nothing, where CameraX's image proxy releases its image here.
         */
        @Override
        public void close() {
        }

        @Override
        public Rect getCropRect() {
            return cropRect;
        }

        @Override
        public void setCropRect(Rect rect) {
            cropRect = rect;
        }

        @Override
        public int getFormat() {
            return ImageFormat.JPEG;
        }

        @Override
        public int getHeight() {
            return HEIGHT;
        }

        @Override
        public int getWidth() {
            return WIDTH;
        }

        @Override
        public PlaneProxy[] getPlanes() {
            return new PlaneProxy[]{new PlaneProxy() {
                @Override
                public int getRowStride() {
                    return 0;
                }

                @Override
                public int getPixelStride() {
                    return 0;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return buffer;
                }
            }};
        }

        @Override
        public ImageInfo getImageInfo() {
            return new ImageInfo() {
                @Override
                public TagBundle getTagBundle() {
                    return TagBundle.emptyBundle();
                }

                @Override
                public long getTimestamp() {
                    return timestamp;
                }

                @Override
                public int getRotationDegrees() {
                    // Always 0 here, where a device reports how far the picture must be turned.
                    return 0;
                }

                @Override
                public Matrix getSensorToBufferTransformMatrix() {
                    return new Matrix();
                }

                @Override
                public void populateExifData(ExifData.Builder exifBuilder) {
                }
            };
        }

        @Override
        public Image getImage() {
            // Null here, where CameraX gives the underlying android.media.Image.
            return null;
        }
    }
}
