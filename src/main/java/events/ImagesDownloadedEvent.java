package events;

public class ImagesDownloadedEvent {
    public final int count;
    public final boolean didSucceed;

    public ImagesDownloadedEvent(int count, boolean didSucceed) {
        this.count = count;
        this.didSucceed = didSucceed;
    }
}
