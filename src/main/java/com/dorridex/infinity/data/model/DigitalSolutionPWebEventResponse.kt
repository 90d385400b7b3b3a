/*
 * Holds one non-null list of RootPWEB entries under the property Root.
 */
package com.dorridex.infinity.data.model

data class DigitalSolutionPWebEventResponse (
    val Root: List<RootPWEB>
)
