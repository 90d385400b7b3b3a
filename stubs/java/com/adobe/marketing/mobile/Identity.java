/*
 * Stand-in for the Adobe Mobile SDK (not served on Maven Central): an analytics service that
 * records nothing remotely: it takes what the app hands it and sends nothing.
 */
package com.adobe.marketing.mobile;

public class Identity {
    public static void registerExtension() throws InvalidInitException {
    }

    /** No visitor is known without Adobe's servers, so the URL comes back as given. */
    public static void appendVisitorInfoForURL(String baseURL, AdobeCallback<String> callback) {
        callback.call(baseURL);
    }

    /** No Experience Cloud ID is issued without Adobe's servers: calls back with an empty one. */
    public static void getExperienceCloudId(AdobeCallback<String> callback) {
        callback.call("");
    }
}
