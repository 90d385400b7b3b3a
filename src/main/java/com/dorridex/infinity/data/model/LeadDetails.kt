/*
 * Gson-mapped holder for one nullable boolean read from JSON key "leadCaptured".
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class LeadDetails (
        @SerializedName("leadCaptured")
        val leadCaptured:Boolean?)
