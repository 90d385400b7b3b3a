/*
 * Holds a title, a message, a version list and a link; equality is by reference, since it is not a
 * data class.
 */
package com.dorridex.infinity.domain.model

class ForcedUpgradeMessage(
    val title: String,
    val message: String,
    val availableVersions : List<String>,
    val downloadLink : String
)
