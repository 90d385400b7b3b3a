/*
 * Exposes one JavaScript action, "createUser", which resolveAction maps to a CreateUserAction. Any
 * other name returns null.
 */
package com.dorridex.infinity.plugins;

import com.dorridex.infinity.plugins.actions.CreateUserAction;
import com.dorridex.infinity.plugins.actions.JsonAction;
import com.dorridex.infinity.plugins.actions.PluginAction;
import com.dorridex.infinity.plugins.core.BaseCordovaPlugin;

import org.json.JSONArray;

public class BizApp extends BaseCordovaPlugin {

    JsonAction createUserAction;

    public BizApp() {
        this(new CreateUserAction());
    }

    /**
     * Lets a caller supply the createUser action in place of the default.
     */
    public BizApp(JsonAction createUserAction) {
        this.createUserAction = createUserAction;
    }

    @Override
    public PluginAction<JSONArray> resolveAction(String action) {

        PluginAction<JSONArray> pluginAction = null;

        // The match ignores case, so "CREATEUSER" also resolves.
        if (action.equalsIgnoreCase("createUser")) {
            pluginAction = createUserAction;
        }

        return pluginAction;
    }
}
