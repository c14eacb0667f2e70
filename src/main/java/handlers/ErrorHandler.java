package handlers;

import com.birbit.android.jobqueue.Params;
import com.ralvevex.camera.RalvevexCamera;
import com.ralvevex.camera.data.GalleryRepository;

import app.gallery.GalleryItem;
import base.BaseJob;

/**
 * Run at start-up: an upload still marked as under way was cut off when the app last stopped, so
 * it is marked failed, which lets the gallery offer to retry it.
 */
public class ErrorHandler extends BaseJob {

    public ErrorHandler() {
        super(new Params(5).groupBy("ErrorHandler"));
    }

    @Override
    public void onRun() {
        for (GalleryItem item : GalleryRepository.getInstance().getAll()) {
            String status = item.getStatus();
            if (RalvevexCamera.UploadStatus.Pending.name().equals(status)
                    || RalvevexCamera.UploadStatus.Image_Processing.name().equals(status)) {
                GalleryRepository.getInstance().updateStatus(item.getFilePath(), RalvevexCamera.UploadStatus.Failed.name(), RalvevexCamera.UploadStatus.Failed.name());
            }
        }
    }
}
