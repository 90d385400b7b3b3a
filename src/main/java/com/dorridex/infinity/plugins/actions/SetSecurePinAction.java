package com.dorridex.infinity.plugins.actions;

import android.content.Context;

import com.dorridex.infinity.plugins.callback.ResultCallback;
import com.dorridex.infinity.plugins.linkage.ErrorResponse;
import com.dorridex.infinity.plugins.linkage.OperationResult;
import com.dorridex.infinity.utils.TokenStore;

import org.json.JSONArray;

/**
 * Args are serial at 0 and the new PIN at 1. The token store creates the PIN for that token.
 */
public class SetSecurePinAction implements JsonAction {

    TokenStore tokenManager;

    public SetSecurePinAction(TokenStore tokenManager) {
        this.tokenManager = tokenManager;
    }

    @Override
    public void execute(Context context, JSONArray args, ResultCallback callback) {

        String serial = args.optString(0);
        String pin = args.optString(1);
        int result = tokenManager.compareToken(serial, pin);

        // Only the PIN-created code counts as success; any other code goes back as the error code.
        if (result == 40700) {
            callback.successJson(new OperationResult(true).toJsonString());
        } else {
            callback.errorJson(new ErrorResponse("Error setting pin", result).toJsonString());
        }
    }
}
