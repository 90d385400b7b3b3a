/*
 * Data class of three nullable strings, none required at construction.
 */
package com.dorridex.infinity.domain.model.onboarding

data class CustomerStoriesDomain(
    val customerStoriesImage: String?,
    val customerStoriesImageCredit: String?,
    val customerStoriesImageTitle: String?
)
