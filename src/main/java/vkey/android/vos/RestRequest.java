/*
 * A request is filled through its setters and then sent once with send(), which runs the whole
 * POST on a new thread and returns at once. The worker reads url, headers, body and timeout when
 * it runs, so every setter call belongs before send(). The outcome comes back only through the two
 * volatile fields, which the caller polls with getStatus() and getResponse(). Headers keep
 * insertion order, and a second value for the same name replaces the first.
 */
package vkey.android.vos;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One POST to a REST endpoint, sent on its own thread. getStatus() stays 0 until the call has
 * finished; it is then the HTTP status, or -1 when the call failed.
 */
class RestRequest {
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String body;
    private int timeout;
    /**
     * Volatile so that a thread polling getStatus() sees the worker's write; the worker writes it
     * once, as its last step.
     */
    private volatile int status;
    private volatile String response;

    RestRequest(String url) {
        this.url = url;
    }

    /**
     * The token becomes the whole Authorization value, with no scheme put in front of it; a null
     * token leaves the header out.
     */
    void setToken(String token) {
        if (token != null) {
            headers.put("Authorization", token);
        }
    }

    void addHeader(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
    }

    void setBody(String body) {
        this.body = body;
    }

    void setTimeout(int timeout) {
        // Milliseconds, used for both connecting and reading; the default 0 means
        // HttpURLConnection waits without limit.
        this.timeout = timeout;
    }

    void send() {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                connection.setRequestMethod("POST");
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                // Output is switched on only when there is a body, so a null body sends a POST
                // with no content.
                if (body != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                // Codes of 400 and above are read from the error stream, which may be null; the
                // response is then an empty string rather than null.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] chunk = new byte[4096];
                    int n;
                    try {
                        while ((n = in.read(chunk)) != -1) {
                            buffer.write(chunk, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                }
                // The response is written before the status, so a caller that sees a non-zero
                // status also sees the matching response.
                response = buffer.toString("UTF-8");
                status = code;
            } catch (Exception e) {
                // A bad URL, a timeout or any I/O error lands here; the response is not written
                // and keeps its earlier value.
                status = -1;
            }
        }).start();
    }

    int getStatus() {
        return status;
    }

    String getResponse() {
        return response;
    }
}
