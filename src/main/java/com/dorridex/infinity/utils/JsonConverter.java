/*
 * Builds org.json arrays from string lists and objects from JSON text; BaseModel holds a
 * replaceable instance.
 */
package com.dorridex.infinity.utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface JsonConverter {
    JSONArray toJsonArray(List<String> values);

    JSONObject toJsonObject(String value) throws JSONException;
}
