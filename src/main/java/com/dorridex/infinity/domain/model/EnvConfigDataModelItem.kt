/*
 * Pairs an environment name with its list of configs; either may be null.
 */
package com.dorridex.infinity.domain.model

data class EnvConfigDataModelItem(
    val config: List<Config>?,
    val environment: String?
)
