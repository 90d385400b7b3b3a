/*
 * Wraps one ContentBlock, which Gson reads from the content_block JSON key.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class LifeStageAdvice(
    @SerializedName("content_block")
    val content_block: ContentBlock
)
