package org.apache.cordova;

/**
 * Shows the app's own dialog when the Cordova host fails to load its page.
 */
public interface CordovaErrorHandler {
    void showTimeoutDialog();
}
