/*
 * Pairs a branch code with its address; @Keep keeps it through shrinking.
 */
package com.dorridex.ekyc.ui.model

import androidx.annotation.Keep

@Keep
data class CreateAppointmentUiModel(
    val branchCode: String,
    val branchAddress: String
)
