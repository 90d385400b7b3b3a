package com.caldefen.android.secure.net;

import java.util.List;
import java.util.Map;

/**
 * An HTTP response: status code, header fields and body bytes.
 */
public class Response {
    public int responseCode;
    public Map<String, List<String>> headers;
    public byte[] response;
}
