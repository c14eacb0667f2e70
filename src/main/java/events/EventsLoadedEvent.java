package events;

/**
 * The inspection's photo list and consumer address, or only a response code when loading failed
 * (0 when no request was made).
 */
public class EventsLoadedEvent {
    private int responseCode;
    private String photoList;
    private String lat;
    private String lng;
    private String accuracy;
    private String address;
    public String subdomain;

    public EventsLoadedEvent() {
    }

    public EventsLoadedEvent(int responseCode) {
        this.responseCode = responseCode;
    }

    public EventsLoadedEvent(int responseCode, String photoList, String lat, String lng, String accuracy, String address, String subdomain) {
        this.responseCode = responseCode;
        this.photoList = photoList;
        this.lat = lat;
        this.lng = lng;
        this.accuracy = accuracy;
        this.address = address;
        this.subdomain = subdomain;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getPhotoList() {
        return photoList;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public String getAddress() {
        return address;
    }
}
