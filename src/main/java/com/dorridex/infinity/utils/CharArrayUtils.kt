package com.dorridex.infinity.utils

/**
 * Clears all characters in the array so sensitive data does not linger in memory.
 */
fun CharArray.clearChars() {
    // An empty array is left as is; otherwise every slot is overwritten with NUL.
    if (isNotEmpty()) {
        fill('\u0000', 0, this.size)
    }
}
