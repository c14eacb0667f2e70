/*
 * Holds one inspection row, with every field set only by the constructor and read through getters,
 * since there are no setters. The data access code builds these from query rows and reads the
 * getters to bind insert parameters, so the date and each string may be null.
 */
package vision.data;

import java.util.Date;

public class Inspection {
    private int id;
    private String token;
    private String reflink;
    private String name;
    private String status;
    /**
     * Kept in the table as epoch milliseconds and may be null.
     */
    private Date date;
    private String email;
    private String phone;
    private String clientName;
    private String customerId;

    /**
     * Argument order matches the column order used by the insert and by the row readers.
     */
    public Inspection(int id, String token, String reflink, String name, String status, Date date, String email, String phone, String clientName, String customerId) {
        this.id = id;
        this.token = token;
        this.reflink = reflink;
        this.name = name;
        this.status = status;
        this.date = date;
        this.email = email;
        this.phone = phone;
        this.clientName = clientName;
        this.customerId = customerId;
    }

    public String getClientName() {
        return clientName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public Date getDate() {
        return date;
    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getReflink() {
        return reflink;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }
}
