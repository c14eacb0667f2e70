package retry;

import com.ralvevex.camera.data.GalleryRepository;

import app.gallery.GalleryItem;
import app.imageupload.UploadJob;

/**
 * Sends a file whose upload failed again; its gallery row gives the capture record and the
 * inspection.
 */
public class RetryUploadJob extends UploadJob {

    public RetryUploadJob(String path) {
        super(10, 0, null, null, path);
    }

    @Override
    public void onRun() {
        GalleryItem row = GalleryRepository.getInstance().findByFilename(path);
        if (row != null) {
            meta = row.getMediaInfo();
            eventId = Integer.parseInt(row.getTag());
            super.onRun();
        }
    }
}
