/*
 * Declares the reads and writes on gallery_table; every write is addressed by the file path, and
 * reads return GalleryItem rows.
 */
package app.gallery;

import java.util.List;

/**
 * The gallery_table DAO; rows are keyed by the media file's absolute path (filename).
 */
public interface GalleryDataSource {
    void deleteAll();

    void insertFilename(String filename);

    void deleteByFilename(String filename);

    List<GalleryItem> findByTag(String tag);

    List<GalleryItem> getAll();

    List<GalleryItem> findByCode(String code);

    /**
     * Returns the number of rows changed: 1 when the filename exists, else 0.
     */
    int updateStatus(String filename, String status, String msg);

    /**
     * Null when no row has that path.
     */
    GalleryItem findByFilename(String filename);

    void setUploadStatus(String filename, String status);

    /**
     * The numeric twin of setCodeString; both write the same code column.
     */
    void setCode(String filename, int code);

    void setCodeString(String filename, String code);

    void setMediaId(String filename, String mediaId);

    void setDescription(String filename, String description);

    void insertItem(GalleryItem item);
}
