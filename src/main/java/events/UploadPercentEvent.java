package events;

/**
 * How far the upload of one file has got: its path and the percentage sent.
 */
public class UploadPercentEvent {
    public final String path;
    public final int percent;

    public UploadPercentEvent(String path, int percent) {
        this.path = path;
        this.percent = percent;
    }

    public String getId() {
        return path;
    }

    public int getPercent() {
        return percent;
    }
}
