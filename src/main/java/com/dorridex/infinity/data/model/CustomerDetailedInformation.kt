/*
 * Customer's first name, last name and language, all required non-null strings.
 */
package com.dorridex.infinity.data.model

data class CustomerDetailedInformation(
    val firstName: String, val lastName: String, val language: String
)
