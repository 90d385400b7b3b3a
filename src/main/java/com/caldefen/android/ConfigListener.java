package com.caldefen.android;

/**
 * Told when a file task (asset copy, read, write) has finished.
 */
public interface ConfigListener {
    void onFileIOTaskComplete(FileIOResult result);
}
