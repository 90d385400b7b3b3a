package com.caldefen.android;

import java.util.List;

/**
 * Outcome of a file task: the error it stopped on, or the files it produced.
 */
public final class FileIOResult {
    public final Exception exception;
    public final List<FileData> files;

    public FileIOResult(Exception exception, List<FileData> files) {
        this.exception = exception;
        this.files = files;
    }
}
