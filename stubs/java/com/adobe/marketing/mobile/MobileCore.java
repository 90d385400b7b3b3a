/*
 * Stand-in for the Adobe Mobile SDK (not served on Maven Central): an analytics service that
 * records nothing remotely: it takes what the app hands it and sends nothing.
 */
package com.adobe.marketing.mobile;

import android.app.Application;

import java.util.Map;

public class MobileCore {
    public static void setApplication(Application app) {
    }

    public static void configureWithAppID(String id) {
    }

    public static void setLogLevel(LoggingMode mode) {
    }

    /** Starts the registered extensions; there is no server, so it calls back at once. */
    public static void start(AdobeCallback<Object> callback) {
        if (callback != null) {
            callback.call(null);
        }
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {
    }

    public static void lifecyclePause() {
    }

    /** Sends nothing. */
    public static void trackAction(String action, Map<String, String> contextData) {
    }

    /** Sends nothing. */
    public static void trackState(String state, Map<String, String> contextData) {
    }
}
