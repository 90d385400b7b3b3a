/*
 * Sends the request body over an already configured HttpURLConnection, connects, and turns the
 * status, headers and body into an HttpResponse. Successful replies are read from the input stream
 * and other statuses from the error stream. Image content is encoded as Base64 text so it fits the
 * String body. The injected StreamReader does the actual stream reading.
 */
package com.dorridex.infinity.services.response;

import com.dorridex.infinity.di.MainInjector;
import com.dorridex.infinity.services.http.HttpResponse;
import com.dorridex.infinity.utils.LogHelper;
import com.dorridex.infinity.utils.StreamReader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Base64;

public class HttpResponseParser implements ResponseParser {

    private final StreamReader streamReader;
    public HttpResponseParser(MainInjector injector) {
        this.streamReader = injector.getDispatcher();
    }
    @Override
    public HttpResponse parse(HttpURLConnection con, String body) throws IOException {

        // A null or empty body writes nothing. Otherwise the body is encoded with the platform
        // default charset and written before connect.
        if (body != null) {
            if (!body.isEmpty()) {
                con.getOutputStream().write(body.getBytes());
            }
        }

        LogHelper logHelper = LogHelper.INSTANCE;
        String headerFieldCookie = con.getRequestProperty("cookie");
        // cookie values are session secrets, so only their presence is logged
        logHelper.logMessage("HTTP headers request: " + (headerFieldCookie != null ? "<redacted>" : null));

        con.connect();

        headerFieldCookie = con.getHeaderField("Set-cookie");
        logHelper.logMessage("HTTP headers response: " + (headerFieldCookie != null ? "<redacted>" : null));

        // Examples: a 404 reads the error stream, a 204 returns with a null body, and a 200 with
        // image/png becomes Base64.
        int code = con.getResponseCode();
        HttpResponse httpResponse = new HttpResponse(code);
        httpResponse.setHeaders(con.getHeaderFields());
        String responseText = null;
        if (200 <= code && code <= 299) {
            if (code == 204) {
                return httpResponse;
            }
            // Only the first content-type value is checked.
            if (httpResponse.getHeaders().containsKey("content-type") && httpResponse.getHeaders().get("content-type").get(0).contains("image")) {
                byte[] responseBytes = streamReader.readBytes(con.getInputStream());
                responseText = Base64.getEncoder().encodeToString(responseBytes);
            } else {
                responseText = streamReader.readText(con.getInputStream());
            }
        } else {
            responseText = streamReader.readText(con.getErrorStream());
        }
        httpResponse.setBody(responseText);
        return httpResponse;
    }
    }
