/*
 * Read side of a prepared POST request: its URL and body, with a chainable body setter.
 */
package com.dorridex.infinity.services.http;

public interface RequestSpec {
    String getBody();
    RequestSpec setBody(String body);
    String getUrl();
}
