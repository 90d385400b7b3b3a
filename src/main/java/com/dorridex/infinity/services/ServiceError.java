/*
 * Error value holding a textual code and a message, passed to ServiceCallback.onError.
 */
package com.dorridex.infinity.services;

public class ServiceError {

    private String code;
    private String message;

    public ServiceError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // No separator: "-1" and "Offline" give "-1Offline".
        return code + message;
    }
}
