/*
 * Cordova plugin with two actions. "process" goes to an action given at construction, by default
 * an ActivityMessageAction. "shareDuitNowQr" goes to a ShareQrAction that is created only in
 * initialize, after the base class has set up the injector and dispatcher.
 */
package com.dorridex.infinity.plugins.qrscanner;

import com.dorridex.infinity.plugins.actions.ActivityMessageAction;
import com.dorridex.infinity.plugins.actions.JsonAction;
import com.dorridex.infinity.plugins.actions.PluginAction;
import com.dorridex.infinity.plugins.actions.ShareQrAction;
import com.dorridex.infinity.plugins.core.BaseCordovaPlugin;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;

public class QRScannerPlugin extends BaseCordovaPlugin {

    final PluginAction <JSONArray> processAction;

    private JsonAction duitNowAction = null;

    public QRScannerPlugin() {
        this(new ActivityMessageAction());
    }

    /**
     * Package-private so another process action can be supplied; Cordova itself uses the public
     * no-argument constructor.
     */
    QRScannerPlugin(PluginAction <JSONArray> processAction) {
        super();
        this.processAction = processAction;
    }

    /**
     * Resolves the action for the given method. Returns null if
     * no action matches or the matching action has not been created yet.
     */
    @Override
    public PluginAction <JSONArray> resolveAction(String methodName) {

        // Matching ignores case, so "PROCESS" or "Process" also resolve.
        if (methodName.equalsIgnoreCase("process")) {
            return processAction;
        }

        if (methodName.equalsIgnoreCase("shareDuitNowQr")) {
            return duitNowAction;
        }

        return null;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        if(duitNowAction == null) {
            duitNowAction = new ShareQrAction();
        }
    }
}
