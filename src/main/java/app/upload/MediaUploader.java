/*
 * Records a captured media file in the gallery repository and then queues a new GalleryJob with
 * the AppManager singleton. uploadMedia passes its arguments to GalleryRepository.saveEntry and
 * then calls postUploadFinished, passing isRotated as uploadNext. A job is queued only after the
 * save returns normally.
 */
package app.upload;

import com.ralvevex.camera.RalvevexCamera;
import com.ralvevex.camera.data.GalleryRepository;

import java.io.File;

import app.gallery.ImageMeta;
import re.GalleryJob;

import app.core.AppManager;

public class MediaUploader {

    public static void uploadMedia(File media,
                                   String filename,
                                   RalvevexCamera.UploadStatus uploadStatus,
                                   String uuid,
                                   String hashResult,
                                   boolean isRotated,
                                   ImageMeta meta,
                                   int orientation,
                                   String assetType,
                                   int duration) {

        // Exceptions from saving or queueing are swallowed, so callers get no signal of failure.
        // If saveEntry throws, no job is queued.
        try {
            GalleryRepository.getInstance().saveEntry(media,
                    filename,
                    uploadStatus,
                    uuid,
                    hashResult,
                    meta,
                    orientation,
                    assetType,
                    duration);

            postUploadFinished(hashResult, isRotated);
        } catch (Exception e) {
        }
    }

    public static void postUploadFinished(String id, boolean uploadNext) {
        // Each call adds a separate GalleryJob.
        AppManager.getInstance().addJob(new GalleryJob());
    }

    public static void logVerbose(String message) {

    }

    public static void logDebug(String message) {

    }

    public static void logInfo(String message, String uuid) {

    }

    public static void logWarning(String shortMessage, String message) {

    }

    public static void logError(String shortMessage, String message) {

    }
}
