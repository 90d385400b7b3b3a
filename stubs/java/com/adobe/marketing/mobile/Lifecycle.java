/*
 * Stand-in for the Adobe Mobile SDK (not served on Maven Central): an analytics service that
 * records nothing remotely: it takes what the app hands it and sends nothing.
 */
package com.adobe.marketing.mobile;

public class Lifecycle {
    public static void registerExtension() throws InvalidInitException {
    }
}
