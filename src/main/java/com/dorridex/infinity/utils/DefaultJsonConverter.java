/*
 * Default JsonConverter that builds org.json values directly through their constructors;
 * toJsonObject throws JSONException when the text is not a valid JSON object.
 */
package com.dorridex.infinity.utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultJsonConverter implements JsonConverter {
    @Override
    public JSONArray toJsonArray(List<String> values) {
        return new JSONArray(values);
    }

    @Override
    public JSONObject toJsonObject(String value) throws JSONException {
        return new JSONObject(value);
    }
}
