package com.dorridex.infinity.utils;

import android.os.Bundle;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base model that can be presented as a Bundle, as JSON or as a Map.
 */
public abstract class BaseModel {
    private static final String TAG = "x";
    /**
     * Converter used to build JSON objects; replaceable via setConverter
     */
    private static JsonConverter converter = new DefaultJsonConverter();

    protected static int parseInt(String value, int defaultValue) {
        int result;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            result = defaultValue;
        }
        return result;
    }

    static void setConverter(JsonConverter converter) {
        BaseModel.converter = converter;
    }

    /**
     * Performs conversion to Bundle representation by reusing
     * Map conversion
     *
     * @return Bundle
     */
    public Bundle toBundle() {
        Bundle result = new Bundle();
        Map<String, String> mapRepresentation = toMap();
        for (String key : mapRepresentation.keySet()) {
            result.putString(key, mapRepresentation.get(key));
        }
        return result;
    }

    /**
     * Performs conversion to JSON representation by reusing
     * JSON string conversion
     *
     * @return JSON
     */
    public JSONObject toJson() {
        String jsonRep = toJsonString();
        JSONObject result = null;
        try {
            result = converter.toJsonObject(jsonRep);
        } catch (JSONException e) {
            AppLogger.logError(TAG + "Exception when converting to JSON", e);
        }
        return result;
    }

    /**
     * Performs conversion to JSON string representation
     *
     * @return JSON string
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }

    /**
     * Performs conversion to map representation
     *
     * @return map with data
     */
    public Map<String, String> toMap() {
        return new HashMap<>();
    }
}
