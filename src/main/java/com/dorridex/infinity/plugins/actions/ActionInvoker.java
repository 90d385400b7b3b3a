/*
 * Defines how to run a PluginAction with JSON arguments and a result callback; each implementation
 * decides how.
 */
package com.dorridex.infinity.plugins.actions;

import com.dorridex.infinity.plugins.callback.ResultCallback;

import org.json.JSONArray;

public interface ActionInvoker<T> {
    void invoke(PluginAction<T> action, JSONArray args, ResultCallback callback);
}
