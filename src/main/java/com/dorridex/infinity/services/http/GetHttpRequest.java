/*
 * A GET request with a 30000 ms limit for connecting and for reading, and no headers of its own.
 */
package com.dorridex.infinity.services.http;

import java.net.HttpURLConnection;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import com.dorridex.infinity.di.MainInjector;

public class GetHttpRequest extends AbstractHttpRequest {

    public GetHttpRequest(MainInjector injector) throws KeyStoreException, NoSuchAlgorithmException {
        super(injector);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected int getTimeout() {
        return 30000;
    }

    /**
     * Adds nothing, so only caller-supplied headers are sent.
     */
    @Override
    protected void applyHeaders(HttpURLConnection con) {

    }
}
