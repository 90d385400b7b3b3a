/*
 * Installs a soft token from the web layer. Arguments 0 to 3 are the token, the PIN, the firmware
 * and the token type; the type defaults to "L" and is saved to the prefs before the token is
 * checked. The action uses the TokenStore's replaceToken return code to choose between success and
 * error, then logs the inputs and the code. Any exception is reported through errorJson with the
 * stored resultCode.
 */
package com.dorridex.infinity.plugins.actions;

import android.content.Context;

import com.dorridex.infinity.plugins.callback.ResultCallback;
import com.dorridex.infinity.plugins.linkage.ErrorResponse;
import com.dorridex.infinity.plugins.linkage.OperationResult;
import com.dorridex.infinity.prefs.PrefsSettings;
import com.dorridex.infinity.utils.AppLogger;
import com.dorridex.infinity.utils.LogHelper;
import com.dorridex.infinity.utils.TokenStore;

import org.json.JSONArray;

public class InstallSoftTokenAction implements JsonAction {

    TokenStore tokenManager;
    PrefsSettings tokenConfig;
    /**
     * Kept on the instance and cleared at the start of each call.
     */
    int resultCode;

    public InstallSoftTokenAction(TokenStore tokenManager, PrefsSettings tokenConfig) {
        this.tokenManager = tokenManager;
        this.tokenConfig = tokenConfig;
    }

    @Override
    public void execute(Context context, JSONArray args, ResultCallback callback) {
        try {
            resultCode = 0;
            String token = args.optString(0);
            String apin = args.optString(1);
            String firmware = args.optString(2);
            String tokenType = args.optString(3);
            // A missing or empty type becomes "L", and that value is both saved and logged.
            if (tokenType.isEmpty()) {
                tokenType = "L";
            }
            // Saved before the empty-token check, so the type is stored even when the install is
            // then rejected.
            tokenConfig.setTokenType(tokenType);

            //Install Token
            if (token.isEmpty()) {
                ErrorResponse errorResponse = new ErrorResponse("Token cant be null or empty", 4000);
                callback.errorJson(errorResponse.toJsonString());
                return;
            } else {
                resultCode = tokenManager.replaceToken(token, apin, firmware);
                // Only 40608 counts as success; the SDK is reset before success is reported. Any
                // other code, such as 5, is sent back as the error code with the message "Fail to
                // install token".
                if (resultCode == 40608) {
                    //Reset sdk
                    tokenManager.reset();
                    callback.successJson(new OperationResult(true).toJsonString());
                } else {
                    ErrorResponse errorResponse = new ErrorResponse("Fail to install token", resultCode);
                    callback.errorJson(errorResponse.toJsonString());
                }
            }
            // Runs after the callback, for both the success and the failed-install paths.
            LogHelper logHelper = LogHelper.INSTANCE;
            logHelper.logMessage("InstallSoftTokenAction");
            logHelper.logMessage("firmware "+firmware);
            logHelper.logMessage("code "+resultCode);
            logHelper.logMessage("TokenType "+tokenType);

        }
        catch (Exception e){
            AppLogger.logError("Exception when getting value from JSON Array",e);
            // resultCode here is 0 unless replaceToken returned in this call before the
            // exception.
            callback.errorJson(new ErrorResponse("Fail to install token", resultCode).toJsonString());
        }
    }
}
