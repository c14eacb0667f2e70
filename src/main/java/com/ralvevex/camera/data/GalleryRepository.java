/*
 * Gives the camera code one process-wide access point to the gallery table, with rows identified
 * by file path. Each method passes straight through to the GalleryDataSource from
 * RalvevexRoomDatabase. saveEntry is the only method with its own logic: it fills defaults, then
 * queues a GalleryJob after the insert.
 */
package com.ralvevex.camera.data;

import app.gallery.GalleryDataSource;
import app.gallery.GalleryItem;
import app.gallery.ImageMeta;
import com.ralvevex.camera.RalvevexCamera;
import com.ralvevex.vision.VisionApplication;
import app.core.AppManager;
import re.GalleryJob;

import java.io.File;
import java.util.List;

public class GalleryRepository {

    private static volatile GalleryRepository instance;

    private GalleryDataSource dao;

    /**
     * Reached only through getInstance; the DAO comes from the shared database, opened with the
     * application's context.
     */
    private GalleryRepository() {
        dao = RalvevexRoomDatabase.getDatabase(VisionApplication.getInstance().getApplicationContext()).getDataSource();
    }

    /**
     * Double-checked creation; volatile makes the finished instance visible to every thread.
     */
    public static GalleryRepository getInstance() {
        if (instance == null) {
            synchronized (GalleryRepository.class) {
                if (instance == null) {
                    instance = new GalleryRepository();
                }
            }
        }
        return instance;
    }

    public void clearAll() {
        dao.deleteAll();
    }

    public void insertEntry(String filename) {
        dao.insertFilename(filename);
    }

    public void deleteEntry(String filename) {
        dao.deleteByFilename(filename);
    }

    public List<GalleryItem> findByTag(String tag) {
        return dao.findByTag(tag);
    }

    public List<GalleryItem> getAll() {
        return dao.getAll();
    }

    public List<GalleryItem> findByCode(String code) {
        return dao.findByCode(code);
    }

    public int updateStatus(String filename, String status, String msg) {
        return dao.updateStatus(filename, status, msg);
    }

    public GalleryItem findByFilename(String filename) {
        return dao.findByFilename(filename);
    }

    public void setUploadStatus(String filename, String status) {
        dao.setUploadStatus(filename, status);
    }

    public void setDescription(String filename, String description) {
        dao.setDescription(filename, description);
    }

    /**
     * Both setters store a code against an absolute path. setCode passes the int through, while
     * setCodeByPath first turns it into decimal text, so 42 is stored as "42".
     */
    public void setCode(File file, int code) {
        dao.setCode(file.getAbsolutePath(), code);
    }

    public void setCodeByPath(String filePath, int code) {
        dao.setCodeString(filePath, Integer.toString(code));
    }

    /**
     * Keeps the server's id of the uploaded file on its row.
     */
    public void setMediaId(String filename, String mediaId) {
        dao.setMediaId(filename, mediaId);
    }

    /**
     * A null or empty description or status becomes "", and a null upStatus becomes "" rather than
     * a status name. The row is keyed by the file's absolute path, and the GalleryJob is queued
     * only after insertItem returns.
     */
    public void saveEntry(File file, String imageCode, RalvevexCamera.UploadStatus upStatus,
                          String description, String status, ImageMeta image, int eventToken, String vObject,
                          int imageHeight) {
        GalleryItem item = new GalleryItem(file.getAbsolutePath(),
                imageCode,
                description != null && !description.isEmpty() ? description : "",
                status != null && !status.isEmpty() ? status : "",
                upStatus != null ? upStatus.toString() : "",
                image, eventToken, vObject, imageHeight);
        dao.insertItem(item);
        AppManager.getInstance().addJob(new GalleryJob());
    }
}
