package com.ralvevex.lenssdk;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Describes an error encountered by the SDK.
 *
 */
public class LensError
{
    /**
     * Defaults keep every field non-null, so errorType(), underlyingException() and errorMessage()
     * never return null for the no-arg constructor.
     */
    public ErrorType errorType = ErrorType.Undefined;
    public Throwable underlyingException = new Exception();

    /*
     * Returns a message with a stack trace from the top of the chain.
     *
     * @return The error message with a stack trace
     */
    public static String messageWithStackTrace(Throwable throwable)
    {
        // If building the trace throws, this falls back to the bare message, or "N/A" when that is
        // null.
        try
        {
            // A null localized message gives the text "null" here, followed by the full printed
            // stack trace.
            String message = throwable.getLocalizedMessage() + System.lineSeparator();
            StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            return message + stringWriter;
        }
        catch (Exception e)
        {
           return throwable.getLocalizedMessage() != null ? throwable.getLocalizedMessage() : "N/A";
        }
    }

    /**
     * @return The underlying SDK error message that caused Ralvevex Lens to fail.
     */
    public String errorMessage () {
        return message;
    }
    public String message = "Unknown Error";

    /**
     * @return The underlying SDK error type that caused Ralvevex Lens to fail.
     */
    public ErrorType errorType()
    {
        return errorType;
    }

    /**
     * @return The underlying exception that caused Ralvevex Lens to fail.
     */
    public Throwable underlyingException()
    {
        return underlyingException;
    }

    /**
     * Leaves the Undefined type, an empty Exception and "Unknown Error" in place.
     */
    public LensError()
    {
    }

    /**
     * Keeps the default placeholder Exception as underlyingException.
     */
    public LensError(ErrorType error, String message)
    {
        this.message = message;
        this.errorType = error;
    }

    /**
     * Instantiate a new instance of a LensError wrapping the underlying throwable error.
     *
     * @param error The underlying error.
     */
    public LensError(Throwable error)
    {
        underlyingException = error;
        // The message carries the whole stack trace, not only the throwable's text.
        message = messageWithStackTrace(error);
    }

    /**
     * Instantiate a new instance of a LensError wrapping the underlying throwable error.
     *
     * @param error The underlying error.
     * @param type The error type.
     */
    public LensError(Throwable error, ErrorType type)
    {
        underlyingException = error;
        message = messageWithStackTrace(error);
        // Unlike the three-argument form, the message is derived from the throwable.
        errorType = type;
    }

    /**
     * Instantiate a new instance of a LensError wrapping the underlying throwable error.
     *
     * @param error The underlying error.
     * @param type The error type.
     * @param msg The error msg.
     */
    public LensError(Throwable error, ErrorType type, String msg)
    {
        underlyingException = error;
        // The message is taken as given, with no stack trace appended.
        message = msg;
        errorType = type;
    }
}
