/*
 * Serializes any object to JSON through one shared Gson that leaves characters such as < and &
 * unescaped.
 */
package com.caldefen.android;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class JsonHelper {
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    
    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
