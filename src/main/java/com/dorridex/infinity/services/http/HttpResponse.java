/*
 * Result of one HTTP exchange as built by HttpResponseParser: a status code fixed at construction,
 * with headers and body set afterwards.
 */
package com.dorridex.infinity.services.http;

import java.util.List;
import java.util.Map;

public class HttpResponse {
    /**
     * Null for a 204 reply, Base64 text for image content, plain text otherwise.
     */
    private String body;
    private Map<String, List<String>> headers;
    private int code;
    public HttpResponse(int code){
        this.code = code;
    }

    public String getBody() {
        return body;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public int getCode() {
        return code;
    }

    public void setBody(String body) {
        this.body = body;
    }
    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    @Override
    public String toString() {
        // Returns a fixed label, never the body or headers.
        return "HttpResponse";
    }
}
