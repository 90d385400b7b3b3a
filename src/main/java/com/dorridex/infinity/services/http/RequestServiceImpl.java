/*
 * Implements RequestService by copying spec or URL data into request objects obtained from the
 * injector and executing them. POST uses config.getKeyManager() and GET uses
 * config.getCertificateManager().
 */
package com.dorridex.infinity.services.http;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

import com.dorridex.infinity.di.MainInjector;

public class RequestServiceImpl implements RequestService {
    private final MainInjector config;
    /**
     * Passed unchanged to every request this service executes.
     */
    String authorization;
    public RequestServiceImpl(MainInjector config) {this.config = config;}

    @Override
    public HttpResponse executePost(
            RequestSpec requestSpec,
            JSONObject headers) throws ServiceException, KeyStoreException, NoSuchAlgorithmException {
        // Each setter returns the same request, so the chain configures it and execute sends it
        // with the given headers. A ServiceException propagates as it is.
        return config.getKeyManager()
                .setUrl(requestSpec.getUrl())
                .setBody(requestSpec.getBody())
                .setAuthorization(authorization)
                .execute(headers);
    }

    @Override
    public RequestSpec createRequest(String data,String url) {
        // setBody returns the same object, so its result can be ignored.
        RequestSpec spec = newRequest(url);
        spec.setBody(data);
        return spec;
    }

    @Override
    public UrlSource createUrl(String url) {
        return new SimpleUrl().setUrl(url);
    }

    @Override
    public HttpResponse execute(UrlSource url, JSONObject headers) throws ServiceException, KeyStoreException, NoSuchAlgorithmException {
        // Interface entry point for GET; it only forwards to executeGet.
        return executeGet(url, headers);
    }

    public HttpResponse executeGet(UrlSource url, JSONObject headers) throws ServiceException, KeyStoreException, NoSuchAlgorithmException {
        return config.getCertificateManager()
                .setUrl(url.getUrl())
                .setAuthorization(authorization)
                .execute(headers);
    }


    public RequestSpec newRequest(String url) {
        return new HttpRequest2().setUrl(url);
    }

}
