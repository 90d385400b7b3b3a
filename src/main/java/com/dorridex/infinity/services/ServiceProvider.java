/*
 * Process-wide gateway that checks connectivity before every call. Offline calls fail at once on
 * the caller's thread with code -1 and a string resource message. Online calls go to a
 * ServiceClient that answers the callback on its own background thread.
 */
package com.dorridex.infinity.services;

import android.content.Context;

import com.dorridex.biz.mobi.app.R;
import com.dorridex.infinity.di.MainInjector;
import com.dorridex.infinity.utils.AppLogger;
import com.dorridex.infinity.utils.Checkable;
import com.dorridex.infinity.utils.StringResolver;

import org.json.JSONObject;

public class ServiceProvider implements ServiceGateway {

    private static final String TAG = "q";
    private MainInjector injector;
    private Checkable network;
    private StringResolver resources;

    private static ServiceProvider instance;

    private ServiceProvider(MainInjector injector) {
        this.injector = injector;
        network = injector.getSecureStorage();
        resources = injector.getSessionStore();
    }
    /**
     * Lazily creates one shared instance without locking; the injector given on the first call is
     * kept and later arguments are ignored.
     */
    public static ServiceProvider getInstance(MainInjector injector) {
        if (instance == null) {
            instance = new ServiceProvider(injector);
        }
        return instance;
    }
    @Override
    public void call(Context context, String baseURL,
                     String methodType, String path,
                     JSONObject header, ServiceCallback callback) {

        if (!isNetworkAvailable()) {
            callback.onError(new ServiceError("-1", resources.getString(R.string.connection_error)));
            // Returning here means no request thread is started for this call.
            return;
        }
        final ServiceClient serviceClient = injector.getNotificationService();

        AppLogger.logInfo(TAG+":; ------ inside call method -------- ");
            serviceClient.send(baseURL, callback, methodType, path,header);


    }


    public boolean isNetworkAvailable() {
        return network.isEnabled();
    }
}
