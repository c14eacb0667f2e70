/*
 * Holds one answer row. The integer field named answer carries the listid column and the string
 * field named listId carries the answer column, which is how the data access code binds and reads
 * them. getListId returns that integer and getAnswer returns that string, so the getters, not the
 * field names, show which column is meant.
 */
package vision.data;

public class VisionAnswer {
    // Holds the "listid" column.
    private int answer;
    private String eventId;
    // Holds the "answer" column.
    private String listId;
    /**
     * Stored as 1 for true and 0 for false.
     */
    private boolean uploaded;

    // 6 extra string columns.
    private String reserved1;
    private String reserved2;
    private String reserved3;
    private String reserved4;
    private String reserved5;
    private String reserved6;

    /**
     * The six reserved strings stay null until their setters run.
     */
    public VisionAnswer(int answer, String eventId, String listId, boolean uploaded) {
        this.answer = answer;
        this.eventId = eventId;
        this.listId = listId;
        this.uploaded = uploaded;
    }

    public String getAnswer() {
        return listId;
    }

    public String getEventId() {
        return eventId;
    }

    public int getListId() {
        return answer;
    }

    public String getReserved1() {
        return reserved1;
    }

    public String getReserved2() {
        return reserved2;
    }

    public String getReserved3() {
        return reserved3;
    }

    public String getReserved4() {
        return reserved4;
    }

    public String getReserved5() {
        return reserved5;
    }

    public String getReserved6() {
        return reserved6;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }

    public void setReserved3(String reserved3) {
        this.reserved3 = reserved3;
    }

    public void setReserved4(String reserved4) {
        this.reserved4 = reserved4;
    }

    public void setReserved5(String reserved5) {
        this.reserved5 = reserved5;
    }

    public void setReserved6(String reserved6) {
        this.reserved6 = reserved6;
    }
}
