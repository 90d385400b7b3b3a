package com.caldefen.android;

/**
 * Callback that receives the results of file and report tasks.
 */
public interface FileCallback {

    /**
     * Method to return success status
     * @param message    string
     */
    void onSuccess( final String message );

    /**
     * Method to return failure status
     * @param message    string
     */
    void onFailure( final String message );

    /**
     * Method to return update status
     * @param message     string
     */
    void onUpdate( final String message );

    /**
     * Method to return error status
     * @param message     string
     */
    void onError( final String message );
}
