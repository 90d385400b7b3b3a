package com.caldefen.android;

/**
 * A file's name and its bytes.
 */
public final class FileData {
    public final String name;
    public final byte[] data;

    public FileData(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
