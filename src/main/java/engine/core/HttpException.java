/*
 * IOException that carries an HTTP status code. Every constructor chains to the four-argument one;
 * a message-only exception gets status -1, and any exception created without a cause gets a null
 * cause.
 */
package engine.core;

import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Exception thrown when HTTP request fails
 */
public final class HttpException extends IOException {
    public final int statusCode;

    public HttpException(int statusCode) {
        this("Http request failed with status code: " + statusCode, statusCode);
    }

    public HttpException(String message) {
        this(message, -1);
    }

    public HttpException(String message, int statusCode) {
        this(message, statusCode, null);
    }

    public HttpException(String message, int statusCode, @Nullable Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }
}
