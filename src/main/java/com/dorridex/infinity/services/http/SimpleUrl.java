/*
 * Holds a URL string for GET requests; setUrl returns this for chaining.
 */
package com.dorridex.infinity.services.http;

public class SimpleUrl implements UrlSource {
    private String url;

    public UrlSource setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
