/*
 * Supplies the URL string a GET request will target.
 */
package com.dorridex.infinity.services.http;

public interface UrlSource {
    String getUrl();
}
