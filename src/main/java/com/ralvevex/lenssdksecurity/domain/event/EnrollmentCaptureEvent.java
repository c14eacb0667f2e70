/*
 * Mutable result of an enrollment capture: a success flag, any exception raised, and the subject,
 * url, username and password strings.
 */
package com.ralvevex.lenssdksecurity.domain.event;

public class EnrollmentCaptureEvent {
    public boolean success;
    public Exception exception;
    public String subject;
    public String url;
    public String username;
    public String password;
}
