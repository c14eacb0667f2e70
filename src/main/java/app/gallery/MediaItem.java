package app.gallery;

import com.ralvevex.camera.RalvevexCamera;

import java.io.File;

import app.upload.AppUtils;

/**
 * A photo or video of the inspection as the gallery shows it: its file, the inspection it
 * belongs to (tag), the photo-list item it was taken for (code), its upload state and
 * description. Two items are the same file when their
 * file names match, so an item built from a name or a path finds the stored one.
 */
public class MediaItem {
    public String path;
    public String id;
    public String code;
    public String tag;
    public String label;
    public RalvevexCamera.MediaType mediaType;
    public RalvevexCamera.UploadStatus uploadStatus;
    public String description;
    public String tempPath;
    public int percent;
    public int width;
    public int height;
    public int rotation;
    public int duration;

    public MediaItem(String path) {
        this.path = path;
    }

    public MediaItem(String fileName, String tag, RalvevexCamera.UploadStatus uploadStatus, String code, String label,
                     String path, int width, int height, int rotation) {
        this.tag = tag;
        this.uploadStatus = uploadStatus;
        this.code = code;
        this.label = label;
        this.path = path;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.mediaType = fileName != null && fileName.toLowerCase().endsWith(".mp4")
                ? RalvevexCamera.MediaType.Video : RalvevexCamera.MediaType.Image;
    }

    /**
     * Where a captured file is kept: rows store the full path, a bare name is in the active
     * user's folder.
     */
    public static String buildPath(String fileName) {
        File file = new File(fileName);
        return file.isAbsolute() ? fileName : new File(AppUtils.getActiveUserDirectory(), fileName).getAbsolutePath();
    }

    public String getFileName() {
        return path == null ? null : new File(path).getName();
    }

    public String getFilePath() {
        return path;
    }

    /**
     * The photo-list item the media was taken for (its code); 0 when it has none.
     */
    public int getGroupId() {
        try {
            return Integer.parseInt(code);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getListId() {
        return getGroupId();
    }

    public RalvevexCamera.MediaType getMediaType() {
        return mediaType;
    }

    /**
     * 0 for a photo, 1 for a video.
     */
    public int getAssetType() {
        return mediaType == RalvevexCamera.MediaType.Video ? 1 : 0;
    }

    public RalvevexCamera.UploadStatus getUploadStatus() {
        return uploadStatus;
    }

    public RalvevexCamera.UploadStatus getStatus() {
        return uploadStatus;
    }

    public int getProgress() {
        return percent;
    }

    public void setProgress(int percent) {
        this.percent = percent;
    }

    public String getNote() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaItem)) return false;
        String name = getFileName();
        return name != null && name.equals(((MediaItem) o).getFileName());
    }

    @Override
    public int hashCode() {
        String name = getFileName();
        return name == null ? 0 : name.hashCode();
    }
}
