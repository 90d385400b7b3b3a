/*
 * Base for Cordova plugins whose subclasses map method names to actions. initialize must run
 * first: it runs Cordova's own setup, takes the injector from the hosting CordovaWebActivity and
 * creates an ActionExecutor unless a dispatcher is already set. execute then resolves the method
 * name and hands the action, the JSON arguments and a PluginResultCallback wrapping the callback
 * context to the dispatcher.
 */
package com.dorridex.infinity.plugins.core;

import com.dorridex.infinity.CordovaWebActivity;
import com.dorridex.infinity.di.ActivityInjector;
import com.dorridex.infinity.plugins.actions.ActionInvoker;
import com.dorridex.infinity.plugins.actions.PluginAction;
import com.dorridex.infinity.plugins.callback.PluginResultCallback;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;

import timber.log.Timber;

public abstract class BaseCordovaPlugin extends CordovaPlugin {
    /**
     * Public, and initialize leaves it alone when it is already non-null, so another ActionInvoker
     * placed here before initialization is kept.
     */
    public ActionInvoker <JSONArray> dispatcher;

    private ActivityInjector injector;

    public BaseCordovaPlugin(){
        Timber.d("CORDOVA: " + this.getClass().getSimpleName() + " plugin was created");
    }

    /**
     * Any other host activity type throws IllegalStateException, and because this runs before the
     * dispatcher is created, dispatcher then stays null.
     */
    private void initInjector(CordovaInterface cordova){

        if(!(cordova.getActivity() instanceof CordovaWebActivity)){
            throw new IllegalStateException("Activity should be an instance of BaseActivity");
        }

        final CordovaWebActivity activity = (CordovaWebActivity) cordova.getActivity();

        injector = activity.getAppComponent();

    }

    public abstract PluginAction<JSONArray> resolveAction(String methodName);

    protected ActivityInjector getInjector(){
        if(injector == null){
            throw new IllegalStateException("Injector is null, probably the plugin was not initialized");
        }
        return injector;
    }

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) {

        Timber.d("CORDOVA: " + this.getClass().getSimpleName() + " plugin, method: " + action + " called");

        PluginAction<JSONArray> pluginAction = resolveAction(action);

        if(pluginAction == null){
            return false;
        }
        // True is returned right after dispatching; the real outcome reaches JavaScript later
        // through the callback.
        dispatcher.invoke(pluginAction,data, new PluginResultCallback(callbackContext));

        return true;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        initInjector(cordova);

        Timber.d("CORDOVA: " + this.getClass().getSimpleName() + " plugin was initialized");

        if(dispatcher == null){
            dispatcher = new ActionExecutor(cordova);
        }
    }
}
