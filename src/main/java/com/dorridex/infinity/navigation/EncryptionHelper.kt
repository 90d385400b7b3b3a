package com.dorridex.infinity.navigation

import android.content.Context
import java.util.Base64

/**
 * Turns stored key bytes into text and back (Base64).
 */
object EncryptionHelper {
    // A null input gives "".
    fun encode(bytes: ByteArray?): String =
        if (bytes == null) "" else Base64.getEncoder().encodeToString(bytes)

    // "" gives an empty array.
    fun decode(text: String): ByteArray = Base64.getDecoder().decode(text)

    fun getFallbackString(context: Context): String = ""

    // The default for a value that is not configured: "".
    fun getDefaultValue(owner: Any): String = ""
}
