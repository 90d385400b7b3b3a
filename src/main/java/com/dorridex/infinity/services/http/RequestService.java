/*
 * Request API: build a POST spec or a URL, then run it with extra JSON headers to get back an
 * HttpResponse or a ServiceException.
 */
package com.dorridex.infinity.services.http;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public interface RequestService {
    HttpResponse executePost(RequestSpec requestSpec, JSONObject headers) throws ServiceException, KeyStoreException, NoSuchAlgorithmException;
    RequestSpec createRequest(String data, String url);
    UrlSource createUrl(String url);
    HttpResponse execute(UrlSource url, JSONObject headers) throws ServiceException, KeyStoreException, NoSuchAlgorithmException;
}
