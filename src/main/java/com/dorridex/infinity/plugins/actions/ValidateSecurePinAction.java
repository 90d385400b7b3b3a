/*
 * Validates a PIN for a token serial by calling TokenStore.storeToken with the serial, true and
 * the PIN, then maps the returned code to success or error.
 */
package com.dorridex.infinity.plugins.actions;

import android.content.Context;

import com.dorridex.infinity.plugins.callback.ResultCallback;
import com.dorridex.infinity.plugins.linkage.ErrorResponse;
import com.dorridex.infinity.plugins.linkage.OperationResult;
import com.dorridex.infinity.utils.TokenStore;

import org.json.JSONArray;

public class ValidateSecurePinAction implements JsonAction {

    TokenStore tokenManager;

    public ValidateSecurePinAction(TokenStore tokenManager) {
        this.tokenManager = tokenManager;
    }

    @Override
    public void execute(Context context, JSONArray args, ResultCallback callback) {

        // The PIN is argument 1 and the serial is argument 0. Missing values become empty strings
        // and are passed on without a check.
        String pin = args.optString(1);
        String serial = args.optString(0);
        OperationResult operationResult;
        //validate
        int result = this.tokenManager.storeToken(serial,true, pin);

        // Only 40800 counts as success. Any other code, such as 7, is sent back as the error code
        // with the message "Error setting pin".
        if (result == 40800) {
            operationResult = new OperationResult(true);
            callback.successJson(operationResult.toJsonString());
        } else {
            ErrorResponse errorResponse = new ErrorResponse("Error setting pin", result);
            callback.errorJson(errorResponse.toJsonString());
        }
    }
}
