/*
 * Helper bound to one VTapCore that reuses the core's context for logging and for a background log
 * upload after setup. onSetupComplete clears the core's hasCrash flag and, when sending logs is
 * enabled, starts a thread running runDeviceCheck, which only calls ServerRequest.sendLogs.
 * logDebug writes each message to both logcat and SdkLogger under the same tag.
 */
package com.caldefen.android.vtap;

import android.content.Context;

import android.util.Log;

public final class VTapConfigHelper {
    public final VTapCore vtapCore;
    public final Context context;

    public VTapConfigHelper(VTapCore core) {
        this.vtapCore = core;
        this.context = core.context;
    }

    public void onSetupComplete() {
        if (this.vtapCore.hasCrash) {
            this.vtapCore.hasCrash = false;
            if (this.vtapCore.sendLogsEnabled) {
                Runnable runnable = this::runDeviceCheck;
                (new Thread(runnable)).start();
            }
        }
    }

    public void logDebug(String tag, String msg) {
        Log.d("ConfigurationManager    ", tag + msg);
        SdkLogger.logInfo("ConfigurationManager    ", "Init     ", tag + msg, true);
    }

    public void logTrustedTime(int status, int trustedTime, boolean isTrustedApp) {
        TroubleshootingLogger.getInstance(this.context)
                .log("setTrustedTimeServerUrl : " + status + " trustedTime:" + trustedTime, isTrustedApp);
    }

    private void runDeviceCheck() {
        ServerRequest request = new ServerRequest(this.context);
        request.sendLogs();
    }
}
