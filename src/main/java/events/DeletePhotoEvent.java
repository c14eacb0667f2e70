package events;

public class DeletePhotoEvent {
    private final boolean successful;

    public DeletePhotoEvent(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
