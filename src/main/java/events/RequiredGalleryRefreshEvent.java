package events;

/**
 * Asks the gallery to reload; requestedPhotos when the request for more photos changed.
 */
public class RequiredGalleryRefreshEvent {
    public final boolean requestedPhotos;

    public RequiredGalleryRefreshEvent(boolean requestedPhotos) {
        this.requestedPhotos = requestedPhotos;
    }
}
