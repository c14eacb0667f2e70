/*
 * Carries one error reported to LensSecurityHandler.onError: a message, an ErrorTypeSecurity
 * category, a cause and a flag saying whether the error may change state. Constructors given a
 * Throwable build the message from its localized message and stack trace unless a message is
 * passed. The others create a new Exception as cause, so every constructor sets cause.
 */
package com.ralvevex.lenssdksecurity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LensSecurityError {
    @NonNull
    public String message = "Unknown Error";

    @NonNull
    public ErrorTypeSecurity type = ErrorTypeSecurity.Undefined;

    /**
     * Defaults to true; of the constructors only the last one can set it to false.
     */
    public boolean stateChangeable = true;

    @Nullable
    public final Throwable cause;

    public LensSecurityError() {
        this.cause = new Exception();
    }

    public LensSecurityError(@NonNull Throwable cause) {
        this.cause = cause;
        this.message = formatThrowable(cause);
    }

    public LensSecurityError(@NonNull Throwable cause, ErrorTypeSecurity type) {
        this.cause = cause;
        this.message = formatThrowable(cause);
        this.type = type;
    }

    public LensSecurityError(@NonNull Throwable cause, ErrorTypeSecurity type,
                                @NonNull String message) {
        this.cause = cause;
        this.message = message;
        this.type = type;
    }

    public LensSecurityError(ErrorTypeSecurity type, @NonNull String message) {
        this.message = message;
        this.type = type;
        this.cause = new Exception();
    }

    public LensSecurityError(ErrorTypeSecurity type, @NonNull String message,
                                boolean changeState) {
        this.message = message;
        this.type = type;
        this.cause = new Exception();
        this.stateChangeable = changeState;
    }

    /**
     * Produces the localized message, a line separator and then the full printed stack trace; a
     * null localized message appears as the text null.
     */
    public static String formatThrowable(Throwable throwable) {
        String finalText = throwable.getLocalizedMessage() + System.lineSeparator();
        StringWriter errors = new StringWriter();
        throwable.printStackTrace(new PrintWriter(errors));

        finalText += errors;
        return finalText;
    }

    public boolean changeState() {
        return stateChangeable;
    }

    @NonNull
    public String errorMessage() {
        return message;
    }

    @NonNull
    public ErrorTypeSecurity errorType() {
        return type;
    }

    @Nullable
    public Throwable underlyingException() {
        return cause;
    }
}
