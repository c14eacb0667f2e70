/*
 * Maps one gallery_table row to strings, packing a capture's meta into JSON on the way in and
 * parsing it back on each read. The fields are package-private so that GalleryDao can fill them
 * from a cursor through the empty constructor.
 */
package app.gallery;

import com.google.gson.Gson;

/**
 * One row of gallery_table. Columns: filename (absolute path, key), code, msg (status text),
 * status (RalvevexCamera.UploadStatus name), description, upload, visionobject (the ImageMeta as
 * JSON), reserved1 (the event id, read as the tag), reserved2 (vision object; for an imported
 * photo, the uri it came from), reserved3 (image height), reserved4 (the server's media id once
 * uploaded); timestamp and reserved5 are unused.
 */
public class GalleryItem {
    /**
     * One Gson instance, shared by every row for writing and reading ImageMeta.
     */
    private static final Gson GSON = new Gson();

    String filename;
    String timestamp;
    String code;
    String msg;
    String status;
    String description;
    String upload;
    String visionobject;
    String reserved1;
    String reserved2;
    String reserved3;
    String reserved4;
    String reserved5;

    GalleryItem() {
    }

    public GalleryItem(String path, String code, String desc, String status, String upStatus, ImageMeta meta,
                       int eventToken, String vObject, int height) {
        this.filename = path;
        this.code = code;
        this.description = desc;
        // The status argument is the text stored in msg, and upStatus is what goes into the status
        // column.
        this.msg = status;
        this.status = upStatus;
        this.visionobject = meta != null ? GSON.toJson(meta) : null;
        // Numbers become text: event 42 gives reserved1 "42" and height 1080 gives reserved3
        // "1080", while timestamp, upload, reserved4 and reserved5 stay null.
        this.reserved1 = Integer.toString(eventToken);
        this.reserved2 = vObject;
        this.reserved3 = Integer.toString(height);
    }

    public String getFilename() {
        return filename;
    }

    public String getFilePath() {
        return filename;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getTag() {
        return reserved1;
    }

    public String getSourceUri() {
        return reserved2;
    }

    public String getMediaId() {
        return reserved4;
    }

    /**
     * The stored capture meta, or null for a row saved without one.
     */
    public ImageMeta getMediaInfo() {
        // Parses the JSON on every call, so getRotation and getDuration each parse it again.
        return GSON.fromJson(visionobject, ImageMeta.class);
    }

    /**
     * The capture meta, read for its width and height.
     */
    public ImageMeta getSize() {
        return getMediaInfo();
    }

    public String getRotation() {
        ImageMeta meta = getMediaInfo();
        // Example: a rotation of 90 gives "90", and a row with no stored meta gives null.
        return meta != null ? Integer.toString(meta.rotation) : null;
    }

    public String getDuration() {
        ImageMeta meta = getMediaInfo();
        return meta != null ? Integer.toString(meta.duration) : null;
    }
}
