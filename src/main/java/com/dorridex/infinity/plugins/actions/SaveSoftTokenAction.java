package com.dorridex.infinity.plugins.actions;

import android.content.Context;

import com.dorridex.infinity.plugins.callback.ResultCallback;
import com.dorridex.infinity.plugins.linkage.OperationResult;
import com.dorridex.infinity.utils.TokenStore;

import org.json.JSONArray;

/**
 * Arg 0 is the serial. Marking the token active resets its failed PIN count.
 */
public class SaveSoftTokenAction implements JsonAction {

    TokenStore tokenManager;

    public SaveSoftTokenAction(TokenStore tokenManager) {
        this.tokenManager = tokenManager;
    }

    @Override
    public void execute(Context context, JSONArray args, ResultCallback callback) {

        String serial = args.optString(0);
        // A missing or empty serial gives false without touching the store.
        if (serial.isEmpty()) {
            callback.successJson(new OperationResult(false).toJsonString());
            return;
        }
        tokenManager.setActiveToken(serial);
        callback.successJson(new OperationResult(true).toJsonString());
    }
}
