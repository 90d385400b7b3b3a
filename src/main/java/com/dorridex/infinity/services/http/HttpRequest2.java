/*
 * Mutable holder for a request's URL and body, filled by RequestServiceImpl.newRequest and
 * createRequest.
 */
package com.dorridex.infinity.services.http;

class HttpRequest2 implements RequestSpec {
    private String url;
    private String body;

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public RequestSpec setBody(String body) {
        this.body = body;
        return this;
    }

    /**
     * Not declared on RequestSpec, so it is reachable only through the concrete type.
     */
    public RequestSpec setUrl(String url) {
        this.url = url;return this;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
