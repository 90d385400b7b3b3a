/*
 * Checked exception carrying a numeric error code; AbstractHttpRequest uses 1107 for timeouts and
 * 1106 for TLS failures.
 */
package com.dorridex.infinity.services.http;

public class ServiceException extends Exception {
    /**
     * This value is kept when the exception is built from a message and a cause.
     */
    private int code = 1105;
    private String message = null;
    private Throwable cause;
    public ServiceException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
        this.cause = cause;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public Throwable getCause() {
        // Returns this class's own field, so an instance built from a code and message reports no
        // cause.
        return cause;
    }

    @Override
    public String getMessage() {
        return message;
    }

}
