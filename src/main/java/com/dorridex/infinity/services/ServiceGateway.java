package com.dorridex.infinity.services;

import android.content.Context;

import org.json.JSONObject;

/**
 * The callback may run before call returns, as in the offline case, or later on another thread, so
 * callers must handle both.
 */
public interface ServiceGateway {

    /**
     * Execute http request.
     *
     * @param context   context.
     * @param baseURL   the body a POST sends (ServiceClient hands it to createRequest as its data).
     * @param methodType   http method, GET or otherwise POST.
     * @param path      the whole URL of the request API.
     * @param body      headers sent with the request.
     * @param callback  callback with response.
     */
    void call(Context context, String baseURL, String methodType, String path, JSONObject
            body, ServiceCallback callback);

}
