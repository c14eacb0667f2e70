package events;

/**
 * Upload progress of one captured file: its path and the percent sent so far.
 */
public class UploadPercentEvent {
    private final String path;
    private final int percent;

    public UploadPercentEvent(String path, int percent) {
        this.path = path;
        this.percent = percent;
    }

    public String getPath() {
        return path;
    }

    public String getMediaUrl() {
        return path;
    }

    public String getId() {
        return path;
    }

    public int getPercent() {
        return percent;
    }
}
