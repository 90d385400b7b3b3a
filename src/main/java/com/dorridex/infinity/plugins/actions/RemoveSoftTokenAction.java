package com.dorridex.infinity.plugins.actions;

import android.content.Context;

import com.dorridex.infinity.plugins.callback.ResultCallback;
import com.dorridex.infinity.plugins.linkage.ErrorResponse;
import com.dorridex.infinity.plugins.linkage.OperationResult;
import com.dorridex.infinity.utils.TokenStore;

import org.json.JSONArray;

/**
 * Args are serial at 0 and organisation ID at 1. The token store removes the token firmware.
 */
public class RemoveSoftTokenAction implements JsonAction {

    TokenStore tokenManager;

    public RemoveSoftTokenAction(TokenStore tokenManager) {
        this.tokenManager = tokenManager;
    }

    @Override
    public void execute(Context context, JSONArray args, ResultCallback callback) {

        String serial = args.optString(0);
        String organizationID = args.optString(1);
        int result = tokenManager.removeToken(serial, organizationID);

        // Only the token-removed code counts as success; any other code goes back as the error code.
        if (result == 40618) {
            callback.successJson(new OperationResult(true).toJsonString());
        } else {
            callback.errorJson(new ErrorResponse("Error removing token", result).toJsonString());
        }
    }
}
