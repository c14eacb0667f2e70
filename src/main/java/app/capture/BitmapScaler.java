/*
 * Decodes encoded image bytes into a bitmap whose longer side equals maxSize and whose other side
 * keeps the aspect ratio. It reads only the header first to learn the source size.
 */
package app.capture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

public final class BitmapScaler {
    public static Bitmap decodeScaledBitmap(byte[] data, int maxSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);

        int w = opts.outWidth, h = opts.outHeight;
        int scaledW, scaledH;
        if (w > h) {
            scaledW = maxSize;
            // Integer division truncates. For example, 4000x2999 with maxSize 1000 gives 1000x749,
            // and a square image takes the else branch and gets maxSize on both sides.
            scaledH = h * maxSize / w;
        } else {
            scaledW = w * maxSize / h;
            scaledH = maxSize;
        }

        Rect rect = new Rect(0, 0, scaledW, scaledH);

        opts.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        return Bitmap.createScaledBitmap(bmp, rect.width(), rect.height(), true);
    }
}
