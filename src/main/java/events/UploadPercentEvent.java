package events;

/**
<<<<<<< HEAD
 * Upload progress of one captured file: its path and the percent sent so far.
 */
public class UploadPercentEvent {
    private final String path;
    private final int percent;
=======
 * How far the upload of one file has got: its path and the percentage sent.
 */
public class UploadPercentEvent {
    public final String path;
    public final int percent;
>>>>>>> upload

    public UploadPercentEvent(String path, int percent) {
        this.path = path;
        this.percent = percent;
    }

<<<<<<< HEAD
    public String getPath() {
        return path;
    }

    public String getMediaUrl() {
        return path;
    }

=======
>>>>>>> upload
    public String getId() {
        return path;
    }

    public int getPercent() {
        return percent;
    }
}
