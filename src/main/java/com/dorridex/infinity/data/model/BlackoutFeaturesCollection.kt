/*
 * Wraps a list of blackout features, where the list itself may be null.
 */
package com.dorridex.infinity.data.model

data class BlackoutFeaturesCollection(
    val blackoutFeatures: List<BlackoutFeature>?
)
