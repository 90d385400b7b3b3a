/*
 * Serves "post" and "get" calls from the web layer through two ExecuteHttpRequestAction instances.
 * Both are built in initialize and share the same base URL, update service, network client and
 * analytics. Only the post action receives the injector's storage; the get action gets null.
 * Before initialize runs, resolveAction returns whatever the fields hold, which is null unless
 * they were preset.
 */
package com.dorridex.infinity.plugins;

import com.dorridex.infinity.di.MainInjector;
import com.dorridex.infinity.plugins.actions.ExecuteHttpRequestAction;
import com.dorridex.infinity.plugins.actions.JsonAction;
import com.dorridex.infinity.plugins.actions.PluginAction;
import com.dorridex.infinity.plugins.core.BaseCordovaPlugin;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;

public class HttpRequest extends BaseCordovaPlugin {

    /**
     * Package-private so a caller can set either action before initialize; initialize only fills
     * fields that are still null.
     */
    JsonAction postRequest;
    JsonAction getRequest;
    @Override
    public PluginAction<JSONArray> resolveAction(String action) {

        // The match ignores case; any name other than post or get returns null.
        if (action.equalsIgnoreCase("post")) {
            return postRequest;
        }
        else if(action.equalsIgnoreCase("get")){
            return getRequest;
        }

        return null;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        // Runs before the injector lookups below.
        super.initialize(cordova, webView);

        MainInjector injector = getInjector();
        String baseUrl = getInjector().getConfig().getEnvironmentBaseUrl();
        if(postRequest == null){
            postRequest = new ExecuteHttpRequestAction(injector.getUpdateService(), getInjector().getNetworkClient(),"post", baseUrl, injector.getStorage(), injector.getAnalytics());
        }
        if(getRequest == null){
            // Passes null where the post action receives the injector's storage.
            getRequest = new ExecuteHttpRequestAction(injector.getUpdateService(), injector.getNetworkClient(),"get", baseUrl,null, injector.getAnalytics());
        }
    }
}
