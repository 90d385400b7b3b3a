package com.dorridex.infinity.plugins.actions;

import android.content.Context;

import com.dorridex.infinity.plugins.callback.ResultCallback;

/**
 * Interface to be implemented for each method (action) to be exposed to the JS level through a Plugin
 * @param <T> The type of the arguments passed to the action. E.g: String, JSONArray, etc...
 */

public interface PluginAction<T> {
    /**
     * Implementations answer only through callback, since there is no return value.
     */
    void execute(Context context, T args, ResultCallback callback);
}
