/*
 * Joins the two halves of a still capture, its saved file and its tag, which can arrive in either
 * order under one UUID. It records the gallery row once both are in and queues an upload job. Each
 * half waits as a PendingCapture in a concurrent map until its partner arrives; dispatchReady then
 * sends every complete entry and removes it. Videos skip the map and are recorded and queued at
 * once.
 */
package com.ralvevex.camera;

import app.analytics.AppConstants;
import app.analytics.PreferenceManager;
import app.gallery.ImageMeta;
import app.upload.AppUtils;
import com.ralvevex.camera.data.GalleryRepository;
import app.core.AppManager;
import app.imageupload.UploadJob;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CaptureManager {

    private final GalleryRepository repository;

    /**
     * Captures still waiting for their other half, keyed by the UUID that both setter calls share.
     */
    private final Map<UUID, PendingCapture> pending;

    private static volatile CaptureManager instance;

    /**
     * Double-checked lazy creation; volatile on instance keeps another thread from seeing a
     * half-built object.
     */
    public static CaptureManager getInstance() {
        if (instance == null) {
            synchronized (CaptureManager.class) {
                if (instance == null) {
                    instance = new CaptureManager();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so each instance built directly has its own pending map, apart
     * from the one getInstance returns.
     */
    public CaptureManager() {
        pending = new ConcurrentHashMap<>();
        repository = GalleryRepository.getInstance();
    }

    /**
     * Writes the gallery row with status Image_Captured and the capture's height. A tag that
     * AppUtils.isEmpty does not report empty then overwrites the row's upload status, which is
     * found by the file's absolute path.
     */
    private void recordCapture(File file, ImageMeta capture, String tag) {
        repository.saveEntry(file, capture.code, RalvevexCamera.UploadStatus.Image_Captured, "",
                "Image Captured...", capture, PreferenceManager.getInstance().getEventIdInt(), null, capture.height);
        if (!AppUtils.isEmpty(tag)) {
            repository.setUploadStatus(file.getAbsolutePath(), tag);
        }
    }

    // Hands off every capture whose file and data are both ready, then forgets it.
    private void dispatchReady() {
        // Matching keys are gathered first and removed in a second pass after the loop is done.
        ArrayList<UUID> processed = new ArrayList<>();
        for (Map.Entry<UUID, PendingCapture> entry: pending.entrySet()) {
            if (entry.getValue().dataReady && entry.getValue().fileReady) {
                processed.add(entry.getKey());
                AppManager.getInstance().addJob(new UploadJob(10, PreferenceManager.getInstance().getEventIdInt(), null,
                        entry.getValue().capture, entry.getValue().file.getAbsolutePath()));
            }
        }

        for (UUID key: processed) {
            pending.remove(key);
        }
    }

    /**
     * Drops a waiting capture without a row or an upload; a later call with the same UUID starts a
     * fresh entry.
     */
    public void discard(UUID eqSeq) {
        pending.remove(eqSeq);
    }

    /**
     * Example: setCaptureFile(id, f, 5) then setCaptureTag(id, g, 7, "x") leaves the record that
     * was built from f with code 5. This call marks it ready, records a row for g with tag "x",
     * and dispatchReady queues f's upload, so code 7 from the second call is not used.
     */
    public synchronized void setCaptureTag(UUID eqSeq, File oFile, int code, String lens) {
        if (pending.containsKey(eqSeq)) {
            PendingCapture entry = pending.get(eqSeq);
            if (entry != null) {
                entry.dataReady = true;
                entry.tag = lens;
                if (entry.fileReady) {
                    recordCapture(oFile, entry.capture, lens);
                }
            }
            dispatchReady();
        } else {
            // First arrival: the capture record is built here but no file is stored, so the entry
            // waits for setCaptureFile.
            ImageMeta capture = RalvevexCamera.createCaptureRecord(oFile, code, AppConstants.MediaType.IMAGE, 0, null);
            PendingCapture entry = new PendingCapture();
            entry.dataReady = true;
            entry.tag = lens;
            entry.capture = capture;
            pending.put(eqSeq, entry);
        }
    }

    /**
     * A video has no blur score to wait for: its row is recorded and its upload queued at once.
     */
    public void setCaptureVideo(File file, int code, int duration) {
        ImageMeta capture = RalvevexCamera.createCaptureRecord(file, code, AppConstants.MediaType.VIDEO, duration, null);
        // An empty tag makes recordCapture skip the upload-status overwrite.
        recordCapture(file, capture, "");
        AppManager.getInstance().addJob(new UploadJob(10, PreferenceManager.getInstance().getEventIdInt(), null, capture, file.getAbsolutePath()));
    }

    public synchronized void setCaptureFile(UUID eqSeq, File oFile, int code) {
        if (pending.containsKey(eqSeq)) {
            PendingCapture entry = pending.get(eqSeq);
            if (entry != null) {
                entry.fileReady = true;
                entry.file = oFile;
                if (entry.dataReady) {
                    recordCapture(oFile, entry.capture, entry.tag);
                }
            }
            dispatchReady();
        } else {
            ImageMeta capture = RalvevexCamera.createCaptureRecord(oFile, code, AppConstants.MediaType.IMAGE, 0, null);
            PendingCapture entry = new PendingCapture();
            entry.fileReady = true;
            entry.file = oFile;
            entry.capture = capture;
            pending.put(eqSeq, entry);
        }
    }
}
