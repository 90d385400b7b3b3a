/*
 * Maps hyphenated JSON keys onto nullable title strings through Gson's SerializedName, so an
 * absent key leaves its field null.
 */
package com.dorridex.infinity.domain.model

import com.google.gson.annotations.SerializedName

data class HomeQuickLinksLocalisation(
    @SerializedName("bo-title")
    val boTitle: String?,

    @SerializedName("bo-new-title")
    val boNewTitle: String?,

    @SerializedName("infinty-secure-title")
    val infinitySecureTitle: String?,

    @SerializedName("payment-transfer-title")
    val paymentTransferTitle: String?,

    @SerializedName("start-banking-title")
    val startBankingTitle: String?
)
