/*
 * Wraps a required, non-null list of Country entries in one value.
 */
package com.dorridex.infinity.domain.model

data class CountriesData(
    val countries: List<Country>
)
