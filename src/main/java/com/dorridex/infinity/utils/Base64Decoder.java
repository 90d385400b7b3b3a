/*
 * Decodes a Base64 string with caller-supplied flags, so the decoding implementation can be
 * swapped.
 */
package com.dorridex.infinity.utils;

public interface Base64Decoder {

    byte[] decode(String base64, int flags);

}
