/*
 * Contract for a loader animation: an Int resource reference plus three progress strings.
 */
package com.dorridex.core_design.uds.loader

interface LoaderConfig {
    val animationJsonPath: Int
    val defaultProgress: String
    val successProgress: String
    val failureProgress: String
}
