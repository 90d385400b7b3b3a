package com.caldefen.android;

public final class JsonHelper {
    /**
     * Built once when the class loads and shared by every toJson call.
     */
    private static final c.b.c.f_2 gson = new c.b.c.g_2().d().b();
    
    public static String toJson(Object obj) {
        return gson.r(obj);
    }
}
