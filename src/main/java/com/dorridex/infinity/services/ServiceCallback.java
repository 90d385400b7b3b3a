package com.dorridex.infinity.services;

import java.util.List;
import java.util.Map;

/**
 * When used through ServiceClient, both methods are called on the request's worker thread.
 * Implementations must switch threads themselves before touching UI.
 */
public interface ServiceCallback {

    /**
     * indicates response failure.
     *
     * @param error Containing actual error code and message.
     */
    void onError(ServiceError error);

    /**
     * indicates response success.
     *
     * @param body   service response body.
     * @param responseHeader headers of http service response.
     * @param code   http status code.
     */
    void onSuccess(Object body, Map <String, List<String>> responseHeader, int code);

}
