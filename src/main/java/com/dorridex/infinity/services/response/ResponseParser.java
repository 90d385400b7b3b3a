/*
 * Turns a configured connection plus an optional request body into an HttpResponse;
 * HttpResponseParser implements it.
 */
package com.dorridex.infinity.services.response;

import com.dorridex.infinity.services.http.HttpResponse;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface ResponseParser {
    HttpResponse parse(HttpURLConnection con, String body) throws IOException;
}
