/*
 * Runs plugin actions off the main thread. invoke logs the action and its arguments, then hands a
 * task to Cordova's thread pool and returns at once. That task calls the action with the current
 * activity, the arguments and the callback.
 */
package com.dorridex.infinity.plugins.core;

import com.dorridex.infinity.plugins.actions.ActionInvoker;
import com.dorridex.infinity.plugins.actions.PluginAction;
import com.dorridex.infinity.plugins.callback.ResultCallback;
import com.dorridex.infinity.utils.LogHelper;

import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;

public class ActionExecutor implements ActionInvoker <JSONArray>{

    private final CordovaInterface cordova;


    /**
     * Package-private; BaseCordovaPlugin.initialize creates one when no dispatcher has been set
     * yet.
     */
    ActionExecutor(CordovaInterface cordova){
        this.cordova = cordova;
    }

    private void runAction(
            final PluginAction action,
            final JSONArray data,
            final ResultCallback resultCallback) {
        // The activity is read on the pool thread when the task runs, not when invoke is called.
        action.execute(cordova.getActivity(), data, resultCallback);
    }

    @Override
    public void invoke(
            final PluginAction <JSONArray> action,
            final JSONArray data, final ResultCallback resultCallback) {

        LogHelper logHelper = LogHelper.INSTANCE;
        logHelper.logMessage("Action "+action);
        logHelper.logMessage("args "+data);
        cordova.getThreadPool().execute(() -> runAction(action, data, resultCallback));
    }
}
