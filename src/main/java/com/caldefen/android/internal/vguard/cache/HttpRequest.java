package com.caldefen.android.internal.vguard.cache;

/**
 * A request to the tracking server queued in the database until ProcessHttpRequestIntentService
 * sends it.
 */
public class HttpRequest {
    public enum HttpMethod {
        GET, POST;

        public int getIndex() {
            return ordinal();
        }
    }

    public long id;
    public final String path;
    public final String body;
    public final int method;

    public HttpRequest(String path, String body, int method) {
        this.path = path;
        this.body = body;
        this.method = method;
    }
}
