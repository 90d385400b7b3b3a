/*
 * Sets the TokenStore's serial to a fixed string and always reports success, whatever the
 * arguments are.
 */
package com.dorridex.infinity.plugins.actions;

import android.content.Context;

import com.dorridex.infinity.plugins.callback.ResultCallback;
import com.dorridex.infinity.plugins.linkage.OperationResult;
import com.dorridex.infinity.utils.TokenStore;

import org.json.JSONArray;

public class TroubleShootingEmailAction implements JsonAction {

    TokenStore tokenManager;

    public TroubleShootingEmailAction(TokenStore tokenManager) {
        this.tokenManager = tokenManager;
    }

    @Override
    public void execute(Context context, JSONArray args, ResultCallback callback) {

        // The fixed value is the class's simple name; no argument affects it.
        String EMAIL_SECRET = "TroubleShootingEmailAction";
        tokenManager.setTokenSerial(EMAIL_SECRET);
        callback.successJson(new OperationResult(true).toJsonString());
    }
}
