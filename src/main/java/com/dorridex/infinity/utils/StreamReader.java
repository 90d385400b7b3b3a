/*
 * Reads an InputStream fully, either as a String or as a byte array.
 */
package com.dorridex.infinity.utils;

import java.io.IOException;
import java.io.InputStream;

public interface StreamReader {

    String readText(InputStream inputStream) throws IOException;

    byte[] readBytes(InputStream inputStream) throws IOException;

}
