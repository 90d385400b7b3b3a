/*
 * Reads an InputStream to its end, either as text or as raw bytes.
 */
package com.dorridex.infinity.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DefaultStreamReader implements StreamReader {

    @Override
    public String readText(InputStream inputStream) throws IOException {
        // Decodes with the platform default charset.
        InputStreamReader reader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuilder builder = new StringBuilder();
        String line;
        // readLine strips line terminators and nothing adds them back, so "a\nb" yields "ab".
        while ((line = bufferedReader.readLine()) != null) {
            builder.append(line);
        }
        // readText closes the stream and both readers, while readBytes leaves the stream open for
        // its caller.
        inputStream.close();
        reader.close();
        bufferedReader.close();
        return builder.toString();
    }

    @Override
    public byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            // A short read copies only the bytesRead filled bytes, so stale data from an earlier
            // read is never written; for example, 5000 bytes arrive as 2048, 2048 and 904.
            if (bytesRead == buffer.length) {
                outputStream.write(buffer);
            } else {
                byte[] partialBuffer = new byte[bytesRead];
                System.arraycopy(buffer, 0, partialBuffer, 0, bytesRead);
                outputStream.write(partialBuffer);
            }
        }
        return outputStream.toByteArray();
    }

}
