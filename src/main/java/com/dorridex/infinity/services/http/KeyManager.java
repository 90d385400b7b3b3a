package com.dorridex.infinity.services.http;

import java.net.HttpURLConnection;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import com.dorridex.infinity.di.MainInjector;

/**
 * POST twin of GetHttpRequest: the body set with setBody is sent as the request body.
 */
public class KeyManager extends AbstractHttpRequest {

    public KeyManager(MainInjector injector) throws KeyStoreException, NoSuchAlgorithmException {
        super(injector);
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected int getTimeout() {
        return 30000;
    }

    @Override
    protected void applyHeaders(HttpURLConnection con) {
        con.setDoOutput(true);
    }
}
