/*
 * Subclass of JobIntentService that installs its own job engine when created and wraps work
 * dequeueing and unbinding in try/catch blocks. A SecurityException while dequeueing yields null,
 * and any exception while unbinding yields false; both are reported only when
 * VGuardCore.troubleshootingId is non-null.
 */
package androidx.core.app;

import android.content.Intent;

import com.caldefen.android.Reporter;
import com.caldefen.android.VGuardCore;
import com.caldefen.android.VosLogger;

public abstract class VKJobIntentService extends JobIntentService {

    private final String CLASS_NAME = "VKJobIntentService";

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned after super.onCreate(), so this engine overrides any engine the parent set up.
        mJobImpl = new JobServiceEngineImpl(this);
    }

    @Override
    GenericWorkItem dequeueWork() {

        // Stays null if the dequeue throws.
        GenericWorkItem workItem = null;

        // A SecurityException is logged and treated as no pending work.
        try {
			workItem = super.dequeueWork();
        }catch(SecurityException e){
            VosLogger.logError(CLASS_NAME + e.getMessage(), CLASS_NAME, "Misc", false);

            // Reporting happens only when VGuardCore.troubleshootingId is set; the log call above runs
            // regardless.
            if(VGuardCore.troubleshootingId != null) {
                Reporter.report(null, CLASS_NAME + " " + e.getMessage(), false);
            }
        }

        return workItem;
    }

    @Override
    public boolean onUnbind (Intent intent ) {
        boolean result;
        try {
            if(VGuardCore.troubleshootingId != null) {
                Reporter.report(null, "onUnbinding VKJobIntentService ", false);
            }
			result = super.onUnbind(intent);
        } catch (Exception e) {
           // Returning false tells Android not to call onRebind for later binds.
           result =  false;
            if(VGuardCore.troubleshootingId != null) {
                Reporter.report(null, "onUnbinding " + CLASS_NAME + " error " + e.getMessage(), false);
            }
        }
        return result;
    }
}
