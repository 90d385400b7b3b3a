/*
 * Holds an optional list of DigitalApps, null by default when not supplied.
 */
package com.dorridex.infinity.data.model

data class ServiceDigitalSolutionResponseBody(
    val digitalApps: List<DigitalApps>? = null
)
