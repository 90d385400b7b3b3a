/*
 * An Exception subclass that carries only a message and no cause.
 */
package com.dorridex.infinity.utils

class AppException(message: String) : Exception(message)
