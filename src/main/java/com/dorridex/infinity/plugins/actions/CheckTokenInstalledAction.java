/*
 * Reports whether the TokenStore holds a token for the serial in argument 0. The answer always
 * goes through successJson, so the caller reads the outcome from the result flag, not from the
 * success or error path.
 */
package com.dorridex.infinity.plugins.actions;

import android.content.Context;

import com.dorridex.infinity.plugins.callback.ResultCallback;
import com.dorridex.infinity.plugins.linkage.OperationResult;
import com.dorridex.infinity.utils.TokenStore;

import org.json.JSONArray;

public class CheckTokenInstalledAction implements JsonAction {

    TokenStore tokenManager;

    public CheckTokenInstalledAction(TokenStore tokenManager) {
        this.tokenManager = tokenManager;
    }

    @Override
    public void execute(Context context, JSONArray args, ResultCallback callback) {

        String serialNumber = args.optString(0);
        String tokenStatus;

        // An empty or missing serial gives false without asking the TokenStore.
        if (serialNumber.isEmpty()) {
            tokenStatus = new OperationResult(false).toJsonString();
        } else {
            boolean hasToken = tokenManager.hasToken(serialNumber);

            tokenStatus = new OperationResult(hasToken).toJsonString();
        }

        callback.successJson(tokenStatus);
    }
}
