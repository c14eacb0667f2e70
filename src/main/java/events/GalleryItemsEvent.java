package events;

import java.util.ArrayList;
import java.util.List;

import app.data.GalleryItem;
import app.gallery.MediaItem;

/**
 * The gallery of the current inspection: the visible photo-list items at the top level (groups
 * and the items of no group), the same items flattened, all captured media and how many required
 * questions are answered.
 */
public class GalleryItemsEvent {
    public List<GalleryItem> items = new ArrayList<>();
    public List<GalleryItem> flattenedItems = new ArrayList<>();
    public List<MediaItem> media = new ArrayList<>();
    public int requiredCompleteCount;
}
