package com.caldefen.android.internal.vguard.cache;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.VKJobIntentService;

import com.caldefen.android.SdkState;
import com.caldefen.android.SecureHttpClient2;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.vguard.VGException;

/**
 * Sends the requests queued in the database to the tracking server; a request the server
 * accepted is removed from the queue, the others wait for the next run.
 */
public class ProcessHttpRequestIntentService extends VKJobIntentService {
    private static final int JOB_ID = 0x7647;

    public static void enqueueWork(Context context) {
        enqueueWork(context, ProcessHttpRequestIntentService.class, JOB_ID, new Intent());
    }

    @Override
    protected void onHandleWork(Intent intent) {
        DatabaseHandler db = SdkState.database;
        if (db == null) {
            return;
        }
        for (HttpRequest request : db.getHttpRequests()) {
            try {
                String method = request.method == HttpRequest.HttpMethod.POST.getIndex() ? "POST" : "GET";
                Response response = SecureHttpClient2.sendRequest(SdkState.cacheKey, request.path, null, request.body, this, null, 0, SdkState.connectTimeoutMs, method);
                if (response.responseCode / 100 == 2) {
                    db.deleteRequest(request);
                }
            } catch (VGException e) {
                return;
            }
        }
    }
}
