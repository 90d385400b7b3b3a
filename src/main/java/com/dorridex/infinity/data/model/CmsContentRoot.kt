/*
 * Maps one CMS message record from snake_case JSON keys, covering its text, priority, type,
 * locale, branch, publish and expiry dates, sequence and sticky flag. Every field is held as a
 * String, including dates and the sequence, so any ordering or date comparison needs parsing
 * first.
 */
package com.dorridex.infinity.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming this class, which Gson fills by reflection.
 */
@Keep
class CmsContentRoot(
    @SerializedName("channel")
    val channel : String,
    @SerializedName("content_status")
    val contentStatus : String,
    @SerializedName("expiry_date")
    val expiryDate : String,
    @SerializedName("locale")
    val locale : String,
    @SerializedName("message")
    val message : String,
    @SerializedName("message_priority")
    val messagePriority : String,
    @SerializedName("message_type")
    val messageType : String,
    @SerializedName("overseas_branch")
    val overseasBranch : String,
    @SerializedName("publish_date")
    val publishDate : String,
    @SerializedName("sequence")
    val sequence : String,
    @SerializedName("sticky_message")
    val stickyMessage : String
)
