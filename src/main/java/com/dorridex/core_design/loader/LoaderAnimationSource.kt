/*
 * Names the animation file and progress names each loader animation supplies.
 */
package com.dorridex.core_design.loader

sealed interface LoaderAnimationSource {
    val animationJsonPath: String
    val defaultProgress: String
    val successProgress: String
    val failureProgress: String
}
