/*
 * Declares a class with no fields, constructor parameters or methods.
 */
package com.dorridex.infinity.data.model

class ExceptionDetails
