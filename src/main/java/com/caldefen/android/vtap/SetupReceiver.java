/*
 * Handles VGuard setup broadcasts for a VTapCore, recording each event on the owner and reporting
 * a setup result through notifyResult. PROFILE_LOADED and troubleshooting-log broadcasts only set
 * owner flags. VOS_READY either fails setup or marks V-OS ready and calls onVosReady. Once the
 * owner is initialized, V-OS is ready and setup has not finished, the broadcast that reaches the
 * end finishes setup: it configures the trusted time server, checks the network, may start a log
 * upload and reports the result code.
 */
package com.caldefen.android.vtap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.caldefen.android.vguard.VGuardBroadcastReceiver;
import com.caldefen.android.vguard.VGuardFactory;

import vkey.android.vos.VosWrapper;

final class SetupReceiver extends VGuardBroadcastReceiver {
    private VTapCore owner;

    SetupReceiver(VTapCore owner, Activity activityLifecycle) {
        super(activityLifecycle);
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        TroubleshootingLogger.getInstance(context).log("onReceive intent Action :" + intent.getAction(), false);

        SdkLogger.logInfo("ConfigurationManager    ", "Init     ", "onReceive intent Action: " + intent.getAction(), true);

        if ("vkey.android.vguard.PROFILE_LOADED".equals(intent.getAction())) {
            this.owner.setProfileLoaded(true);
        }

        if ("vkey.android.vguard.VGUARD_SEND_TROUBLESHOOTING_LOGS".equals(intent.getAction())) {
            this.owner.hasCrash = true;
        }

        if ("vkey.android.vguard.VOS_READY".equals(intent.getAction())) {
            // A missing firmware code reads as 0 and counts as success. Only a negative code fails
            // setup: -8 is reported as a trust storage error (40207) and any other negative code
            // as 40203.
            long firmwareReturnCode = intent.getLongExtra("vkey.android.vguard.FIRMWARE_RETURN_CODE", 0L);

            SdkLogger.logInfo("ConfigurationManager    ", "Init     ", "vguardBroadcastReceiver - firmwareReturnCode: " + firmwareReturnCode, true);

            if (firmwareReturnCode < 0) {
                this.owner.trustStorageError = (firmwareReturnCode == -8);
                TroubleshootingLogger.getInstance(context).log("vguardBroadcastReceiver : firmwareReturnCode : " + firmwareReturnCode + " & Trust Storage Error: " + this.owner.trustStorageError, false);

                // The setupFinished check keeps a repeated failure broadcast from reporting a
                // second result.
                if (!this.owner.setupFinished) {
                    this.owner.setSetupFinished(true);
                    if(this.owner.trustStorageError) {
                        this.owner.notifyResult(40207);
                    } else {
                        this.owner.notifyResult(40203);
                    }
                }
            } else {
                this.owner.vosReady = true;
                TroubleshootingLogger.getInstance(context).log("vguardBroadcastReceiver : firmwareReturnCode : " + firmwareReturnCode, true);
                this.owner.onVosReady();
            }
        }

        // Setup finishes at most once, because setupFinished is set right after this check. A
        // broadcast that arrives before initialization or V-OS readiness just returns here.
        if (this.owner.setupFinished || !this.owner.initialized || !this.owner.vosReady) {
            return;
        }

        this.owner.setSetupFinished(true);

        this.owner.vGuardReady = true;

        TroubleshootingLogger.getInstance(context).log("vguardBroadcastReceiver: VGuard Setup Success, isDebug: " + VGuardFactory.debug, true);

        SdkLogger.logInfo("ConfigurationManager    ", "Init     ", "vguardBroadcastReceiver - VGuardSetup Success", true);

        int trustedtTime;
        boolean isTrustedServerSet = false;
        // Without a trusted time URL, isTrustedServerSet stays false, so an otherwise ready device
        // reports 40205.
        if (!TextUtil.isNullOrEmpty(this.owner.trustedTimeServerUrl)) {

            // Set Trusted Time Server for V-OS
            trustedtTime = VosWrapper.getInstance(context).setTrustedTimeServerUrl(this.owner.trustedTimeServerUrl);

            isTrustedServerSet = true;

            int trustedTime = VosWrapper.getInstance(context).getTrustedTime();

            TroubleshootingLogger.getInstance(context).log("setTrustedTimeServerUrl : " + trustedtTime + " trustedtTime:" + trustedTime, false);
            // -1109 still counts as a usable trusted time server
            if (trustedtTime < 0 && trustedtTime != -1109){
                isTrustedServerSet = false;
            }

            SdkLogger.logInfo("ConfigurationManager    ", "Init     ", "setTrustedTimeServerUrl: " + trustedtTime + " trustedtTime: " + trustedTime, true);
        }

        // On this path vosReady and vGuardReady are both true. The code is 40200 when the network
        // and trusted time are fine, 40204 when the network check fails, and 40205 when only the
        // trusted time server is not set.
        int resultCode;
        this.owner.networkReady = this.owner.checkNetwork();

        // Update status return code
        if (this.owner.vGuardReady && this.owner.networkReady && isTrustedServerSet) {
            resultCode = 40200;
        } else if(!this.owner.vosReady){
            if(!this.owner.trustStorageError){
                resultCode = 40203;
            } else {
                resultCode = 40207;
            }
        } else if (!this.owner.vGuardReady) {
            resultCode = 40202;
        } else if (!this.owner.networkReady) {
            resultCode = 40204;
        } else if (!isTrustedServerSet) {
            resultCode = 40205;
        } else {
            resultCode = 0;
        }

        // The crash flag is cleared whether or not log sending is enabled. The upload runs on its
        // own thread, so notifyResult is not held up by the network request.
        if (this.owner.hasCrash)
        {
            this.owner.hasCrash = false;
            if (this.owner.sendLogsEnabled)
            {
                Runnable runnable = new SetupRunnable(this, context);

                (new Thread(runnable)).start();
            }
        }

        this.owner.notifyResult(resultCode);
    }
}
