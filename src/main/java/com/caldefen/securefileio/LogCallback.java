package com.caldefen.securefileio;

/**
 * This interface must be implemented by the wrapper class in order to receive the callback
 */
public interface LogCallback {
    /**
     * The callback routine. Routine called by NDK code back to the Java layer. Implement to handle callbacks.
     * @param msg The message to be passed to the Java layer
     */
    public void log(String msg);
}
