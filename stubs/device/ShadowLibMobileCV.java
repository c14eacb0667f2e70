/*
 * Stand-in for the native image library "android_mobilecv", for runs and tests on this machine
 * (not part of the app): its Android .so cannot load on the JVM. A Robolectric shadow of
 * com.ralvevex.lenssdk.LibMobileCV whose calculateBlurScore computes the usual blur measure, the
 * variance of the Laplacian of the image's grey levels (low for a blurred image), with
 * javax.imageio decoding the JPEG. Register it with the other device stand-ins.
 */
package device;

import com.ralvevex.lenssdk.LibMobileCV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

@Implements(LibMobileCV.class)
public class ShadowLibMobileCV {

    @Implementation
    public static float calculateBlurScore(byte[] image) {
        BufferedImage picture;
        try {
            picture = ImageIO.read(new ByteArrayInputStream(image));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int w = picture.getWidth(), h = picture.getHeight();
        double[][] grey = new double[h][w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = picture.getRGB(x, y);
                grey[y][x] = 0.299 * ((rgb >> 16) & 0xff) + 0.587 * ((rgb >> 8) & 0xff) + 0.114 * (rgb & 0xff);
            }
        }
        double sum = 0, sumSq = 0;
        int n = 0;
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                double lap = grey[y - 1][x] + grey[y + 1][x] + grey[y][x - 1] + grey[y][x + 1] - 4 * grey[y][x];
                sum += lap;
                sumSq += lap * lap;
                n++;
            }
        }
        double mean = sum / n;
        return (float) (sumSq / n - mean * mean);
    }
}
