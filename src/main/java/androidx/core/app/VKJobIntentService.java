package androidx.core.app;

import android.content.Intent;

import com.caldefen.android.TroubleshootingInfo;
import com.caldefen.android.Reporter;
import com.caldefen.android.Logger;

import support.JobServiceBase;
import support.JobServiceImpl;

/**
 * Catches failures from dequeuing and unbinding, logging or reporting them instead of letting them
 * escape.
 */
public abstract class VKJobIntentService extends JobServiceBase {

    private final String CLASS_NAME = "VKJobIntentService";

    @Override
    public void onCreate() {
        super.onCreate();
        mJobImpl = new JobServiceImpl(this);
    }

    @Override
    public WorkItem dequeueWork() {

        WorkItem workItem = null;

        // A SecurityException is logged and treated as no pending work.
        try {
			workItem = super.dequeueWork();
        }catch(SecurityException e){
            Logger.log("Misc", CLASS_NAME, CLASS_NAME + e.getMessage(), false);

            // Reporting happens only when TroubleshootingInfo.info is set; the log call above runs
            // regardless.
            if(TroubleshootingInfo.info != null) {
                Reporter.report(null, CLASS_NAME + " " + e.getMessage(), false);
            }
        }

        return workItem;
    }

    @Override
    public boolean onUnbind (Intent intent ) {
        boolean result;
        try {
            if(TroubleshootingInfo.info != null) {
                Reporter.report(null, "onUnbinding VKJobIntentService ", false);
            }
			result = super.onUnbind(intent);
        } catch (Exception e) {
           // Returning false tells Android not to call onRebind when clients bind again.
           result =  false;
            if(TroubleshootingInfo.info != null) {
                Reporter.report(null, "onUnbinding " + CLASS_NAME + " error " + e.getMessage(), false);
            }
        }
        return result;
    }
}
