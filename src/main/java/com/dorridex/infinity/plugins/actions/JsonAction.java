package com.dorridex.infinity.plugins.actions;

import org.json.JSONArray;

/**
 * Use this interface in place of {@link PluginAction} when an action is accepted or delivered in json format
 */

public interface JsonAction extends PluginAction<JSONArray> {
}
