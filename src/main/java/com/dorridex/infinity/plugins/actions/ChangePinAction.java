/*
 * Changes a token's PIN. It takes the serial, old PIN and new PIN from arguments 0 to 2 and passes
 * them to TokenStore.updateToken in the order old, new, serial.
 */
package com.dorridex.infinity.plugins.actions;

import android.content.Context;

import com.dorridex.infinity.plugins.callback.ResultCallback;
import com.dorridex.infinity.plugins.linkage.ErrorResponse;
import com.dorridex.infinity.plugins.linkage.OperationResult;
import com.dorridex.infinity.utils.TokenStore;

import org.json.JSONArray;

public class ChangePinAction implements JsonAction {

    TokenStore tokenManager;

    public ChangePinAction(TokenStore tokenManager) {
        this.tokenManager = tokenManager;
    }

    @Override
    public void execute(Context context, JSONArray args, ResultCallback callback) {

        //get Arguments
        String serial = args.optString(0);
        String oldAPin = args.optString(1);
        String newAPin = args.optString(2);
        //return if serial is empty
        if (serial.isEmpty()) {
            callback.successJson(new OperationResult(false).toJsonString() );
            return;
        }

        //update pin
        int pinResult = tokenManager.updateToken(oldAPin,newAPin,serial);
        // Only 40900 counts as success. Any other return, such as 123, is sent back as the error
        // code with the message "Error changing pin".
        if (pinResult == 40900) {
            callback.successJson(new OperationResult(true).toJsonString() );
        } else {
            callback.errorJson(new ErrorResponse("Error changing pin", pinResult).toJsonString());
        }
    }
}
