package images;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide options for images loaded into views.
 */
public class ViewUtils {
    /**
     * Fits the image into its view, showing nothing in its place while it loads.
     */
    public static RequestOptions getPlaceholder() {
        return RequestOptions.fitCenterTransform().placeholder(android.R.color.transparent);
    }
}
